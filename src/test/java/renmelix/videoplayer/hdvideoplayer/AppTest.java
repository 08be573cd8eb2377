/*
 * Base of the Robolectric tests: each test registers a fresh provider under the media authority,
 * adds rows and files with addVideo, then starts MainActivity with permissions already granted.
 * The static helpers reach pages, rows, popups and dialogs by view id. idle and waitFor run the
 * main looper so that posted and background work lands before the assertions.
 */
package renmelix.videoplayer.hdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import renmelix.videoplayer.hdvideoplayer.activity.MainActivity;
import renmelix.videoplayer.hdvideoplayer.util.VideoUtil;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.MediaStoreProvider;

/**
 * Runs the app as its host would: videos in the media-store stand-in, then MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    private MediaStoreProvider mediaStore;

    @Before
    public void setUpMediaStore() {
        app = RuntimeEnvironment.getApplication();
        // Registered under "media", the MediaStore authority, so the app's content resolver calls
        // on Media URIs reach this provider.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void closeMediaStore() {
        // Released after each test; setUpMediaStore registers a new one before the next test.
        mediaStore.shutdown();
    }

    /** Adds a video file under the folder and its row, as the device's scanner would; returns its id. */
    protected long addVideo(File folder, String name, long size) throws Exception {
        // mkdirs first, or createNewFile throws IOException when the folder does not exist yet.
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.DISPLAY_NAME, name);
        values.put(Media.SIZE, size);
        // Every row gets the same date added and a 65-second duration.
        values.put(Media.DATE_ADDED, 1700000000L);
        values.put(Media.DURATION, 65000L);
        Uri uri = app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        return Long.parseLong(uri.getLastPathSegment());
    }

    protected File folder(String name) {
        return new File(app.getExternalFilesDir(null), name);
    }

    protected MainActivity start() {
        // Granting before the activity is built makes onCreate show the pages at once instead of
        // requesting permissions.
        shadowOf(app).grantPermissions(VideoUtil.getPermissionList());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup, so the first page's fragment exists when start returns.
        idle();
        return activity;
    }

    /** Swipes to the page and returns its list. */
    protected static RecyclerView page(MainActivity activity, int position) {
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        // No smooth scroll, so a single idle attaches the chosen page's fragment.
        idle();
        // Found by the tag "f" plus the position, the tag FragmentStateAdapter gives page
        // fragments with default item ids; requireView throws if the view is not created.
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("f" + position).requireView();
    }

    protected static View row(RecyclerView list, int position) {
        // Only laid-out rows have a holder; for any other row the lookup returns null and this
        // throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the row's popup and taps one of its buttons. */
    protected void popupAction(RecyclerView list, int position, int button) {
        row(list, position).findViewById(R.id.touchContext).performClick();
        // The application's shadow records the last PopupWindow shown, which holds the row's
        // buttons.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        idle();
    }

    /** Deletes the row through its popup, answering the confirm dialog with the given button. */
    protected void deleteRow(RecyclerView list, int position, int answer) {
        popupAction(list, position, R.id.delete_btn);
        // answer is the dialog's yes_btn or no_btn.
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
        idle();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        // Runs every task due now on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times about 10 ms apart, roughly two seconds, running posted work each
        // time. It returns without failing, so the caller's assertions decide.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Advances the main looper clock by 20 ms so tasks posted with a short delay also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
