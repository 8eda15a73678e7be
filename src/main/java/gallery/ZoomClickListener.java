package gallery;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selnevia.reelvideo.storysaver.R;

/**
 * Opens the tapped photo in a full-screen dialog; each click builds a new dialog that is not
 * stored anywhere.
 */
public class ZoomClickListener implements View.OnClickListener {

    public final PhotoAdapter adapter;
    public final int position;

    public ZoomClickListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PhotoAdapter.Listener listener = adapter.listener;
        int position = this.position;
        // The adapter's listener must be a PhotosFragment; a null listener throws
        // NullPointerException here.
        PhotosFragment fragment = (PhotosFragment) listener;
        if (fragment == null) {
            throw null;
        }

        Dialog myDialog = new Dialog(fragment.context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        double yInches = (double) displayMetrics.heightPixels;
        double xInches = displayMetrics.widthPixels;
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Window features must be requested before setContentView, or the platform throws.
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.cancel();
        myDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        myDialog.setContentView(R.layout.creationzoom1);
        // Both values are pixel counts, so the dialog matches the display, e.g. 1080 x 2340 px
        // stays 1080 x 2340.
        myDialog.getWindow().setLayout((int) (xInches * 1.0), (int) (yInches * 1.0));
        ((ImageView) myDialog.findViewById(R.id.iv_creationzoom)).setImageURI(Uri.parse(fragment.paths.get(position)));
        myDialog.show();

    }
}
