/*
 * Shows the three-page pager only once every permission from VideoUtil.getPermissionList() is
 * held. onCreate either builds the pages at once or asks for the permissions.
 * onRequestPermissionsResult builds the pages when the answer comes back.
 */
package renmelix.videoplayer.hdvideoplayer.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import renmelix.videoplayer.hdvideoplayer.R;
import renmelix.videoplayer.hdvideoplayer.adapter.ViewPagerAdapter;
import renmelix.videoplayer.hdvideoplayer.util.VideoUtil;

/**
 * Asks for the permissions first; once they are granted, shows the three pages. R.id.container
 * holds the pager, so a folder's list replaces them until Back.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code matched in onRequestPermissionsResult, so answers to any other request are
     * ignored.
     */
    private static final int PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (VideoUtil.hasPermissions(this, VideoUtil.getPermissionList())) {
            showPages();
        } else {
            ActivityCompat.requestPermissions(this, VideoUtil.getPermissionList(), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks the held permissions instead of reading grantResults; if any is still missing,
        // the pager keeps no adapter and nothing asks again.
        if (requestCode == PERMISSION_REQUEST && VideoUtil.hasPermissions(this, VideoUtil.getPermissionList())) {
            showPages();
        }
    }

    private void showPages() {
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        // Until this runs the pager has no adapter, so no page fragment exists.
        viewPager.setAdapter(new ViewPagerAdapter(this));
    }
}
