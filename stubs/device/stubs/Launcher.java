/*
 * Starts the app under Robolectric, its host on these machines:
 * mvn test -Dtest=Launcher -Dvideos=<folder>. Not a test: plain `mvn test` does not run it. It
 * does only the host's part: it fills the media-store stand-in with one row per video file under
 * the folder, as the device's scanner would, grants the permissions as a user would, starts
 * MainActivity, prints each row that the first page shows and writes target/launcher.png.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import renmelix.videoplayer.hdvideoplayer.R;
import renmelix.videoplayer.hdvideoplayer.activity.MainActivity;
import renmelix.videoplayer.hdvideoplayer.util.VideoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(Paths.get(System.getProperty("videos")))) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            String name = file.getFileName().toString();
            int dot = name.lastIndexOf('.');
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            if (dot > 0 && type != null && type.startsWith("video/")) {
                // Unlike the device's scanner, which reads each file's duration from its metadata,
                // these rows are given no duration, so that column stays null. The date_added
                // value also differs: it is taken from the file's last-modified time, not from
                // when the row is added.
                ContentValues values = new ContentValues();
                values.put(Media.DATA, file.toAbsolutePath().toString());
                values.put(Media.DISPLAY_NAME, name);
                values.put(Media.TITLE, name.substring(0, dot));
                values.put(Media.SIZE, Files.size(file));
                values.put(Media.DATE_ADDED, Files.getLastModifiedTime(file).toMillis() / 1000);
                application.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        shadowOf(application).grantPermissions(VideoUtil.getPermissionList());

        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("f0").requireView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.videoTitle) != null) {
                System.out.println(text(row, R.id.videoTitle) + " | " + text(row, R.id.date_created) + " | "
                        + text(row, R.id.duration) + " | " + text(row, R.id.size));
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
