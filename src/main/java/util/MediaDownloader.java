package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.webkit.CookieManager;

import com.selnevia.reelvideo.storysaver.repostgram.ActivityPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.repost.DownloadCallback;
import app.repost.DownloadTask;
import app.repost.MemoryFileCache;

/**
 * Network and file work for fetching posts and for saving and reposting their media.
 */
public class MediaDownloader {

    /**
     * Online means an active network exists and reports connected.
     */
    public static boolean isOnline(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns the page body. The WebView's cookies for the URL go with the request, so a login
     * made in LoginActivity opens private posts.
     */
    public static String fetchPage(Context context, String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null) {
            connection.setRequestProperty("Cookie", cookies);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            copy(in, body);
        }
        return body.toString("UTF-8");
    }

    /**
     * Starts a DownloadTask; mediaType 1 is a video, any other value an image.
     */
    public static void download(Context context, String url, int mediaType, DownloadCallback callback) {
        new DownloadTask(mediaType, url, context, callback).execute();
    }

    /**
     * Writes the URL's bytes to file, remembers the file for the URL in MemoryFileCache and has
     * the media scanner index it.
     */
    public static void downloadFile(Context context, String url, File file, String fileName, int mediaType) throws IOException {
        // The request is made before the file is opened, so a failed one leaves no file behind.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        if (MemoryFileCache.instance == null) {
            MemoryFileCache.instance = new MemoryFileCache();
        }
        MemoryFileCache.instance.cache.put(url, file);
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                new String[]{mediaType == 1 ? "video/*" : "image/*"}, null);
    }

    /**
     * Sends the file to the Instagram app.
     */
    public static void shareFile(Activity activity, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.setPackage("com.instagram.android");
        activity.startActivity(intent);
    }

    /**
     * Shares a file that has just been downloaded for a repost.
     */
    public static void repost(ActivityPreview preview, File file, String mimeType) {
        shareFile(preview, file, mimeType);
    }

    /**
     * The file URIs handed on by shareFile would fail the file-URI check of the VM policy, so the
     * policy is replaced by one without it.
     */
    public static void prepareMediaAction(Activity activity) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * Copies the stream to its end.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
