/*
 * Moves one photo or video of a post across a Parcel. writeToParcel writes the video flag as one
 * byte and then the URL, and the Parcel constructor reads them back in that same order, so the two
 * must change together. CREATOR lets Android rebuild single items and arrays.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo or video of a post; PostInfo writes and reads a list of these.
 */
public class MediaItem implements Parcelable {
    public boolean isVideo;
    public String url;

    public MediaItem(boolean isVideo, String url) {
        this.isVideo = isVideo;
        this.url = url;
    }

    public MediaItem(Parcel in) {
        // Any nonzero byte reads as a video, although writeToParcel writes only 1 or 0.
        this.isVideo = in.readByte() != 0;
        this.url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel source) {
            return new MediaItem(source);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
