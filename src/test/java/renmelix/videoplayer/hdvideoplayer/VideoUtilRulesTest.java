/*
 * Checks VideoUtil's formatting and media-store rules under the AppTest base class. Some tests
 * call VideoUtil directly with fixed numbers. Others first insert rows through the base class's
 * addVideo or the content resolver, then read them back through VideoUtil or through the first
 * page's list. createdDateReadsSeconds changes the JVM's default time zone and puts it back in
 * finally, so later tests keep their zone.
 */
package renmelix.videoplayer.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.MediaStore.Video.Media;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import renmelix.videoplayer.hdvideoplayer.model.Folder;
import renmelix.videoplayer.hdvideoplayer.model.Video;
import renmelix.videoplayer.hdvideoplayer.util.VideoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

public class VideoUtilRulesTest extends AppTest {

    @Test
    public void durationKeepsCountingHoursPast24() {
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s.
        assertEquals("01:02:05", VideoUtil.duration(3725000));
        // 90000000 ms is 25 hours, so the hour field must not wrap at 24.
        assertEquals("25:00:00", VideoUtil.duration(90000000));
    }

    @Test
    public void sizeSwitchesFromKbToMbAtOneMebibyteWithTheAdaptersUnit() throws Exception {
        addVideo(folder("Movies"), "big.mp4", 1048576);
        // One byte under 1048576 is 1023.999 KB, and the assertion expects it shown as 1023, not
        // rounded up to 1024.
        addVideo(folder("Movies"), "small.mp4", 1048575);

        RecyclerView list = page(start(), 0);

        assertEquals("1023 KB", text(row(list, 1), R.id.size));
        assertEquals("1 MB", text(row(list, 2), R.id.size));
    }

    @Test
    public void createdDateReadsSeconds() {
        TimeZone zone = TimeZone.getDefault();
        // UTC fixes the calendar day, so the result does not depend on the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // The value is in seconds; read as milliseconds it would land about 20 days after the
            // epoch.
            assertEquals("14-Nov-2023", VideoUtil.createdDate(1700000000L));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void videoByFolderSkipsRowsWithoutPathAndNamesBlankOnes() throws Exception {
        long named = addVideo(folder("Movies"), "", 2048);
        ContentValues noPath = new ContentValues();
        noPath.put(Media.DISPLAY_NAME, "lost.mp4");
        // This row has no DATA path, so it must be left out, while the row with an empty name is
        // kept.
        app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, noPath);

        ArrayList<Video> videos = VideoUtil.videoByFolder(app, null, null);

        assertEquals(1, videos.size());
        assertEquals(named, videos.get(0).getId());
        assertEquals("Unknown Video", videos.get(0).getTitle());
    }

    @Test
    public void folderListCountsPerFolderPathNotPerName() throws Exception {
        // Both folders are named Movies but sit under different parents, so they must count as 1
        // and 2, not as one folder of 3.
        addVideo(new File(folder("a"), "Movies"), "1.mp4", 2048);
        addVideo(new File(folder("b"), "Movies"), "2.mp4", 2048);
        addVideo(new File(folder("b"), "Movies"), "3.mp4", 2048);

        ArrayList<Folder> folders = VideoUtil.folderList(app);

        assertEquals(2, folders.size());
        assertEquals("Movies", folders.get(0).getName());
        assertEquals(3, folders.get(0).getNumOfVideos() + folders.get(1).getNumOfVideos());
        assertEquals(1, Math.min(folders.get(0).getNumOfVideos(), folders.get(1).getNumOfVideos()));
    }

    @Test
    public void emptyHistoryAndUnknownIdsGiveNothing() throws Exception {
        addVideo(folder("Movies"), "clip.mp4", 2048);

        assertTrue(VideoUtil.getVideoListPref(app).isEmpty());
        assertEquals(0, VideoUtil.renameVideo(app, "new.mp4", "/x/new.mp4", 99));
        assertEquals(0, VideoUtil.removeVideo(app, 99));
        assertEquals("clip.mp4", VideoUtil.videoByFolder(app, null, null).get(0).getTitle());
    }
}
