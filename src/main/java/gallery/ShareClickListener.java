/*
 * Sends one photo to a share chooser as an image stream. The text extra holds the app name and a
 * store link built from the package name.
 */
package gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.selnevia.reelvideo.storysaver.R;

import java.io.File;

public class ShareClickListener implements View.OnClickListener {

    public final PhotoAdapter adapter;
    public final int position;

    public ShareClickListener(PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        PhotosFragment fragment = (PhotosFragment) adapter.listener;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, fragment.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + fragment.context.getPackageName());
        // From API 23 on, FileProvider wraps the file in a content URI and throws
        // IllegalArgumentException if the file lies outside the provider's configured paths. Older
        // versions get a plain file URI instead. The result is kept in the fragment's shareUri
        // field.
        if (Build.VERSION.SDK_INT >= 23) {
            fragment.shareUri = FileProvider.getUriForFile(fragment.context, "com.selnevia.reelvideo.storysaver.provider", new File(fragment.paths.get(position)));
        } else {
            fragment.shareUri = Uri.fromFile(new File(fragment.paths.get(position)));
        }
        intent.putExtra(Intent.EXTRA_STREAM, fragment.shareUri);
        // createChooser makes the system show the app picker on every share.
        fragment.startActivity(Intent.createChooser(intent, "Share Image Using"));

    }
}
