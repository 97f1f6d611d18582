// Stands in for FilePicker's EssFile: a picked file (its path), passed back in the result intent.
package com.ess.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class EssFile implements Parcelable {

    private final String mFilePath;
    private final String mMimeType;

    public EssFile(String path, String mimeType) {
        mFilePath = path;
        mMimeType = mimeType;
    }

    protected EssFile(Parcel in) {
        mFilePath = in.readString();
        mMimeType = in.readString();
    }

    public String getAbsolutePath() {
        return mFilePath;
    }

    public String getName() {
        return new File(mFilePath).getName();
    }

    public String getMimeType() {
        return mMimeType;
    }

    public File getFile() {
        return new File(mFilePath);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFilePath);
        dest.writeString(mMimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
