/*
 * Completes video setup for a MediaPageFragment when its player is ready. It hides the placeholder
 * image and sets playback to loop. It then hands the MediaPlayer to the fragment and sets
 * isPrepared, which enables the play button and lets onDestroy release the player.
 */
package app.repost;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

public class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaPageFragment fragment;
    public final String url;

    public MediaPreparedListener(MediaPageFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("Velmora", "onPrepared:" + url);
        // defaultPreview must already be set; onCreateView assigns it before registering this
        // listener.
        fragment.defaultPreview.setVisibility(View.GONE);
        mp.setLooping(true);
        fragment.mediaPlayer = mp;
        fragment.isPrepared = true;
    }
}
