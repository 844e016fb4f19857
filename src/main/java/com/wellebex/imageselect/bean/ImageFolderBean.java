/*
 * Holds one picture or one folder as an id, a path and a name. It implements Parcelable so it can
 * travel through intents and bundles. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: fileId, path, fileName.
 */
package com.wellebex.imageselect.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片或图片文件夹：图片时path为图片路径；文件夹时path为其中一张图片的路径，fileId为-1表示"全部图片"
 */
public class ImageFolderBean implements Parcelable {

    private long fileId;
    private String path;
    private String fileName;

    public ImageFolderBean(long fileId, String path, String fileName) {
        this.fileId = fileId;
        this.path = path;
        this.fileName = fileName;
    }

    public long getFileId() {
        return fileId;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fileId);
        dest.writeString(path);
        dest.writeString(fileName);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; changing one order without the other
     * corrupts every parcel.
     */
    protected ImageFolderBean(Parcel in) {
        fileId = in.readLong();
        path = in.readString();
        fileName = in.readString();
    }

    /**
     * Factory that Parcelable requires to rebuild instances and arrays from a parcel.
     */
    public static final Creator<ImageFolderBean> CREATOR = new Creator<ImageFolderBean>() {
        @Override
        public ImageFolderBean createFromParcel(Parcel source) {
            return new ImageFolderBean(source);
        }

        @Override
        public ImageFolderBean[] newArray(int size) {
            return new ImageFolderBean[size];
        }
    };
}
