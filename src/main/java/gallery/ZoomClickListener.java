/*
 * Shows one photo full screen in a black dialog with no title. The display metrics come from the
 * fragment's activity, and the image is loaded by URI from the fragment's path list at the
 * captured position.
 */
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

public class ZoomClickListener implements View.OnClickListener {

    public final PhotoAdapter adapter;
    public final int position;

    public ZoomClickListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener must be a PhotosFragment; a null listener throws
        // NullPointerException at fragment.context.
        PhotosFragment fragment = (PhotosFragment) adapter.listener;

        Dialog myDialog = new Dialog(fragment.context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getActivity returns null once the fragment is detached, and the call would then throw
        // here.
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // requestWindowFeature has to come before setContentView, or Android throws
        // AndroidRuntimeException.
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.cancel();
        // FLAG_FULLSCREEN hides the status bar while the dialog is open.
        myDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        myDialog.setContentView(R.layout.creationzoom1);
        // The dialog takes the display's size in pixels.
        myDialog.getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
        ((ImageView) myDialog.findViewById(R.id.iv_creationzoom)).setImageURI(Uri.parse(fragment.paths.get(position)));
        myDialog.show();

    }
}
