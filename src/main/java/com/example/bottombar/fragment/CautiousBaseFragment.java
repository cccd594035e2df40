/*
 * Base for list fragments that share an item list and a handler supplied from outside. It forwards
 * size totals and select-all to whichever adapter the subclass returns from getAdapter.
 */
package com.example.bottombar.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.example.bottombar.adapter.CautiousBaseAdapter;
import com.example.bottombar.adapter.CleanAppItemInfo;

import java.util.List;

public abstract class CautiousBaseFragment extends Fragment {

    List<CleanAppItemInfo> itemInfos;

    Handler pHandler;

    public void setItemInfos(List<CleanAppItemInfo> itemInfos) {
        this.itemInfos = itemInfos;
    }
    public void setpHandler(Handler pHandler) {
        this.pHandler = pHandler;
    }

    public long getAllSize(){
        return  getAdapter().getAllSize();
    }

    public long getSelectedSize(){
        return  getAdapter().getSelectedSize();
    }

    /**
     * Passes the flag straight to the adapter and returns its long result unchanged.
     */
    public long selectAll(boolean selection){
        return getAdapter().selectAll(selection);
    }
    public abstract CautiousBaseAdapter getAdapter();
}
