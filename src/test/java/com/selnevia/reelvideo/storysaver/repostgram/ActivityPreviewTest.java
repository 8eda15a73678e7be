/*
 * Robolectric tests of ActivityPreview. Each test builds a PostInfo whose avatar and media point
 * at a local TestServer, opens the preview with it, then drives the pager, the caption switch and
 * the save, repost, back and close buttons. The tests check the dots, pages, caption, clipboard,
 * toasts, files on external storage and the intents started. Downloads finish asynchronously, so
 * tests poll with waitFor until a button is enabled again or a view changes. setUp and tearDown
 * give each test a fresh server.
 */
package com.selnevia.reelvideo.storysaver.repostgram;

import static com.selnevia.reelvideo.storysaver.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selnevia.reelvideo.storysaver.R;
import com.selnevia.reelvideo.storysaver.TestServer;
import com.selnevia.reelvideo.storysaver.splashexit.Splash_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.repost.MediaPageFragment;
import app.repost.PostInfo;
import model.MediaItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ActivityPreviewTest {
    TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // The bytes served are a real 40x30 PNG, even under .jpg names, so the image and avatar
        // views can decode them into a BitmapDrawable.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server.files.put("/media/photo1.jpg", png.toByteArray());
        server.files.put("/media/avatar.jpg", png.toByteArray());
        // The clip is 2048 bytes, so the save test can check that the saved file is exactly the
        // size that was served.
        server.files.put("/media/clip.mp4", new byte[2048]);
        // Building the splash screen first fills Splash_Activity.settings before any preview
        // opens.
        Robolectric.buildActivity(Splash_Activity.class).setup();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Paths ending in .mp4 become video items and all others photos. For example,
     * open("/media/photo1.jpg", "/media/clip.mp4") gives a photo page and then a video page. The
     * activity comes back already set up.
     */
    ActivityPreview open(String... paths) {
        PostInfo info = new PostInfo();
        info.username = "alice";
        info.caption = "Sunny day";
        info.profilePicUrl = server.url("/media/avatar.jpg");
        info.items = new java.util.ArrayList<>();
        for (String path : paths) {
            // The query string is added to every item URL. The save test still expects files named
            // photo1.jpg and clip.mp4, so names are taken from the path alone.
            info.items.add(new MediaItem(path.endsWith(".mp4"), server.url(path) + "?size=1"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPreview.class).putExtra("content", info);
        return Robolectric.buildActivity(ActivityPreview.class, intent).setup().get();
    }

    /**
     * Returns the resource id the dot's drawable was inflated from, so it can be compared with
     * R.drawable.selected_item_dot or non_selected_item_dot.
     */
    static int dotOf(ImageView dot) {
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    /**
     * The grant goes to the application shadow. Without it, save and repost ask for the permission
     * instead of downloading.
     */
    static void grantWrite() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Gives null when nothing has been copied, else the text of the first item of the primary
        // clip.
        return clipboard.getPrimaryClip() == null ? null : clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void previewShowsEachItemWithItsDotAndThePost() {
        ActivityPreview preview = open("/media/photo1.jpg", "/media/clip.mp4");
        assertEquals(2, preview.vp.getAdapter().getCount());
        LinearLayout dots = preview.findViewById(R.id.viewPagerCountDots);
        assertEquals(View.VISIBLE, dots.getVisibility());
        assertEquals(2, dots.getChildCount());
        // The first page starts selected, so only dot 0 shows the selected drawable.
        assertEquals(R.drawable.selected_item_dot, dotOf(preview.dots[0]));
        assertEquals(R.drawable.non_selected_item_dot, dotOf(preview.dots[1]));

        // Fragment 0 is the photo page; its image must finish loading from the server before it
        // holds a BitmapDrawable.
        MediaPageFragment photo = (MediaPageFragment) preview.getSupportFragmentManager().getFragments().get(0);
        ImageView image = photo.getView().findViewById(R.id.img_main);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, photo.playButton.getVisibility());
        ImageView avatar = preview.findViewById(R.id.user_avatar);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);

        preview.vp.setCurrentItem(1);
        // Idling the main looper lets the page change settle before selectedIndex and the dots are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preview.selectedIndex);
        assertEquals(R.drawable.non_selected_item_dot, dotOf(preview.dots[0]));
        assertEquals(R.drawable.selected_item_dot, dotOf(preview.dots[1]));
        MediaPageFragment video = (MediaPageFragment) preview.getSupportFragmentManager().getFragments().get(1);
        assertTrue(video.media.isVideo);
        assertEquals(View.VISIBLE, video.videoView.getVisibility());
        assertEquals(View.VISIBLE, video.playButton.getVisibility());
        // The video page opens paused, with its play button showing.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video.videoView).getCurrentVideoState());

        assertEquals("alice", ((TextView) preview.findViewById(R.id.user_name)).getText().toString());
        // The caption gets "\nReposted from @" and the username appended.
        assertEquals("Sunny day\nReposted from @alice", preview.captionView.getText().toString());
        preview.findViewById(R.id.close).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void singleItemHidesTheDotsAndBackEndsTheScreen() {
        ActivityPreview preview = open("/media/photo1.jpg");
        // With one item there is nothing to page through, so the dot row is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.viewPagerCountDots).getVisibility());
        preview.back.performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void copyCaptionSwitchIsKeptAndDecidesTheClipboard() {
        grantWrite();
        ActivityPreview preview = open("/media/photo1.jpg");
        // The copy-caption switch starts checked.
        assertTrue(preview.simpleSwitch.isChecked());
        preview.save.performClick();
        assertEquals("Sunny day\nReposted from @alice", clipboardText());
        // Waiting for save to come back enabled lets the first download end before the switch is
        // changed.
        waitFor(() -> preview.save.isEnabled());

        ((ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        // The clipboard was cleared just above, so a null clipboard after the repost proves
        // nothing was copied. The unchecked state must be stored, because the next preview is a
        // new activity that reads it back.
        preview.simpleSwitch.setChecked(false);
        ActivityPreview again = open("/media/photo1.jpg");
        assertFalse(((Switch) again.findViewById(R.id.copy_caption_switch)).isChecked());
        again.repost.performClick();
        waitFor(() -> again.repost.isEnabled());
        assertNull(clipboardText());
    }

    @Test
    public void saveAsksForPermissionThenDownloadsEveryItem() {
        ActivityPreview preview = open("/media/photo1.jpg", "/media/clip.mp4");
        preview.save.performClick();
        // Save asks for permission with request code 0 and fetches nothing until the grant
        // arrives.
        assertEquals(0, shadowOf(preview).getLastRequestedPermission().requestCode);
        assertFalse(server.requests.contains("/media/clip.mp4"));

        grantWrite();
        preview.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Save stays disabled while the downloads run and is enabled again once they end.
        assertFalse(preview.save.isEnabled());
        waitFor(() -> preview.save.isEnabled());
        assertEquals("Download complete! Check your phone gallery", ShadowToast.getTextOfLatestToast());
        // Saved files go to a folder named after the app under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), preview.getString(R.string.app_name));
        assertEquals(Arrays.asList("clip.mp4", "photo1.jpg"), Arrays.asList(sorted(folder.list())));
        assertEquals(2048, new File(folder, "clip.mp4").length());
    }

    /**
     * Sorts in place and returns the same array, because File.list gives names in no fixed order.
     */
    static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }

    @Test
    public void failedSaveShowsTheErrorAndEnablesSave() {
        grantWrite();
        // The server has no file at this path, so the download fails.
        ActivityPreview preview = open("/media/missing.jpg");
        preview.save.performClick();
        waitFor(() -> preview.save.isEnabled());
        assertEquals(preview.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAfterAFailedItemWaitsForEveryItem() {
        grantWrite();
        // Downloads run as they start, so their results wait on the main looper in item order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityPreview preview = open("/media/photo1.jpg", "/media/missing.jpg", "/media/clip.mp4");
        preview.save.performClick();
        // With the executor running tasks at once, idling delivers every queued result. The middle
        // item fails, so the error toast shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(preview.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());

        server.files.put("/media/missing.jpg", server.files.get("/media/photo1.jpg"));
        int before = preview.downloadedFiles.size();
        preview.save.performClick();
        // Runs one main-looper task at a time until the first result of the second save lands.
        while (preview.downloadedFiles.size() == before) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Save is still disabled after the first result, so it waits for all three items rather
        // than the first. For example, with N files recorded before, it turns on only once N + 3
        // are recorded.
        assertFalse(preview.save.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 3, preview.downloadedFiles.size());
        assertTrue(preview.save.isEnabled());
    }

    @Test
    public void repostSharesTheVisibleItemAndReusesItsDownload() {
        ActivityPreview preview = open("/media/photo1.jpg");
        preview.repost.performClick();
        // Repost asks with request code 1.
        assertEquals(1, shadowOf(preview).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity, so reading it here
        // leaves the share intent as the next one.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(preview).getNextStartedActivity().getAction());

        grantWrite();
        preview.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals("image/*", share.getType());
        // The stream Uri is a plain file path to the downloaded image, which must hold data.
        File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(file.length() > 0);
        assertTrue(preview.repost.isEnabled());

        // The downloaded file is shared again at once, with no download in between.
        preview.repost.performClick();
        Intent again = shadowOf(preview).getNextStartedActivity();
        assertEquals(share.getParcelableExtra(Intent.EXTRA_STREAM), again.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void failedRepostSaysSoAndEnablesRepost() {
        grantWrite();
        ActivityPreview preview = open("/media/gone.mp4");
        preview.repost.performClick();
        waitFor(() -> preview.repost.isEnabled());
        assertEquals("Can not repost", ShadowToast.getTextOfLatestToast());
        // A failed download starts no share intent.
        assertNull(shadowOf(preview).getNextStartedActivity());
    }
}
