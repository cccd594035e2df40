/*
 * Wraps one file with a selection flag and a MIME type. Changing the flag keeps the owning
 * DirectoryInfo's selected-size total in step with it. oneKeyClean deletes a selected, existing
 * file through FileUtilBak and reports how many bytes were freed. After that call the file
 * reference is null, so any later clean returns zero.
 */
package com.example.bottombar.domain;

import android.content.Context;

import com.example.bottombar.adapter.DirectoryInfo;
import com.example.bottombar.utils.FileUtilBak;

import java.io.File;

public class FileInfo {
    private File file;
    private String mimeType;
    private boolean selected = false;
    private DirectoryInfo dirInfo;
    /**
     * Sets the selection flag directly without touching dirInfo, so a file created as selected is
     * not added to the directory total here.
     */
    public FileInfo(DirectoryInfo dirInfo, File file, boolean selected){
        this.dirInfo = dirInfo;
        this.file = file;
        this.selected = selected;
    }

    public long getSize(){
        return  file.length();
    }

    /**
     * Records the length before deleting. It returns zero when the file is unselected, missing,
     * already cleared, or when the delete reports failure. For example, a selected 4096-byte file
     * that deletes successfully returns 4096.
     */
    public long oneKeyClean(Context context) {
        long ret= 0L;
         if(file!=null){
             if(isSelected() && file.exists()){
                 ret = getSize();
                 boolean result = FileUtilBak.delFile(context,file.getAbsolutePath());
                 // Drops the reference whether or not the delete succeeded, so this object cannot
                 // clean the same file twice.
                 file = null;
                 if(!result){
                     ret = 0L;
                 }
             }
         }

        return ret;
    }

    public File getFile(){
        return file;
    }
    public boolean isSelected(){
        return selected;
    }
    /**
     * Returns early when the flag is unchanged, so the directory total is never counted twice.
     * Otherwise it adds or subtracts the current file length; selecting a 2048-byte file raises
     * the total by 2048.
     */
    public void setSelected(boolean select){
        if(this.selected == select)
            return;
        this.selected = select;
        if(select){
            dirInfo.addSelectedSize(getSize());
        }else {
            dirInfo.reduceSelectedSize(getSize());
        }
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isGif(){
       return  "image/gif".equals(mimeType);
    }

    public DirectoryInfo getDirInfo() {
        return dirInfo;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "file=" + file +
                ", selected=" + selected +
                ", size="+getSize()+
                ", selected="+isSelected()+
                '}';
    }
}
