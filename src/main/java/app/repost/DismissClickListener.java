/*
 * A dialog button handler that only closes the dialog it belongs to. It keeps the activity
 * reference but does not use it.
 */
package app.repost;

import android.content.DialogInterface;

import com.selnevia.reelvideo.storysaver.repostgram.MainActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
