package com.example.bottombar.utils;

import android.content.Context;
import android.text.format.Formatter;

public class StringUtils {

    /**
     * Formats both sizes with the platform's units and joins them as "total / free", for example
     * "64 GB / 12 GB".
     */
    public static String getSizeText(Context context, long totalSpaceSize, long freeSpaceSize) {
        StringBuffer sb = new StringBuffer();
        sb.append(Formatter.formatFileSize(context, totalSpaceSize));
        sb.append(" / ");
        sb.append(Formatter.formatFileSize(context, freeSpaceSize));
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
