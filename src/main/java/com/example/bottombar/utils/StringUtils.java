package com.example.bottombar.utils;

import android.content.Context;
import android.text.format.Formatter;

public class StringUtils {

    /**
     * Formats both sizes with the platform's units and joins them as "selected / all", for example
     * "12 MB / 64 MB".
     */
    public static String getSizeText(Context context, long selectedSize, long allSize) {
        StringBuffer sb = new StringBuffer();
        sb.append(Formatter.formatFileSize(context, selectedSize));
        sb.append(" / ");
        sb.append(Formatter.formatFileSize(context, allSize));
        return sb.toString();
    }


    /**
     * Single-size variant that returns just the formatted size.
     */
    public static String getSizeText(Context context, long size) {
        StringBuffer sb = new StringBuffer();
        sb.append(Formatter.formatFileSize(context, size));
        return sb.toString();
    }




}
