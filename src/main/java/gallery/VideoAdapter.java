/*
 * Binds a list of video file paths to grid cards with a thumbnail, a share button and a delete
 * button, and tapping the thumbnail plays the video. The list is held by reference, and
 * VideosFragment passes in its own list, so removals made there appear after a notify call. Each
 * bind creates new listeners that capture the adapter and the cell position.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.reelvideo.storysaver.R;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

public class VideoAdapter extends RecyclerView.Adapter {

    public Listener listener;
    public ArrayList<String> paths;
    public Context context;

    /**
     * An empty type used only to hand the fragment to the adapter. The click listeners cast it to
     * VideosFragment.
     */
    public interface Listener {
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout deleteButton;
        public LinearLayout moreButton;
        public ImageView thumbnail;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_category_icon);
            moreButton = (LinearLayout) view.findViewById(R.id.ivMore);
            deleteButton = (LinearLayout) view.findViewById(R.id.ivDelete);
        }
    }

    public VideoAdapter(Context context, Listener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The adapter is declared raw, so the holder is cast. onCreateViewHolder builds only this
        // holder type.
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        // Glide loads a still from the video file off the main thread and sets it on the
        // thumbnail, and the load is tied to the context's lifecycle.
        Glide.with(this.context).load(this.paths.get(i)).into(videoViewHolder.thumbnail);
        videoViewHolder.thumbnail.setOnClickListener(new VideoPlayClickListener(this, i));
        videoViewHolder.moreButton.setOnClickListener(new VideoShareClickListener(this, i));
        videoViewHolder.deleteButton.setOnClickListener(new VideoDeleteClickListener(this, i));
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_video, viewGroup, false));
    }
}
