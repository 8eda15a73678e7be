/*
 * Drives My Creation through the launcher's button against real files in the app's external
 * storage folder. The lists are filled in the background, so open waits until each tab has either
 * built its adapter or shown its empty text. The tests check which files each tab lists and in
 * what order, and that row taps zoom, play, share or delete through FileProvider content URIs.
 */
package com.selnevia.reelvideo.storysaver.creation;

import static com.selnevia.reelvideo.storysaver.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.selnevia.reelvideo.storysaver.AppTestSupport;
import com.selnevia.reelvideo.storysaver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import gallery.PhotosFragment;
import gallery.VideosFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MyCreationActivityTest {
    File folder;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Each test gets a new external storage folder, while FileProvider keeps the roots it has
        // read for the life of the process.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The folder is named after the app_name string inside external storage, where the screen
        // looks for saved media.
        folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.mkdirs();
    }

    /**
     * Contents are all zero bytes; only the name and size matter to the listing.
     */
    File write(String name, int size) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    MyCreationActivity open() {
        MyCreationActivity creation = AppTestSupport.openFromStart(MyCreationActivity.class, R.id.btn_creation);
        // The loop ends on either outcome, because a tab with no files shows its empty text and
        // never sets an adapter.
        waitFor(() -> photos(creation).adapter != null || photos(creation).emptyText.getVisibility() == View.VISIBLE);
        waitFor(() -> videos(creation).adapter != null || videos(creation).emptyText.getVisibility() == View.VISIBLE);
        return creation;
    }

    static <T extends Fragment> T find(MyCreationActivity creation, Class<T> type) {
        for (Fragment fragment : creation.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test when the tab's fragment has not been added.
        throw new AssertionError(type + " not shown");
    }

    static PhotosFragment photos(MyCreationActivity creation) {
        return find(creation, PhotosFragment.class);
    }

    static VideosFragment videos(MyCreationActivity creation) {
        return find(creation, VideosFragment.class);
    }

    static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Idling lets the RecyclerView lay out its rows, because findViewHolderForAdapterPosition
        // returns null for a row that is not bound yet.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void tabsListTheSavedPhotosAndVideos() throws IOException {
        write("a.jpg", 2048);
        write("c.png", 2048);
        // The 100-byte photo is left out of the list while the 2048-byte ones appear, so small
        // files are filtered by size.
        write("tiny.jpg", 100);
        write("b.jpeg", 2048);
        write("clip.mp4", 4096);
        MyCreationActivity creation = open();

        TabLayout tabs = creation.findViewById(R.id.tabs);
        assertEquals("Photo", tabs.getTabAt(0).getText().toString());
        assertEquals("Video", tabs.getTabAt(1).getText().toString());
        // The order c.png, b.jpeg, a.jpg follows the names in descending order, not the order the
        // files were written. Jpg, jpeg and png are all counted as photos.
        assertEquals(Arrays.asList(new File(folder, "c.png").toString(), new File(folder, "b.jpeg").toString(),
                new File(folder, "a.jpg").toString()), photos(creation).paths);
        assertEquals(Arrays.asList(new File(folder, "clip.mp4").toString()), videos(creation).paths);
        assertEquals(View.VISIBLE, photos(creation).recyclerView.getVisibility());
        assertEquals(View.GONE, photos(creation).emptyText.getVisibility());

        creation.findViewById(R.id.imgBack).performClick();
        assertTrue(creation.isFinishing());
    }

    @Test
    public void emptyFolderShowsTheEmptyText() {
        MyCreationActivity creation = open();
        assertEquals(View.VISIBLE, photos(creation).emptyText.getVisibility());
        assertEquals(View.GONE, photos(creation).recyclerView.getVisibility());
        assertEquals(View.VISIBLE, videos(creation).emptyText.getVisibility());
    }

    @Test
    public void photoOpensZoomsSharesAndDeletesAfterConfirming() throws IOException {
        File photo = write("a.jpg", 2048);
        MyCreationActivity creation = open();
        PhotosFragment fragment = photos(creation);

        row(fragment.recyclerView, 0).findViewById(R.id.iv_category_icon).performClick();
        // A tap on the thumbnail opens a dialog that holds the zoom view.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_creationzoom));

        row(fragment.recyclerView, 0).findViewById(R.id.ivMore).performClick();
        Intent chooser = shadowOf(creation).getNextStartedActivity();
        // Sharing goes through a chooser whose EXTRA_INTENT is the ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority, not a file URI.
        assertEquals("content", uri.getScheme());
        assertEquals("com.selnevia.reelvideo.storysaver.provider", uri.getAuthority());

        row(fragment.recyclerView, 0).findViewById(R.id.ivDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txt_cancel).performClick();
        // Cancel closes the confirmation and leaves the file on disk.
        assertFalse(confirm.isShowing());
        assertTrue(photo.exists());

        row(fragment.recyclerView, 0).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertFalse(photo.exists());
        // Confirming deletes the file and removes its row from the adapter.
        assertEquals(0, fragment.adapter.getItemCount());
        // Once the list is empty, the toast reports that no image is left.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPlaysElsewhereSharesAndDeletesAfterConfirming() throws IOException {
        File video = write("clip.mp4", 4096);
        // With clip.mp4 and older.mp4, descending name order puts older.mp4 at row 0 and clip.mp4
        // at row 1.
        write("older.mp4", 4096);
        MyCreationActivity creation = open();
        VideosFragment fragment = videos(creation);
        // This switches to the Video tab, so the video rows are the ones laid out.
        creation.viewPager.setCurrentItem(1);

        row(fragment.recyclerView, 0).findViewById(R.id.iv_category_icon).performClick();
        Intent view = shadowOf(creation).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Playback is handed to another app through ACTION_VIEW with a video type.
        assertEquals("video/*", view.getType());
        assertEquals("com.selnevia.reelvideo.storysaver.provider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("older.mp4"));
        // The mask checks that the read-grant bit is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        row(fragment.recyclerView, 1).findViewById(R.id.ivMore).performClick();
        // Only the wrapped send intent is checked here; its type follows the video tab.
        Intent send = shadowOf(creation).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());

        row(fragment.recyclerView, 1).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        assertTrue(video.exists());
        row(fragment.recyclerView, 1).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        assertFalse(video.exists());
        // After row 1 is deleted, only older.mp4 remains in the fragment's path list.
        assertEquals(Arrays.asList(new File(folder, "older.mp4").toString()), fragment.paths);
    }
}
