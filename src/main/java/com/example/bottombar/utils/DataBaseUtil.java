package com.example.bottombar.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.example.bottombar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库管理类
 */
public class DataBaseUtil {
	private Context context;
	private static String DATABASE_PATH;
	public static String dbName = "pathinfo.db";

	
	public DataBaseUtil(Context context) {
		this.context = context;
		DATABASE_PATH = context.getDatabasePath(dbName).getParent()+"/";
	}
	
	/**
	 * 检查数据库文件是否存在并能以只读方式打开。
	 * 
	 * @return true 如果数据库可以打开
	 */
	public boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DATABASE_PATH + dbName;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	/**
	 * Copies the database from the raw resource into the databases folder
	 * of the application by transferring the byte stream.
	 * */
	public void copyDataBase() throws IOException {
		String outFileName = DATABASE_PATH + dbName ;
		File f = new File(DATABASE_PATH);
		if (!f.exists()) {
			f.mkdir();
		}
		// Open the empty db as the output stream
		FileOutputStream myOutput = new FileOutputStream(outFileName);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[8192];
		int length = 0;
		//读取raw资源文件
		InputStream is = context.getResources().openRawResource(R.raw.pathinfo);
		while ((length = is.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
			myOutput.flush();
		}
		// Close the streams
		is.close();
		myOutput.close();
	}
}
