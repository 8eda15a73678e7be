/*
 * Opens one video in an external player with an ACTION_VIEW intent. It always uses a FileProvider
 * content URI, whatever the API level, unlike the share listener.
 */
package gallery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

public class VideoPlayClickListener implements View.OnClickListener {

    public final VideoAdapter adapter;
    public final int position;

    public VideoPlayClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        VideosFragment fragment = (VideosFragment) adapter.listener;
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(fragment.context, "com.selnevia.reelvideo.storysaver.provider", new File(fragment.paths.get(position)));

        Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
        mediaIntent.setDataAndType(uri, "video/*");
        // The receiving app gets read access to that content URI.
        mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity throws ActivityNotFoundException if no installed app handles video.
        fragment.startActivity(mediaIntent);


    }
}
