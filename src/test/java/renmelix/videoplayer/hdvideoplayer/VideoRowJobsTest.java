/*
 * Checks what a video row does on the all-videos page: play from the thumbnail; rename, share and
 * delete from the popup; search; and the banner slot. Each test adds videos to the media provider
 * and may seed the history directly with VideoUtil.setVideoListPref. It then reads back toasts,
 * started intents, provider rows, files and the stored history.
 */
package renmelix.videoplayer.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore.Video.Media;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renmelix.videoplayer.hdvideoplayer.activity.MainActivity;
import renmelix.videoplayer.hdvideoplayer.activity.PlayerActivity;
import renmelix.videoplayer.hdvideoplayer.model.Video;
import renmelix.videoplayer.hdvideoplayer.util.VideoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class VideoRowJobsTest extends AppTest {

    private static String title(RecyclerView list, int position) {
        return text(row(list, position), R.id.videoTitle);
    }

    /** Two videos in Movies, "clip.mp4" newest; returns the ids of clip and of the other. */
    private long[] twoVideos() throws Exception {
        // other.mp4 is added first, so clip.mp4 is newest and shows at row 1, with other.mp4 at
        // row 2.
        long other = addVideo(folder("Movies"), "other.mp4", 2048);
        return new long[]{addVideo(folder("Movies"), "clip.mp4", 2048), other};
    }

    /** The two videos, with a history that holds clip twice and the other once. */
    private long[] twoVideosPlayed() throws Exception {
        long[] ids = twoVideos();
        // History entries are built by hand with an empty path and zeros; only the id and title
        // are checked later.
        Video played = new Video("clip.mp4", 0, "", ids[0], 0, 0);
        // The same Video object twice, so the history holds clip.mp4 two times and other.mp4 once.
        VideoUtil.setVideoListPref(app, new ArrayList<>(Arrays.asList(played, new Video("other.mp4", 0, "", ids[1], 0, 0), played)));
        return ids;
    }

    /**
     * Reads DISPLAY_NAME and TITLE of the row with this id as "name/title", or null when the row
     * is gone.
     */
    private String storedName(long id) {
        try (Cursor cursor = app.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.DISPLAY_NAME, Media.TITLE}, Media._ID + "=?", new String[]{String.valueOf(id)}, null)) {
            // addVideo never sets TITLE, so an untouched row reads, e.g., "clip.mp4/null".
            return cursor.moveToFirst() ? cursor.getString(0) + "/" + cursor.getString(1) : null;
        }
    }

    @Test
    public void playAddsToHistoryAndPlayerPlaysWithBrightnessAndVolume() throws Exception {
        addVideo(folder("Movies"), "first.mp4", 2048);
        long id = addVideo(folder("Movies"), "second.mp4", 2048);
        MainActivity activity = start();

        // Row 1 is second.mp4, the newest; clicking its thumbnail records the play and starts the
        // player.
        row(page(activity, 0), 1).findViewById(R.id.thumbnail).performClick();

        // The played video is first in the history.
        assertEquals(id, VideoUtil.getVideoListPref(app).get(0).getId());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("second.mp4", intent.getStringExtra("title"));
        // The player is built from the very intent the list started.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals(new File(folder("Movies"), "second.mp4").getPath(), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());
        assertEquals("second.mp4", player.getTitle().toString());
        ((SeekBar) player.findViewById(R.id.brightness_bar)).setProgress(200);
        ((SeekBar) player.findViewById(R.id.volume_bar)).setProgress(3);
        // Both bars were set from code above; since fromUser is ignored, they still write the
        // brightness and the music volume.
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void playWithoutWriteSettingsAsksForItInstead() throws Exception {
        addVideo(folder("Movies"), "first.mp4", 2048);
        addVideo(folder("Movies"), "second.mp4", 2048);
        MainActivity activity = start();
        // Marking the write-settings op as errored makes Settings.System.canWrite return false.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);

        row(page(activity, 0), 1).findViewById(R.id.thumbnail).performClick();

        // Instead of playing, the click shows a toast and opens the system screen where write
        // settings is granted.
        assertEquals("Setting modify permission Required for Brightness and Volume change.", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // No player follows the settings screen, and the history stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(VideoUtil.getVideoListPref(app).isEmpty());
    }

    @Test
    public void renameChangesStoreRowAndEveryHistoryEntryWithoutInterstitial() throws Exception {
        long id = twoVideosPlayed()[0];
        MainActivity activity = start();
        RecyclerView list = page(activity, 0);

        // Row 1 is clip.mp4, which the history holds twice.
        popupAction(list, 1, R.id.rename_btn);
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        EditText name = dialog.findViewById(R.id.rename_edit_text);
        // The edit box offers the name without its extension.
        assertEquals("clip", name.getText().toString());
        name.setText("holiday");
        dialog.findViewById(R.id.rename_btn).performClick();
        idle();

        assertEquals("Name Change SuccessFully!", ShadowToast.getTextOfLatestToast());
        // Both DISPLAY_NAME and TITLE take the new name; the display name keeps the .mp4
        // extension.
        assertEquals("holiday.mp4/holiday", storedName(id));
        assertEquals("holiday.mp4", title(list, 1));
        // Every history entry with clip's id is renamed, both copies, while other.mp4 keeps its
        // title.
        int renamed = 0;
        for (Video video : VideoUtil.getVideoListPref(app)) {
            assertEquals(video.getId() == id ? "holiday.mp4" : "other.mp4", video.getTitle());
            renamed += video.getId() == id ? 1 : 0;
        }
        assertEquals(2, renamed);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No activity is started after the rename.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void renameOfVideoGoneFromStoreFails() throws Exception {
        long id = twoVideos()[0];
        RecyclerView list = page(start(), 0);
        // Removing the provider row while the list still shows clip.mp4 leaves the rename nothing
        // to update.
        VideoUtil.removeVideo(app, id);

        popupAction(list, 1, R.id.rename_btn);
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((EditText) dialog.findViewById(R.id.rename_edit_text)).setText("holiday");
        dialog.findViewById(R.id.rename_btn).performClick();
        idle();

        assertEquals("Oops! rename failed", ShadowToast.getTextOfLatestToast());
        // On failure the row keeps its old title.
        assertEquals("clip.mp4", title(list, 1));
    }

    @Test
    public void shareOffersTheFileInAChooser() throws Exception {
        twoVideos();
        MainActivity activity = start();

        popupAction(page(activity, 0), 1, R.id.share_btn);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent sits in the chooser's EXTRA_INTENT and carries clip.mp4's file URI as
        // video/mp4.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(new File(folder("Movies"), "clip.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesRowStoreAndHistoryWithoutInterstitial() throws Exception {
        long[] ids = twoVideosPlayed();
        long id = ids[0], other = ids[1];
        MainActivity activity = start();
        RecyclerView list = page(activity, 0);

        // Deletes clip.mp4 at row 1 and confirms with yes.
        deleteRow(list, 1, R.id.yes_btn);

        assertEquals("Video Deleted Successfully!!", ShadowToast.getTextOfLatestToast());
        // Banner plus other.mp4, which moves up to row 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("other.mp4", title(list, 1));
        // The provider row and the file on disk are both gone.
        assertNull(storedName(id));
        assertFalse(new File(folder("Movies"), "clip.mp4").exists());
        // Both history copies of clip.mp4 are dropped; only other.mp4 remains.
        assertEquals(1, VideoUtil.getVideoListPref(app).size());
        assertEquals(other, VideoUtil.getVideoListPref(app).get(0).getId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteKeepsRowOnNoAndOnFailure() throws Exception {
        long id = twoVideos()[0];
        RecyclerView list = page(start(), 0);

        // Answering no leaves the row, the provider row and the count of 3 unchanged.
        deleteRow(list, 1, R.id.no_btn);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("clip.mp4/null", storedName(id));

        // With the provider row removed, a confirmed delete fails and the row stays.
        VideoUtil.removeVideo(app, id);
        deleteRow(list, 1, R.id.yes_btn);
        assertEquals("Video Not Deleted!!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void searchFiltersTitlesInAnyCaseAndClearingShowsAllWithoutBanner() throws Exception {
        addVideo(folder("Movies"), "Holiday.mp4", 2048);
        addVideo(folder("Movies"), "clip.mp4", 2048);
        addVideo(folder("Movies"), "old holiday.mp4", 2048);
        MainActivity activity = start();
        RecyclerView list = page(activity, 0);
        EditText query = search(activity);

        // Matching ignores case, so HOLIDAY finds both Holiday.mp4 and old holiday.mp4.
        query.setText("HOLIDAY");
        // The filter's result arrives asynchronously, so the count is polled before asserting.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Filtered rows stay newest first and hold no banner: old holiday.mp4 was added last.
        assertEquals("old holiday.mp4", title(list, 0));
        assertEquals("Holiday.mp4", title(list, 1));

        // Clearing the query brings back all three videos, still with no banner at position 0.
        query.setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("old holiday.mp4", title(list, 0));
    }

    @Test
    public void videoDeletedWhileSearchingStaysGoneWhenSearchIsCleared() throws Exception {
        addVideo(folder("Movies"), "Holiday.mp4", 2048);
        addVideo(folder("Movies"), "clip.mp4", 2048);
        MainActivity activity = start();
        RecyclerView list = page(activity, 0);
        EditText query = search(activity);
        query.setText("holiday");
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // The only filtered row, Holiday.mp4, is deleted while the search is active.
        deleteRow(list, 0, R.id.yes_btn);
        query.setText("");
        // Polls until the cleared filter fills the list again.
        waitFor(() -> list.getAdapter().getItemCount() != 0);

        // The deleted video does not return with the full list: only clip.mp4 remains, with no
        // banner.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("clip.mp4", title(list, 0));
    }

    /**
     * Finds the action item by its "Search" title and clicks it to expand the SearchView, then
     * returns that view's text field.
     */
    private static EditText search(MainActivity activity) {
        ArrayList<View> searchItem = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(searchItem, "Search", View.FIND_VIEWS_WITH_TEXT);
        searchItem.get(0).performClick();
        return activity.findViewById(R.id.search_src_text);
    }

    @Test
    public void bannerFillsTheFirstSlot() throws Exception {
        addVideo(folder("Movies"), "clip.mp4", 2048);
        addVideo(folder("Movies"), "other.mp4", 2048);

        // Row 0 of the first page is a FrameLayout holding the AdView.
        FrameLayout slot = (FrameLayout) row(page(start(), 0), 0);

        assertTrue(slot.getChildAt(0) instanceof AdView);
        assertEquals("Ad", ((AdView) slot.getChildAt(0)).getText().toString());
    }
}
