/*
 * Carries a parsed post between screens as a Parcelable. It holds the owner, caption, media items,
 * and public, saved, pinned and video flags. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, since a Parcel is read back strictly in sequence.
 */
package app.repost;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import model.MediaItem;

public class PostInfo implements Parcelable {
    public String username;
    public String profilePicUrl;
    public String label;
    public boolean isVideo;
    public String sourceUrl;
    public List<MediaItem> items;
    public String caption;
    public boolean isSaved;
    public boolean isPinned;
    public boolean isPublic;

    public PostInfo() {
    }
    /**
     * Any field added here must also be read at the same position in PostInfo(Parcel), or later
     * fields will be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.profilePicUrl);
        dest.writeString(this.label);
        // Booleans are stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.sourceUrl);
        // A null list is written as a -1 length, and createTypedArrayList then returns null.
        dest.writeTypedList(this.items);
        dest.writeString(this.caption);
        dest.writeByte(this.isSaved ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPinned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPublic ? (byte) 1 : (byte) 0);
    }

    public PostInfo(Parcel in) {
        this.username = in.readString();
        this.profilePicUrl = in.readString();
        this.label = in.readString();
        this.isVideo = in.readByte() != 0;
        this.sourceUrl = in.readString();
        this.items = in.createTypedArrayList(MediaItem.CREATOR);
        this.caption = in.readString();
        this.isSaved = in.readByte() != 0;
        this.isPinned = in.readByte() != 0;
        this.isPublic = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild PostInfo from an intent extra, as when ActivityPreview reads
     * "content".
     */
    public static final Creator<PostInfo> CREATOR = new Creator<PostInfo>() {
        @Override
        public PostInfo createFromParcel(Parcel source) {
            return new PostInfo(source);
        }

        @Override
        public PostInfo[] newArray(int size) {
            return new PostInfo[size];
        }
    };
}
