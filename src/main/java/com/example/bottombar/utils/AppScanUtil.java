/*
 * Builds the cache entry for one app from two directories: its internal /data/data/<pkg>/cache and
 * the external Android/data/<pkg>/cache. Each directory that exists is scanned into its own
 * DirectoryInfo, and it is attached to the item only when its total size is above zero. A lazily
 * created singleton is also exposed.
 */
package com.example.bottombar.utils;

import android.os.Environment;

import com.example.bottombar.adapter.CleanAppInfo;
import com.example.bottombar.adapter.CleanAppItemInfo;
import com.example.bottombar.adapter.DirectoryInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppScanUtil {
	
	public final String CURRENT_PACKAGE_NAME="com.example.bottombar";
	
	private String tag="zxh";
	
	private Map<String, Map<String, Object>> appNames = new HashMap<String, Map<String,Object>>();

	public static AppScanUtil getInstance(){
		return AppScanUtilHolder.instance;
	}
	
	/**
	 * The holder is loaded on the first getInstance call, and the JVM's class initialization
	 * creates the instance exactly once.
	 */
	static class AppScanUtilHolder {
		static AppScanUtil instance = new AppScanUtil();
	}
	
	public static CleanAppItemInfo getTotalCacheSize(CleanAppInfo app){
		CleanAppItemInfo item = new CleanAppItemInfo(app, "应用缓存", ScanPathUtils.cache, true);
		File file = new File("/data/data/"+app.getPkgName()+"/cache");
		DirectoryInfo directoryInfo = new DirectoryInfo(item, file);
		if(file.exists()){
			FileScanUtils.scanAllFile(file, directoryInfo, true);
		}
		File externalFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/"+app.getPkgName()+"/cache");
		DirectoryInfo externalDirInfo = new DirectoryInfo(item, externalFile);
		if(externalFile.exists()){
			FileScanUtils.scanAllFile(externalFile, externalDirInfo, true);
		}
		// A directory that is missing or has no content is left out, so the returned item can hold
		// no directories at all.
		if(directoryInfo.getAllSize()>0){
			item.addDirectory(directoryInfo);
		}
		if(externalDirInfo.getAllSize()>0){
			item.addDirectory(externalDirInfo);
		}
		return item;
	}
}
