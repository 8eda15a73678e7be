/*
 * Receives a DownloadTask result for a repost from the preview screen. On success it passes the
 * file and its MIME type to MediaDownloader.repost; on failure it shows a short toast.
 */
package app.repost;

import android.widget.Toast;

import com.selnevia.reelvideo.storysaver.repostgram.ActivityPreview;

import java.io.File;

import util.MediaDownloader;

public class RepostCallback implements DownloadCallback {
    public final ActivityPreview preview;
    public final String mimeType;

    public RepostCallback(ActivityPreview preview, String mimeType) {
        this.preview = preview;
        this.mimeType = mimeType;
    }

    @Override
    public void onSuccess(File file) {
        MediaDownloader.repost(preview, file, mimeType);
        // The repost button is re-enabled in both outcomes, so a new repost can be started after
        // each attempt.
        preview.repost.setEnabled(true);
    }

    @Override
    public void onFailure() {
        Toast.makeText(preview, "Can not repost", Toast.LENGTH_SHORT).show();
        preview.repost.setEnabled(true);
    }
}
