/*
 * Downloads one media URL in the background into a folder named after the app on external storage.
 * It then reports the result on the main thread. The file name comes from the last URL path
 * segment, cut just after the first known extension. Any IOException is turned into a null result,
 * which onPostExecute sends to callback.onFailure; a file goes to callback.onSuccess.
 */
package app.repost;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.selnevia.reelvideo.storysaver.R;

import java.io.File;
import java.io.IOException;

import util.MediaDownloader;

public final class DownloadTask extends AsyncTask<Void, Void, File> {
    public final int mediaType;
    public final String url;
    public final Context context;
    public final DownloadCallback callback;

    public DownloadTask(int mediaType, String url, Context context, DownloadCallback callback) {
        this.mediaType = mediaType;
        this.url = url;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public File doInBackground(Void... voids) {
        String fileName = null;
        // A mediaType of 1 picks the video extension list; any other value picks the image list.
        if (mediaType == 1) {
            // String.split drops trailing empty strings, so a URL ending in "/" yields the segment
            // before the slash.
            String[] parts = url.split("/");
            fileName = parts[parts.length - 1];
            for (String ext : MediaExtensions.VIDEO_EXTENSIONS) {
                if (fileName.contains(ext)) {
                    // For example, "abc.mp4?x=1" contains ".mp4" and becomes "abc" + ".mp4" =
                    // "abc.mp4". A name with no listed extension is kept whole, query string
                    // included. split reads ext as a regular expression, so its leading dot
                    // matches any character.
                    fileName = fileName.split(ext)[0] + ext;
                    break;
                }
            }
        } else {
            String[] parts = url.split("/");
            fileName = parts[parts.length - 1];
            for (String ext : MediaExtensions.IMAGE_EXTENSIONS) {
                if (fileName.contains(ext)) {
                    fileName = fileName.split(ext)[0] + ext;
                    break;
                }
            }
        }

        File downloadDirectory = new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + context.getString(R.string.app_name));
        // mkdir's result is ignored; an existing folder is simply reused.
        downloadDirectory.mkdir();
        File file = new File(downloadDirectory, fileName);
        try {
            MediaDownloader.downloadFile(context, url, file, fileName, mediaType);
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    @Override
    public void onPostExecute(File file) {
        super.onPostExecute(file);
        if (file != null) {
            callback.onSuccess(file);
        } else {
            callback.onFailure();
        }
    }
}
