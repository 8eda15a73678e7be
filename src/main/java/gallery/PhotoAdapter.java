/*
 * Binds a list of image file paths to grid cards that each show the image and carry zoom, share
 * and delete buttons. The list is held by reference, and PhotosFragment passes in its own list, so
 * removals made there appear after a notify call. Each bind creates fresh click listeners that
 * capture the adapter and the cell position. They reach the fragment through the listener field.
 */
package gallery;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selnevia.reelvideo.storysaver.R;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {

    public PhotoAdapter.Listener listener;
    public ArrayList<String> paths;
    public Context context;

    /**
     * Has no methods. It only types the listener, which the click listeners cast to
     * PhotosFragment.
     */
    public interface Listener {
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout deleteButton;
        public LinearLayout moreButton;
        public ImageView thumbnail;

        public PhotoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.iv_category_icon);
            moreButton = (LinearLayout) view.findViewById(R.id.ivMore);
            deleteButton = (LinearLayout) view.findViewById(R.id.ivDelete);
        }
    }

    public PhotoAdapter(Context context, PhotoAdapter.Listener listener, ArrayList<String> paths) {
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
        // The adapter is declared raw, so the holder must be cast. It is a PhotoViewHolder because
        // onCreateViewHolder builds only that type.
        PhotoAdapter.PhotoViewHolder photoViewHolder = (PhotoAdapter.PhotoViewHolder) viewHolder;
        photoViewHolder.thumbnail.setImageURI(Uri.parse(paths.get(i)));
        photoViewHolder.thumbnail.setOnClickListener(new ZoomClickListener(this, i));
        photoViewHolder.moreButton.setOnClickListener(new ShareClickListener(this, i));
        photoViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, i));
    }

    @Override
    public PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PhotoAdapter.PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_photo, viewGroup, false));
    }
}
