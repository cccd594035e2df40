package com.example.bottombar.adapter;

import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * Adapter for audio entries: the rows of the file list (icon, file name, formatted size and a
 * selection checkbox).
 */
public class CautiousAudioAdapter extends CautiousFileAdapter {
    public CautiousAudioAdapter(Context context, List<CleanAppItemInfo> datas, Handler handler) {
        super(context, datas, handler);
    }
}
