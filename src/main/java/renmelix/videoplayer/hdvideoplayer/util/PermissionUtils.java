package renmelix.videoplayer.hdvideoplayer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * True when the app may write system settings. Otherwise the system's screen where that is
     * granted is opened for this package.
     */
    public static boolean checkSystemWritePermission(Context context) {
        boolean permission = Settings.System.canWrite(context);
        if (!permission) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        }
        return permission;
    }
}
