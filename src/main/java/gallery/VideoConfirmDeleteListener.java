package gallery;

import android.view.View;
import android.widget.Toast;

import java.io.File;

public class VideoConfirmDeleteListener implements View.OnClickListener {

    public final VideosFragment fragment;
    public final int position;

    public VideoConfirmDeleteListener(VideosFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {


        File file = new File(this.fragment.paths.get(position));
        // A file that could not be deleted keeps its entry.
        if (file.exists() && !file.delete()) {
            this.fragment.dialog.dismiss();
            return;
        }

        // The entry is dropped once the file is gone. The list is the adapter's own, so the
        // notify call redraws the grid.
        this.fragment.paths.remove(position);
        this.fragment.adapter.notifyDataSetChanged();
        if (this.fragment.paths.size() == 0) {
            Toast.makeText(this.fragment.context, "No Image Found..", Toast.LENGTH_SHORT).show();
        }

        this.fragment.dialog.dismiss();


    }
}
