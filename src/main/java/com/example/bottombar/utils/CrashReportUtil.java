/*
 * Reports content only by printing it to standard output.
 */
package com.example.bottombar.utils;

public class CrashReportUtil {
	public static void report(String content){
		System.out.println(content);
	}
}
