/*
 * Static file helpers: a recursive size sum, APK label and icon reading, deletion of single files
 * and folder trees, and a depth-limited search by name suffix. Folder deletion sends each file
 * through delFile, which, for ".apk" paths, also removes the media store record through the
 * FileScanUtils held by LocalDataCenter.
 */
package com.example.bottombar.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.example.bottombar.data.LocalDataCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *文件管理工具类
 */
public class FileUtilBak {
	
    /**
     * Sums file lengths through all subfolders; a path that is not a listable folder, even a plain
     * file, gives 0.
     */
    public static long getFileSizes(File f){
    	long size=0;
    	File flist[]=f.listFiles();
    	if (flist==null) {
			return 0;
		}
    	if (flist!=null) {
			for(int i=0;i<flist.length;i++){
	    		if (flist[i].isDirectory()) {
	    			size=size+getFileSizes(flist[i]);
				}else {
					size=size+flist[i].length();
				}
	    	}
		}
    	return size;
    	
    }

	/**
	 * Returns label, versionName and icon keys; if the archive cannot be read, only placeholder
	 * label and version are set and there is no icon.
	 */
	public static Map<String,Object>  getApkInfo(Context context, String fileName){
		Map<String,Object> info=new HashMap<>();
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
			pi.applicationInfo.sourceDir = fileName;
			pi.applicationInfo.publicSourceDir = fileName;
			String label = (String) pi.applicationInfo.loadLabel(pm);
			info.put("label", label);
			info.put("versionName", pi.versionName);
			info.put("icon", pi.applicationInfo.loadIcon(pm));
		} catch (Exception e) {
			info.put("label", "未知应用程序");
			info.put("versionName", "未知版本");
		}
		return info;
	}

	/**
	 * ##### 描述:             安全删除文件，重命名删除
	 * ##### param srcFile    源文件
	 * ##### return           生成的文件,执行删除
	 */
	public static boolean deleteFileSafely(File srcFile){
		if(srcFile != null){
			// The file is renamed to its folder plus the current time in milliseconds, then that
			// new path is deleted; the result is the delete's outcome.
			File tmp = new File(srcFile.getParent() + File.separator+System.currentTimeMillis());
			srcFile.renameTo(tmp);
			return tmp.delete();
		}
		return false;
	}

	/**
	 * Returns true for a null path or a file that is already gone; false only when the delete
	 * itself fails.
	 */
	public static boolean delFile(Context context,String url) {
		if (url!=null) {
			File file=new File(url);
			if (!file.exists()){
				return true;
			}else {
				if (file.delete()) {
					if (url.endsWith(".apk")) {
						LocalDataCenter.getInstance().getFileScanUtils().updateFileFromDatabase(context,url);

					}
					return true;
				}
				return false;
			}
		}else {
			return true;
		}
	}

	

	
	private static boolean deleteDirectory(Context context,String filePath) {
		// A trailing separator is added before the folder is opened; a path that is not an
		// existing folder returns false.
		if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files!=null) {
        	for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    flag = delFile(context,files[i].getAbsolutePath());
                } else if (files[i].isDirectory()) {
                    // Empty or unlistable subdirectories are not descended into, only deleted. An
                    // unlistable one that still holds files stays, and the final delete of this
                    // directory fails.
                    if (files[i].listFiles() == null||files[i].listFiles().length==0) {
                        flag = files[i].delete();
                        continue;
                    }
                    // Non-empty subfolders are deleted recursively before this folder itself.
                    flag = deleteDirectory(context,files[i].getAbsolutePath());
                }
            }
		}
       
        if (!flag) {
            return false;
        }
        // The folder is removed last, after its contents, since a folder must be empty to be
        // deleted.
        return dirFile.delete();
	}
	
	public static void delFolder(Context context,File file){
		if (file!=null&&file.exists()) {
			// The result of the delete is discarded.
			deleteDirectory(context,file.getAbsolutePath());
		}
	}
	
	
	
	/**
	 * 根据文件后缀名获得所有文件列表
	 * @param dirFile 扫描的目录
	 * @param endStr 例如".mp3"
	 * @param depth 最大递归深度
	 * @return
	 */
	public static List<File> listFilesInDirWithFilter(File dirFile, String endStr, int depth){
		// Returns null for a null or non-folder start, but an empty list for the skipped folder or
		// when depth runs out.
		if(dirFile == null || !dirFile.isDirectory()){
			return null;
		}
		List<File> list = new ArrayList<File>();
		if (dirFile.getAbsolutePath().equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data")) {
			System.out.println("====================跳过："+dirFile.getAbsolutePath());
			return list;
		}
		File file[] = dirFile.listFiles();
		// With depth 5 at the root, files are found in the root and up to four nested levels; at
		// depth 0 an empty list is returned.
		if (depth <=0)
			return list;
		if(file != null && file.length != 0){
			for(File f : file){
				// Suffix compared in upper case, so ".APK" and ".apk" both match; any entry with a
				// matching name is added.
				if(f.getName().toUpperCase().endsWith(endStr.toUpperCase())){
					list.add(f);
				}
				if(f.isDirectory()) {
					// 递归子目录
					list.addAll(listFilesInDirWithFilter(f, endStr, depth - 1));
				}
			}
		}
		return list;
	}
}
