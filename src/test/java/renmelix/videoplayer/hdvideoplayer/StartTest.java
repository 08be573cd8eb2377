package renmelix.videoplayer.hdvideoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import renmelix.videoplayer.hdvideoplayer.activity.MainActivity;
import renmelix.videoplayer.hdvideoplayer.util.VideoUtil;

public class StartTest extends AppTest {

    @Test
    public void firstPageListsEveryVideoNewestFirst() throws Exception {
        addVideo(folder("Movies"), "old.mp4", 2048);
        addVideo(folder("Camera"), "new.mp4", 4096);

        RecyclerView list = page(start(), 0);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("new.mp4", text(row(list, 1), R.id.videoTitle));
        assertEquals("old.mp4", text(row(list, 2), R.id.videoTitle));
    }

    @Test
    public void withoutPermissionsAsksAndShowsPagesOnlyOnceGranted() throws Exception {
        addVideo(folder("Movies"), "clip.mp4", 2048);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertArrayEquals(VideoUtil.getPermissionList(), shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("f0"));

        shadowOf(app).grantPermissions(VideoUtil.getPermissionList());
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                VideoUtil.getPermissionList(), new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(2, page(activity, 0).getAdapter().getItemCount());
    }
}
