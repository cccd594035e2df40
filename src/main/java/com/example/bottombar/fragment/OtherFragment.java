package com.example.bottombar.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.bottombar.R;
import com.example.bottombar.adapter.CautiousBaseAdapter;
import com.example.bottombar.adapter.CautiousFileAdapter;

/**
 * The "other" tab: files of every mode that has no tab of its own, listed like documents.
 */
public class OtherFragment extends CautiousBaseFragment{
    View view;
    ListView lv_rewards;
    private CautiousFileAdapter cautiousFileAdapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment's container,
        // not here.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.cautious_listview, container, false);
        initView();
        // Must run after initView, since it sets the adapter on lv_rewards.
        initData();
        return view;
    }

    public void initView(){
        lv_rewards = (ListView) view.findViewById(R.id.cautious_list_view);
    }
    public void initData(){
        // setItemInfos and setpHandler must be called before the view is created; otherwise the
        // adapter gets null for both.
        cautiousFileAdapter = new CautiousFileAdapter(getActivity(),itemInfos,pHandler);
        lv_rewards.setAdapter(cautiousFileAdapter);
    }

    /**
     * Returns null until onCreateView has run.
     */
    @Override
    public CautiousBaseAdapter getAdapter() {
        return cautiousFileAdapter;
    }
}
