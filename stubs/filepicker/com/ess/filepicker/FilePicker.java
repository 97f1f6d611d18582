// Stands in for FilePicker: opens the file browser for a fragment or activity; the result intent carries the picked
// files as EssFile under "extra_result_selection".
package com.ess.filepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ess.filepicker.activity.SelectFileByBrowserActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class FilePicker {

    private final Activity mActivity;
    private final Fragment mFragment;

    private FilePicker(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static FilePicker from(Activity activity) {
        return new FilePicker(activity, null);
    }

    public static FilePicker from(Fragment fragment) {
        return new FilePicker(fragment.requireActivity(), fragment);
    }

    public SelectCreator chooseForBrowser() {
        return new SelectCreator(this);
    }

    public static final class SelectCreator {
        private final FilePicker mPicker;
        private int mMaxCount = 10;
        private int mRequestCode;
        private String[] mFileTypes = new String[0];

        SelectCreator(FilePicker picker) {
            mPicker = picker;
        }

        public SelectCreator isSingle() {
            mMaxCount = 1;
            return this;
        }

        public SelectCreator setMaxCount(int maxCount) {
            mMaxCount = maxCount;
            return this;
        }

        public SelectCreator setFileTypes(String... fileTypes) {
            mFileTypes = fileTypes;
            return this;
        }

        public SelectCreator requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public void start() {
            Intent intent = new Intent(mPicker.mActivity, SelectFileByBrowserActivity.class);
            intent.putExtra(SelectFileByBrowserActivity.EXTRA_MAX_COUNT, mMaxCount);
            intent.putStringArrayListExtra(SelectFileByBrowserActivity.EXTRA_FILE_TYPES, new ArrayList<>(Arrays.asList(mFileTypes)));
            if (mPicker.mFragment != null) {
                mPicker.mFragment.startActivityForResult(intent, mRequestCode);
            } else {
                mPicker.mActivity.startActivityForResult(intent, mRequestCode);
            }
        }
    }
}
