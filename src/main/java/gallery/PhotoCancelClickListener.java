/*
 * Closes the fragment's current delete dialog without deleting anything, so the file and the grid
 * stay unchanged.
 */
package gallery;

import android.view.View;

public class PhotoCancelClickListener implements View.OnClickListener {

    public final PhotosFragment fragment;

    public PhotoCancelClickListener(PhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.dialog.dismiss();
    }
}
