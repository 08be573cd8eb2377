/*
 * Checks the folders page and the history page: folder cards with their counts, opening a folder
 * over the pager and going back, and history entries added by plays and removed by deletes. Row
 * order is not asserted here, so rows are compared as sets of texts.
 */
package renmelix.videoplayer.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import renmelix.videoplayer.hdvideoplayer.activity.MainActivity;
import renmelix.videoplayer.hdvideoplayer.fragment.VideoListByCategoryFragment;

import java.util.HashSet;
import java.util.Set;
import java.util.StringJoiner;

public class FoldersAndHistoryTest extends AppTest {

    /** The rows' texts of the given views, joined with ": ". */
    private static Set<String> rows(RecyclerView list, int... ids) {
        Set<String> texts = new HashSet<>();
        // Visits every adapter item, so each row must be laid out for row() to find it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            StringJoiner joined = new StringJoiner(": ");
            for (int id : ids) {
                joined.add(text(row(list, i), id));
            }
            texts.add(joined.toString());
        }
        return texts;
    }

    @Test
    public void foldersPageShowsEachFolderWithItsCount() throws Exception {
        addVideo(folder("Movies"), "a.mp4", 2048);
        addVideo(folder("Movies"), "b.mp4", 2048);
        addVideo(folder("Camera"), "c.mp4", 2048);
        // A video directly in the root of external storage shows as the card "Internal Storage".
        addVideo(Environment.getExternalStorageDirectory(), "d.mp4", 2048);

        RecyclerView cards = page(start(), 1);

        assertEquals(Set.of("Movies: 2", "Camera: 1", "Internal Storage: 1"), rows(cards, R.id.folderTitle, R.id.itemCount));
    }

    @Test
    public void folderCardOpensItsVideosWithRowActionsAndBackReturns() throws Exception {
        addVideo(folder("Movies"), "a.mp4", 2048);
        addVideo(folder("Camera"), "c.mp4", 2048);
        addVideo(folder("Movies"), "b.mp4", 2048);
        MainActivity activity = start();
        RecyclerView cards = page(activity, 1);
        // Card order is not fixed, so the Movies card's index is taken from the first card's
        // title.
        int movies = text(row(cards, 0), R.id.folderTitle).equals("Movies") ? 0 : 1;

        // Clicking a card puts a VideoListByCategoryFragment into R.id.container.
        row(cards, movies).performClick();
        idle();

        Object shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof VideoListByCategoryFragment);
        RecyclerView videos = (RecyclerView) ((VideoListByCategoryFragment) shown).requireView();
        assertEquals(Set.of("a.mp4", "b.mp4"), rows(videos, R.id.videoTitle));
        // A folder's rows have the same popup; delete opens a dialog with a yes button.
        popupAction(videos, 0, R.id.delete_btn);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn));

        // Back removes the folder list from the container and leaves the pager on the folders
        // page.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void historyShowsPlayedVideosAndDropsDeletedOne() throws Exception {
        addVideo(folder("Movies"), "a.mp4", 2048);
        addVideo(folder("Movies"), "b.mp4", 2048);
        addVideo(folder("Movies"), "c.mp4", 2048);
        MainActivity activity = start();
        // Visiting the history page first creates its fragment empty; returning later resumes it
        // and reloads the history.
        assertEquals(0, page(activity, 2).getAdapter().getItemCount());
        RecyclerView all = page(activity, 0);
        // Row 0 holds the banner, and rows 1 and 2 are c.mp4 and b.mp4, newest first; a thumbnail
        // click plays that row.
        row(all, 1).findViewById(R.id.thumbnail).performClick();
        row(all, 2).findViewById(R.id.thumbnail).performClick();

        assertEquals(Set.of("c.mp4", "b.mp4"), rows(page(activity, 2), R.id.videoTitle));

        // Deleting c.mp4 at row 1 removes its history entry as well, leaving b.mp4.
        deleteRow(page(activity, 0), 1, R.id.yes_btn);

        assertEquals(Set.of("b.mp4"), rows(page(activity, 2), R.id.videoTitle));
    }
}
