/*
 * Holds the fields of a version record, which Gson fills from the JSON keys named in each
 * @SerializedName, and carries them between Android components as a Parcelable. writeToParcel
 * writes the int code and then five strings in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order, and toString renders all six fields for
 * logging.
 */
package com.oblenia.wangcaicat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VersionObj implements Parcelable {
    @SerializedName("code")
    private int code;
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("subTitle")
    private String subTitle;
    @SerializedName("subTitle2")
    private String subTitle2;
    @SerializedName("button")
    private String button;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle2() {
        return subTitle2;
    }

    public void setSubTitle2(String subTitle2) {
        this.subTitle2 = subTitle2;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout: code first, then downloadUrl, title, subTitle, subTitle2
     * and button. Any field that is added or moved must change the Parcel constructor the same
     * way, or later strings land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.subTitle2);
        dest.writeString(this.button);
    }

    /**
     * Lets Gson or a caller create an empty instance and fill it afterwards.
     */
    public VersionObj() {
    }

    protected VersionObj(Parcel in) {
        this.code = in.readInt();
        this.downloadUrl = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.subTitle2 = in.readString();
        this.button = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<VersionObj> CREATOR = new Parcelable.Creator<VersionObj>() {
        @Override
        public VersionObj createFromParcel(Parcel source) {
            return new VersionObj(source);
        }

        @Override
        public VersionObj[] newArray(int size) {
            return new VersionObj[size];
        }
    };

    @Override
    public String toString() {
        return "VersionObj{" +
                "code=" + code +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", subTitle2='" + subTitle2 + '\'' +
                ", button='" + button + '\'' +
                '}';
    }
}
