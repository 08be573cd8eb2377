/*
 * Static helpers for a video player built on MediaStore and SharedPreferences. folderList reads
 * every external video path, groups the paths by parent directory and counts them. videoByFolder
 * turns a query with a caller-chosen filter into Video objects, and renameVideo and removeVideo
 * update or delete one row by _ID. A history list is kept as a single Gson JSON string under one
 * preferences key and is read back with duplicates dropped. The other helpers format durations,
 * sizes and dates, round bitmap corners and check runtime permissions.
 */
package renmelix.videoplayer.hdvideoplayer.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import renmelix.videoplayer.hdvideoplayer.model.Folder;
import renmelix.videoplayer.hdvideoplayer.model.Video;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VideoUtil {
    /**
     * Preferences file name and key holding the JSON history list; the getter and setter below
     * must use the same pair to see each other's data.
     */
    private static final String PREFS_TAG = "SharedPrefs";
    private static final String VIDEO_TAG = "VideoHistory";

    /**
     * Returns false at the first permission not granted. A null context, a null array or an empty
     * array skips the loop and yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Hours are not wrapped at 24; minutes and seconds are what remains after whole hours and
     * whole minutes. For example, 3723000 ms gives 1 h, 62 - 60 = 2 min and 3723 - 3720 = 3 s, so
     * "01:02:03".
     */
    public static String duration(long millis) {
        // Formatted as hh:mm:ss
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Returns a bare number with no unit: megabytes once the size reaches 1024 KB, else kilobytes,
     * both rounded down. For example, 5000000 bytes is 4882 KB, so the result is "4", while 500000
     * bytes gives "488".
     */
    public static String size(long bytes) {


        long kb = bytes / 1024;
        long mb = kb / 1024;

        return String.valueOf((kb >= 1024) ? mb : kb);
    }

    /**
     * The input is seconds since the epoch, the unit MediaStore uses for DATE_ADDED, so it is
     * scaled by 1000 to the milliseconds Date expects.
     */
    public static String createdDate(long seconds) {

        return DateFormat.format("dd-MMM-yyyy", new Date(seconds * 1000L)).toString();
    }

    public static ArrayList<Video> getVideoListPref(Context context) {
        Gson gson = new Gson();
        SharedPreferences preferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
        String jsonString = preferences.getString(VIDEO_TAG, "");
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds Video objects
        // rather than untyped maps.
        Type type = new TypeToken<ArrayList<Video>>(){}.getType();
        // Error check if it is the first run of the application, will return an empty ArrayList
        if(!TextUtils.isEmpty(jsonString)){
            ArrayList<Video> videoHolderList = gson.fromJson(jsonString, type);
            // The HashSet drops entries that Video's equals and hashCode treat as equal, but the
            // stored order is not kept in the returned list.
            HashSet<Video> ret = new HashSet<>(videoHolderList);
            return new ArrayList<>(ret);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the whole stored list with one JSON string. apply() writes to disk in the
     * background, yet a later getVideoListPref in the same process already sees the new value.
     */
    public static void setVideoListPref(Context context, ArrayList<Video> videos) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(videos);
        SharedPreferences preferences = context.getSharedPreferences(PREFS_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putString(VIDEO_TAG, jsonString);
        prefsEditor.apply();
    }

    /**
     * Paints the source through a clamped shader into a new bitmap of the same size and config, so
     * only the rounded rectangle is drawn. pixels is the corner radius on both axes, and the
     * source bitmap is left unchanged.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        final RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        return output;
    }

    /**
     * newName is used as the new display name and must contain a dot. For example, "clip.mp4"
     * gives the title "clip". Returns the number of rows updated; 0 means no row had this id.
     */
    public static int renameVideo(Context context, String newName, String path, long id) {
        ContentValues values = new ContentValues();
        // lastIndexOf returns -1 when the name has no dot, and substring then throws
        // StringIndexOutOfBoundsException.
        values.put(MediaStore.Video.Media.TITLE, newName.substring(0, newName.lastIndexOf(".")));
        values.put(MediaStore.Video.Media.DISPLAY_NAME, newName);
        // DATA is overwritten with the given path, so the caller must pass the path the row should
        // hold after the rename.
        values.put(MediaStore.Video.Media.DATA, path);
        ContentResolver contentResolver = context.getContentResolver();
        int retVal = contentResolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Video.Media._ID + "=?", new String[]{String.valueOf(id)});
        Log.i("Return Type of Rename", String.valueOf(retVal));
        return retVal;
    }

    public static int removeVideo(Context context, long id) {
        String selection = MediaStore.Video.Media._ID + " ='" + id + "'";
        ContentResolver contentResolver = context.getContentResolver();
        // Returns the number of rows deleted, which is 0 when no video had this id.
        int retVal = contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection, null);
        Log.i("Return Type of Delete", String.valueOf(retVal));
        return retVal;
    }

    public static ArrayList<Folder> folderList(Context context) {
        ArrayList<Folder> folderList = new ArrayList<Folder>();
        HashMap<String, Integer> folderHolder = new HashMap<>();

        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Only the path column is read, because folder names and counts are derived entirely from
        // the paths.
        String[] projection = {MediaStore.Video.Media.DATA};
        String sortOrder = MediaStore.Video.Media._ID + " DESC";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(contentUri, projection, null, null, sortOrder);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        if (!TextUtils.isEmpty(data)) {
                            // The parent directory is the path up to its last slash. For example,
                            // /storage/Movies/a.mp4 and /storage/Movies/b.mp4 end up as one key
                            // with count 2. A path with no slash makes substring throw, which the
                            // catch below logs.
                            String folder = data.substring(0,data.lastIndexOf("/"));
                            if (folderHolder.containsKey(folder)) {
                                int count = folderHolder.get(folder);
                                folderHolder.put(folder,count + 1);
                            } else {
                                folderHolder.put(folder,1);
                            }
                        }
                    } while (cursor.moveToNext());
                    // HashMap iteration has no fixed order, so the _ID DESC sort from the query
                    // does not carry over to the returned folders.
                    for (Map.Entry<String, Integer> entry : folderHolder.entrySet()) {
                        String folder = entry.getKey();
                        Folder folders = new Folder();
                        folders.setPath(folder);
                        // The external storage root itself gets a fixed label; every other folder
                        // is named by its last path segment.
                        if (folder.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                            folders.setName("Internal Storage");
                        } else {
                            folders.setName(folder.substring(folder.lastIndexOf("/") + 1));
                        }
                        folders.setNumOfVideos(entry.getValue());
                        folderList.add(folders);
                    }
                    Log.i("FolderListSize", String.valueOf(folderList.size()));

                    return folderList;
                }
            } catch (Exception ex) {
                Log.i("folderListException", ex.getMessage());
            } finally {
                cursor.close();
            }
        }

        // Reached when there is no cursor or no rows, which gives an empty list, or after an
        // exception, which gives whatever folders were added before it.
        return folderList;
    }

    /**
     * selection and selectionArgument are passed straight to the query, with ? placeholders filled
     * from the arguments in order. Passing null for both returns every external video, newest _ID
     * first.
     */
    public static ArrayList<Video> videoByFolder(Context context, String selection, String[] selectionArgument) {
        ArrayList<Video> videoList = new ArrayList<Video>();

        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED};
        String sortOrder = MediaStore.Video.Media._ID + " DESC";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgument, sortOrder);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                        // Rows without a file path are skipped, and a missing display name is
                        // replaced so that every Video has a name.
                        if (!TextUtils.isEmpty(data)) {
                            if (TextUtils.isEmpty(name)) {
                                name = "Unknown Video";
                            }
                            videoList.add(new Video(name, dateAdded,data, id, duration, size));
                        }
                    } while (cursor.moveToNext());
                    Log.i("VideoListSize", String.valueOf(videoList.size()));

                    return videoList;
                }
            } catch (Exception ex) {
                Log.i("videoListException", ex.getMessage());
            } finally {
                cursor.close();
            }
        }

        // As in folderList, this is reached with an empty list when there is no cursor or no rows,
        // or with the videos collected before an exception.
        return videoList;
    }

    /**
     * Builds a new array on each call, in the form hasPermissions accepts as its varargs.
     */
    public static String[] getPermissionList(){
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    }


}
