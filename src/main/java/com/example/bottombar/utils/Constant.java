/*
 * Shared string keys, request codes and message codes for handlers.
 */
package com.example.bottombar.utils;

public class Constant {

	public final static String SIZE_ALL = "size_all";
	public final static String SIZE_SELECTED = "size_selected";
	/**
	 * 选择图片文件夹、加载图片、加载视频的请求码
	 */
	public static final byte REQUEST_CODE_SELECTED_IMAGE_ALBUM = 0x01;
	/**
	 * The request codes are declared as byte and widen to int wherever an int request code is
	 * expected.
	 */
	public static final byte REQUEST_CODE_LOAD_IMAGE = 0x02;
	public static final byte REQUEST_CODE_LOAD_VIDEO = 0x03;

	public static final int HANDLER_BIG_FILE_SCANED = 0x06;

	/**
	 * 垃圾清理已停止标志
	 */
	public static final int CLEAN_TASK_STOP = 1009;
	/**
	 * 列表条目打开
	 */
	public static final int LISTVIEW_ITEM_OPEN = 10006;

	public static final int HANDLER_FILE_SCANED = 0x04;
	public static final int HANDLER_DATA_LOADED = 0x05;

	/**
	 * 0x2715 is 10005, one less than LISTVIEW_ITEM_OPEN.
	 */
	public static final int HANDLER_CLEAN_SUMMARY = 0x2715;

	public static final int HANDLER_CLEAN_DATA_APP_LOADED = 0x03f4;
	public static final int HANDLER_CLEAN_DATA_FILE_LOADED = 0x03f3;
	public static final int HANDLER_CLEAN_DATA_OTHER_LOADED = 0x03f2;
	public static final int HANDLER_CLEAN_DATA_IMAGE_LOADED = 0x03ef;
	public static final int HANDLER_CLEAN_DATA_VIDEO_LOADED = 0x03f0;
	public static final int HANDLER_IMAGE_ALBUM_LOADED = 0x03eb;
	public static final int HANDLER_VIDEO_ALBUM_LOADER = 0x03ec;
	public static final int HANDLER_UPDATE_SELECTED = 0x03f5;

	/**
	 * 修改用户统计信息
	 */
	public static final int HANDLER_UPDATE_USER_SUMMARY = 0x03f6;

}
