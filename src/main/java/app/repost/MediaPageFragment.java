package app.repost;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Preconditions;

import model.MediaItem;

/**
 * Shows one MediaItem from the "bundle_media_content" argument, either as a looping video or as a
 * loaded image.
 */
public class MediaPageFragment extends Fragment {


    public MediaItem media;
    public boolean isPrepared = false;
    public View playButton;
    public VideoView videoView;
    public android.media.MediaPlayer mediaPlayer;
    public ImageView defaultPreview;
    public int savedPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        arguments.getInt("bundle_pos");
        this.media = (MediaItem) arguments.getParcelable("bundle_media_content");
        if (this.media == null) {
            getActivity().finish();
        }
        android.view.View rootView = inflater.inflate(com.selnevia.reelvideo.storysaver.R.layout.page_item, container, false);
        android.widget.ImageView imageView = (android.widget.ImageView) rootView.findViewById(com.selnevia.reelvideo.storysaver.R.id.img_main);
        this.playButton = rootView.findViewById(com.selnevia.reelvideo.storysaver.R.id.play_button);
        this.playButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Taps on play do nothing until onPrepared sets isPrepared.
                if (MediaPageFragment.this.isPrepared) {
                    MediaPageFragment.this.videoView.start();
                    MediaPageFragment.this.playButton.setVisibility(android.view.View.GONE);
                    MediaPageFragment.this.defaultPreview.setVisibility(android.view.View.GONE);
                }
            }
        });
        this.videoView = (android.widget.VideoView) rootView.findViewById(com.selnevia.reelvideo.storysaver.R.id.video_view);
        this.videoView.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                if (MediaPageFragment.this.isPrepared && MediaPageFragment.this.videoView.isPlaying()) {
                    MediaPageFragment.this.videoView.pause();
                    MediaPageFragment.this.playButton.setVisibility(android.view.View.VISIBLE);
                }
                // Returning true consumes every touch on the video, whether or not it paused.
                return true;
            }
        });
        this.defaultPreview = (android.widget.ImageView) rootView.findViewById(com.selnevia.reelvideo.storysaver.R.id.default_preview);
        this.videoView.requestLayout();
        if (this.media.isVideo) {
            this.playButton.setVisibility(android.view.View.VISIBLE);
            imageView.setVisibility(android.view.View.GONE);
            this.videoView.setVisibility(android.view.View.VISIBLE);
            final String videoUrl = this.media.url;
            android.widget.VideoView videoView = this.videoView;
            videoView.setVideoURI(android.net.Uri.parse(videoUrl));
            android.widget.MediaController mediaController = new android.widget.MediaController(getActivity());
            videoView.seekTo(100);
            // The preview image covers the video until onPrepared hides it.
            this.defaultPreview.setVisibility(android.view.View.VISIBLE);
            videoView.setZOrderMediaOverlay(true);
            // Once the video is ready, the listener hides defaultPreview and sets mediaPlayer and
            // isPrepared.
            videoView.setOnPreparedListener(new MediaPreparedListener(this, videoUrl));
        } else {
            this.playButton.setVisibility(android.view.View.GONE);
            imageView.setVisibility(android.view.View.VISIBLE);
            this.videoView.setVisibility(android.view.View.GONE);
            String imageUrl = this.media.url;
            FragmentActivity activity = getActivity();
            Preconditions.checkNotNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            Glide.with(activity).load(imageUrl).thumbnail((0.5F)).into(imageView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the stored player and clears isPrepared, so play taps are ignored until the
        // video prepares again.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.isPrepared = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stores savedPosition, which the seek before resume uses.
        this.pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.videoView != null) {
            // A saved position of 0 becomes 1 ms, so the seek before resume always gets a positive
            // position.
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
        // This only logs; playback is not changed by this hint.
        if (isVisibleToUser && this.getActivity() != null && this.videoView != null) {
            Log.e("test", "resume video by user visible hint");
        } else if (this.getActivity() != null && this.videoView != null) {
            Log.e("test", "pause video by user visible hint");
        }
    }

    /**
     * Saves the current position for the next resume and shows the play button. It does nothing
     * before the video view exists.
     */
    public void pauseVideo() {
        if (this.videoView != null) {
            savedPosition = this.videoView.getCurrentPosition();
            this.videoView.pause();
            this.playButton.setVisibility(View.VISIBLE);
        }
    }
}
