package app.repost;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.selnevia.reelvideo.storysaver.R;

import model.MediaItem;

/**
 * Shows one media item from the preview pager: a Glide-loaded image, or a VideoView that plays
 * after a tap once prepared.
 */
public class MediaPageFragment extends Fragment {


    public MediaItem media;
    /**
     * Set true only by MediaPreparedListener; the play button does nothing until then.
     */
    public boolean isPrepared = false;
    public View playButton;
    public VideoView videoView;
    public MediaPlayer mediaPlayer;
    public ImageView defaultPreview;
    /**
     * Playback position in milliseconds, kept by pauseVideo and restored in onResume.
     */
    public int savedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // videoView is still null here, so this only forwards false to the superclass and logs
        // nothing.
        setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The position argument is read but its value is not used.
        arguments.getInt("bundle_pos");
        this.media = arguments.getParcelable("bundle_media_content");
        if (this.media == null) {
            // finish() only asks the activity to close; the rest of this method still runs.
            getActivity().finish();
        }
        View rootView = inflater.inflate(R.layout.page_item, container, false);
        ImageView imageView = rootView.findViewById(R.id.img_main);
        this.playButton = rootView.findViewById(R.id.play_button);
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before preparation finishes is ignored, so the user may need to tap again.
                if (MediaPageFragment.this.isPrepared) {
                    MediaPageFragment.this.videoView.start();
                    MediaPageFragment.this.playButton.setVisibility(View.GONE);
                    MediaPageFragment.this.defaultPreview.setVisibility(View.GONE);
                }
            }
        });
        this.videoView = rootView.findViewById(R.id.video_view);
        this.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MediaPageFragment.this.isPrepared && MediaPageFragment.this.videoView.isPlaying()) {
                    MediaPageFragment.this.videoView.pause();
                    MediaPageFragment.this.playButton.setVisibility(View.VISIBLE);
                }
                // Returning true consumes every touch on the video, whether or not playback was
                // paused.
                return true;
            }
        });
        this.defaultPreview = rootView.findViewById(R.id.default_preview);
        this.videoView.requestLayout();
        if (this.media.isVideo) {
            this.playButton.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            this.videoView.setVisibility(View.VISIBLE);
            final String videoUrl = this.media.url;
            videoView.setVideoURI(Uri.parse(videoUrl));
            MediaController mediaController = new MediaController(getActivity());
            // The seek is requested before the video is prepared, aiming 100 ms into the clip.
            videoView.seekTo(100);
            this.defaultPreview.setVisibility(View.VISIBLE);
            videoView.setZOrderMediaOverlay(true);
            // The listener hides the placeholder, turns on looping, and marks the fragment ready.
            videoView.setOnPreparedListener(new MediaPreparedListener(this, videoUrl));
        } else {
            this.playButton.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            this.videoView.setVisibility(View.GONE);
            String imageUrl = this.media.url;
            // thumbnail(0.5F) first shows a half-size version of the image while the full one
            // loads.
            Glide.with(getActivity()).load(imageUrl).thumbnail(0.5F).into(imageView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mediaPlayer is set only once the video is prepared, so image pages and unprepared videos
        // skip the release.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.isPrepared = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.videoView != null) {
            // A saved position of 0 becomes 1 ms, so the seek never targets exactly the start.
            if (this.savedPosition == 0) {
                this.savedPosition = 1;
            }
            this.videoView.seekTo(this.savedPosition);
            this.videoView.resume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.getActivity() != null && this.videoView != null) {
            Log.e("test", "resume video by user visible hint");
        } else if (this.getActivity() != null && this.videoView != null) {
            Log.e("test", "pause video by user visible hint");
        }
    }

    /**
     * Saves the current position so onResume can return to it; used by onPause and on every page
     * change.
     */
    public void pauseVideo() {
        if (this.videoView != null) {
            savedPosition = this.videoView.getCurrentPosition();
            this.videoView.pause();
            this.playButton.setVisibility(View.VISIBLE);
        }
    }
}
