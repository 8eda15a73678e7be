/*
 * Holds the extension lists DownloadTask uses to trim file names; the order sets which match is
 * tried first.
 */
package app.repost;

public class MediaExtensions {
    public static final String[] VIDEO_EXTENSIONS = {".mp4", ".mp3", ".mov", ".avi", ".flv"};
    public static final String[] IMAGE_EXTENSIONS = {".jpg", ".png", ".jpeg", ".pdf", ".gif"};
}
