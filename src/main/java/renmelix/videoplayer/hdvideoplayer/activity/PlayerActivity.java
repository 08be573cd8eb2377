/*
 * Plays one video with the platform VideoView and MediaController, while two seek bars share this
 * activity as their listener. onProgressChanged tells the bars apart by comparing against the
 * stored brightness bar, so any other bar counts as the volume bar. Both bars are seeded from the
 * current system values before the listener is attached.
 */
package renmelix.videoplayer.hdvideoplayer.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import renmelix.videoplayer.hdvideoplayer.R;

/**
 * Plays the file of the extra "video_path" under the title of the extra "title". One bar writes
 * the screen brightness, which needs the write-settings permission; the other sets the media
 * volume.
 */
public class PlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Kept so onProgressChanged can tell the brightness bar from the volume bar.
     */
    private SeekBar brightnessBar;
    private AudioManager audioManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        setTitle(getIntent().getStringExtra("title"));

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("video_path"));
        videoView.start();

        brightnessBar = findViewById(R.id.brightness_bar);
        // System screen brightness runs from 0 to 255; 128 is used when the setting has no value
        // yet.
        brightnessBar.setMax(255);
        brightnessBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128));
        // Attached after setProgress, so seeding the bar does not write the current brightness
        // straight back.
        brightnessBar.setOnSeekBarChangeListener(this);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        SeekBar volumeBar = findViewById(R.id.volume_bar);
        // The bar spans the music stream's own steps, so each progress value is a volume index one
        // to one.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Same order as for brightness: the starting volume is not written back on creation.
        volumeBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a setProgress from code also writes the setting or the
        // volume.
        if (seekBar == brightnessBar) {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
        } else {
            // Flags of 0 change the volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
