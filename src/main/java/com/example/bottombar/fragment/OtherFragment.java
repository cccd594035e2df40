package com.example.bottombar.fragment;

/**
 * The "other" tab: files of every mode that has no tab of its own, listed like documents.
 */
public class OtherFragment extends FileFragment {
}
