/*
 * An immutable value for one media item that can travel in an Intent as a Parcelable and is also
 * Serializable. Identity is the path alone: equals and hashCode ignore flag and duration, so two
 * entries with the same path merge in sets and maps. The parcel layout is path, then flag, then
 * duration, and the reading constructor must consume them in that order.
 */
package com.miriza.camera.inscription.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One local media file. Flag 0 is an image, 1 audio, 2 video; duration is display text.
 */
public class MediaModel implements Parcelable, Serializable {
    private final String path;
    private final int flag;
    private final String duration;

    public MediaModel(String path, int flag, String duration) {
        this.path = path;
        this.flag = flag;
        this.duration = duration;
    }

    protected MediaModel(Parcel in) {
        this(in.readString(), in.readInt(), in.readString());
    }

    public String getPath() {
        return path;
    }

    public int getFlag() {
        return flag;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaModel && path.equals(((MediaModel) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(flag);
        dest.writeString(duration);
    }

    /**
     * Used by the platform to rebuild single instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
