/*
 * Checks start-up: the all-videos page lists a banner and then every video, newest first. Pages
 * appear only once permissions are granted. A recycled row ends up with the thumbnail of the video
 * it was last bound to.
 */
package renmelix.videoplayer.hdvideoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import renmelix.videoplayer.hdvideoplayer.activity.MainActivity;
import renmelix.videoplayer.hdvideoplayer.util.VideoUtil;

import java.io.File;
import java.io.FileOutputStream;

public class StartTest extends AppTest {

    @Test
    public void firstPageListsEveryVideoNewestFirst() throws Exception {
        addVideo(folder("Movies"), "old.mp4", 2048);
        addVideo(folder("Camera"), "new.mp4", 4096);

        RecyclerView list = page(start(), 0);

        // Three items: the banner and two videos.
        assertEquals(3, list.getAdapter().getItemCount());
        // new.mp4 was added last, so it comes first after the banner.
        assertEquals("new.mp4", text(row(list, 1), R.id.videoTitle));
        assertEquals("old.mp4", text(row(list, 2), R.id.videoTitle));
    }

    @Test
    public void withoutPermissionsAsksAndShowsPagesOnlyOnceGranted() throws Exception {
        addVideo(folder("Movies"), "clip.mp4", 2048);
        // Built without granting permissions, so onCreate requests them and shows no pages.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertArrayEquals(VideoUtil.getPermissionList(), shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No page fragment exists before the grant.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("f0"));

        shadowOf(app).grantPermissions(VideoUtil.getPermissionList());
        // The result is delivered by hand; MainActivity re-checks the held permissions, so the
        // grant just made counts, not the results array.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                VideoUtil.getPermissionList(), new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Banner plus clip.mp4.
        assertEquals(2, page(activity, 0).getAdapter().getItemCount());
    }

    /** Writes a square picture of the given width as the video file, so its thumbnail has that width. */
    private static void picture(File file, int width) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int thumbnailWidth(RecyclerView.ViewHolder holder) {
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        // 0 while no bitmap is shown.
        return thumbnail.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void recycledRowShowsOnlyTheThumbnailOfItsNewVideo() throws Exception {
        // Added first, so newest-first order puts it last: at position 9, after the banner and
        // eight clips, with clip7 at position 1.
        addVideo(folder("Movies"), "below the screen.mp4", 2048);
        picture(new File(folder("Movies"), "below the screen.mp4"), 10);
        for (int i = 0; i < 8; i++) {
            addVideo(folder("Movies"), "clip" + i + ".mp4", 2048);
        }
        picture(new File(folder("Movies"), "clip7.mp4"), 20);
        RecyclerView list = page(start(), 0);
        // Waits until position 1 shows clip7's 20-pixel thumbnail, then checks that position 9 is
        // not laid out.
        waitFor(() -> thumbnailWidth(list.findViewHolderForAdapterPosition(1)) == 20);
        assertNull(list.findViewHolderForAdapterPosition(9));

        // A row scrolled away is bound to the video below the screen, then at once back to the
        // first one, whose thumbnail is already loaded; a second row loads the one below as well.
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        RecyclerView.ViewHolder other = list.getAdapter().createViewHolder(list, 0);
        // Two holders bound to position 9 both start loading its 10-pixel thumbnail; recycled is
        // then bound back to position 1.
        list.getAdapter().bindViewHolder(recycled, 9);
        list.getAdapter().bindViewHolder(other, 9);
        list.getAdapter().bindViewHolder(recycled, 1);
        waitFor(() -> thumbnailWidth(other) == 10);

        assertEquals(10, thumbnailWidth(other));
        // The late 10-pixel result must not land in the holder now bound to position 1, which
        // keeps its 20-pixel thumbnail.
        assertEquals(20, thumbnailWidth(recycled));
    }
}
