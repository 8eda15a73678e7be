/*
 * Opens the delete confirmation dialog for one photo in the grid. The dialog is stored on the
 * owning PhotosFragment so that its cancel and confirm buttons can dismiss it. The confirm button
 * also gets the row position that was captured when the cell was bound.
 */
package gallery;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selnevia.reelvideo.storysaver.R;

public class DeleteClickListener implements View.OnClickListener {

    public final PhotoAdapter adapter;
    public final int position;

    public DeleteClickListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The cast throws ClassCastException if the adapter was built with any other listener.
        PhotosFragment fragment = (PhotosFragment) adapter.listener;

        // Each tap replaces the fragment's dialog field, so the buttons dismiss whichever dialog
        // is current when they are clicked.
        fragment.dialog = new Dialog(fragment.context);
        fragment.dialog.setContentView(R.layout.delete_dialog);

        // The transparent window covers the whole screen.
        fragment.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        fragment.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ((TextView) fragment.dialog.findViewById(R.id.txt_cancel)).setOnClickListener(new PhotoCancelClickListener(fragment));
        ((TextView) fragment.dialog.findViewById(R.id.txt_ok)).setOnClickListener(new PhotoConfirmDeleteListener(fragment, position));
        fragment.dialog.show();

        // After show, width and height are set again on a copy of the window's current attributes,
        // so its other attributes stay as they are.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = fragment.dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

    }
}
