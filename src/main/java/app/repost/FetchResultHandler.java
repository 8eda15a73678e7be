/*
 * Turns FetchPostTask results into UI on the main activity. onInfoReceived handles non-preview
 * outcomes: it shows an error dialog for null, a login offer for a private post, and nothing for a
 * public PostInfo. onPreviewReceived opens the preview screen with the parsed post. Both methods
 * dismiss activity.progressDialog only when openPreview is set, so a handler built with false
 * never opens the preview or closes that dialog.
 */
package app.repost;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.selnevia.reelvideo.storysaver.repostgram.ActivityPreview;
import com.selnevia.reelvideo.storysaver.repostgram.LoginActivity;
import com.selnevia.reelvideo.storysaver.repostgram.MainActivity;

public class FetchResultHandler implements FetchCallback {
    public final MainActivity activity;
    public final boolean openPreview;

    public FetchResultHandler(MainActivity activity, boolean openPreview) {
        this.activity = activity;
        this.openPreview = openPreview;
    }

    public void onInfoReceived(PostInfo postInfo) {
        if (openPreview) {
            activity.progressDialog.dismiss();
        }

        if (postInfo == null) {
            // Reuses the check on activity.errorDialog so repeated failures do not stack several
            // error dialogs.
            if (activity.errorDialog == null || !activity.errorDialog.isShowing()) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage("Error getting data. Please check your link.")
                        .setPositiveButton("Ok", new DismissClickListener(this.activity))
                        .create();
                activity.errorDialog = dialog;
                // The dialog is stored even when the activity is finishing but is shown only while
                // it is alive, since showing a window on a finishing activity can fail.
                if (!activity.isFinishing()) {
                    activity.errorDialog.show();
                }
            }
        } else if (!postInfo.isPublic) {
            // A non-null PostInfo with isPublic false offers login; a public one falls through
            // both branches and nothing is shown.
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setTitle("Private Account")
                    .setMessage("The account you are reposting/downloading from seems to be private. Would you like to Login and try?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Request code 1 lets MainActivity tell the login result apart in
                            // onActivityResult.
                            activity.startActivityForResult(
                                    new Intent(activity, LoginActivity.class),
                                    1
                            );
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Do nothing
                        }
                    })
                    .create();
            alertDialog.show();
        }
    }

    public void onPreviewReceived(PostInfo postInfo) {
        Log.e("Test", "Response " + postInfo.username + " profile: " + postInfo.profilePicUrl + " " + postInfo.profilePicUrl);
        if (openPreview) {
            Intent intent = new Intent(activity, ActivityPreview.class);
            // PostInfo is Parcelable, so it travels to ActivityPreview in the intent under the key
            // "content".
            intent.putExtra("content", postInfo);
            activity.progressDialog.dismiss();
            activity.startActivity(intent);
            // Called after startActivity so the main activity can react to the preview being
            // opened.
            activity.onPreviewOpened();
        }
    }
}
