/*
 * Click handler that hands a tap to the creation activity's back-press handling, so the clicked
 * view acts like the system back key.
 */
package gallery;

import android.view.View;

import com.selnevia.reelvideo.storysaver.creation.MyCreationActivity;

public class CreationBackListener implements View.OnClickListener {

    public final MyCreationActivity activity;
    public CreationBackListener(MyCreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
