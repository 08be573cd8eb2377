/*
 * Lists videos mixed with banner AdView entries in one RecyclerView, and handles play, rename,
 * share, delete and title search for them. Rows come from videoList, an Object list in which Video
 * items get a video row and any other entry is bound as an AdView. Tapping a thumbnail records the
 * video in the play history kept in SharedPreferences and starts PlayerActivity. The row's menu
 * button opens a popup whose rename and delete dialogs change the file through VideoUtil, then
 * update videoList and the stored history to match. getFilter swaps videoList for a filtered list
 * while copyVideoList keeps the full one.
 */
package renmelix.videoplayer.hdvideoplayer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdView;

import renmelix.videoplayer.hdvideoplayer.R;
import renmelix.videoplayer.hdvideoplayer.activity.PlayerActivity;
import renmelix.videoplayer.hdvideoplayer.model.Video;
import renmelix.videoplayer.hdvideoplayer.util.InterstitialAdd;
import renmelix.videoplayer.hdvideoplayer.util.PermissionUtils;
import renmelix.videoplayer.hdvideoplayer.util.VideoUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    /**
     * Rows on screen. After a search this is replaced by the filtered list, so positions captured
     * in click handlers refer to this list.
     */
    private ArrayList<Object> videoList;

    /**
     * Full list kept for search. It stays null until the first filter run sets it to the list
     * shown at that moment.
     */
    private ArrayList<Object> copyVideoList;

    private final static int BANNER_AD_VIEW_TYPE = 1;
    private final static int ITEM_VIEW_TYPE = 0;

    /**
     * Created each time a row popup opens; the rename and delete dialogs opened from that popup
     * use it to show an ad after a success.
     */
    private InterstitialAdd interstitialAdd;

    public VideoListAdapter(Context context, ArrayList<Object> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    public class AdViewHolder extends  RecyclerView.ViewHolder {

        AdViewHolder(View itemView) {
            super(itemView);

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // Any view type other than the banner type gets a video row layout.
        if (viewType != BANNER_AD_VIEW_TYPE) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list, parent, false);
            viewHolder = new VideoViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_xml, parent, false);
            viewHolder = new VideoListAdapter.AdViewHolder(view);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() != BANNER_AD_VIEW_TYPE) {
            final VideoViewHolder videoDetailViewHolder = (VideoViewHolder) holder;

            if (videoList != null && videoList.get(position) instanceof Video) {
                final Video video = (Video) videoList.get(position);

                RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                        .asBitmap()
                        .load(Uri.fromFile(new File(video.getPath())))
                        .centerCrop();

                // A CustomTarget is used so the bitmap can be rounded before it reaches the
                // ImageView. A recycled row first drops the load of its previous video, which
                // would otherwise set that video's thumbnail here when it finishes.
                Glide.with(context).clear(videoDetailViewHolder.thumbTarget);
                videoDetailViewHolder.thumbTarget = requestBuilder.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //set value to View
                        videoDetailViewHolder.thumb.setImageBitmap(VideoUtil.getRoundedCornerBitmap(resource, 150));

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

                videoDetailViewHolder.tvTitle.setText(video.getTitle());
                videoDetailViewHolder.tvCreated.setText(VideoUtil.createdDate(video.getCreatedAt()));
                videoDetailViewHolder.tvDuration.setText(VideoUtil.duration(video.getDuration()));

                // Below 1024 KB the size is labelled KB, otherwise MB: 500000 bytes gives 488 and
                // a KB label, while 5000000 bytes gives 4882 and an MB label.
                if (video.getSize() / 1024 < 1024) {
                    videoDetailViewHolder.tvSize.setText(VideoUtil.size(video.getSize()) + " KB");
                } else {
                    videoDetailViewHolder.tvSize.setText(VideoUtil.size(video.getSize()) + " MB");
                }


                videoDetailViewHolder.thumb.setOnClickListener(view -> {

                    // Playback starts only when the app may modify system settings, which the
                    // toast links to brightness and volume control in the player.
                    if (PermissionUtils.checkSystemWritePermission(context)) {

                        ArrayList<Video> list;
                        SharedPreferences preferences = context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);

                        // Each play appends to the stored history, so a video played twice appears
                        // twice; with no stored key a new one-entry list is started.
                        if (preferences.contains("VideoHistory")){
                            list = VideoUtil.getVideoListPref(context);
                            list.add(video);
                        }else {
                            list = new ArrayList<>();
                            list.add(video);
                        }

                        VideoUtil.setVideoListPref(context, list);

                        // PlayerActivity receives the title and file path as extras.
                        Intent videoIntent = new Intent(context, PlayerActivity.class);
                        videoIntent.putExtra("title", video.getTitle());
                        videoIntent.putExtra("video_path", video.getPath());
                        context.startActivity(videoIntent);

                    } else {

                        Toast.makeText(context,"Setting modify permission Required for Brightness and Volume change.",Toast.LENGTH_SHORT).show();
                    }

                });

                videoDetailViewHolder.touchContext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index at bind time; after a delete, the range rebind
                        // refreshes it for the rows that moved.
                        showPopup(v, context, video.getPath(), video.getId(), video.getTitle(), position);
                    }
                });

            }
        } else {

            try {
                // The entry at an ad position is expected to be an AdView; a failed cast is caught
                // and only logged, which leaves the row empty.
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                AdView adView = (AdView) videoList.get(position);
                ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;
                // Clearing the container first drops any ad left from the last bind of this
                // recycled row.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view can have only one parent, so the AdView is detached from the row that
                // held it before; otherwise addView would throw IllegalStateException.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adCardView.addView(adView);
            } catch (Exception e) {
                Log.i("ClassCastException", e.getMessage());
            }
        }

    }


    @Override
    public int getItemCount() {
        if (videoList != null) {
            return videoList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Any entry that is not a Video counts as a banner ad, so videoList is expected to hold
        // only Video and AdView objects.
        if (videoList.get(position) instanceof Video) {
            return ITEM_VIEW_TYPE;
        } else {
            return BANNER_AD_VIEW_TYPE;
        }
    }


    class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;

        private TextView tvTitle, tvCreated, tvDuration, tvSize;

        private ImageButton touchContext;

        /**
         * Glide target of this row's current thumbnail load, kept so the next bind can cancel it.
         */
        private CustomTarget<Bitmap> thumbTarget;

        VideoViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.thumbnail);
            tvTitle = view.findViewById(R.id.videoTitle);
            tvCreated = view.findViewById(R.id.date_created);
            tvDuration = view.findViewById(R.id.duration);
            tvSize = view.findViewById(R.id.size);
            touchContext = view.findViewById(R.id.touchContext);
        }
    }


    /**
     * Opens a centered menu with rename, share and delete for one video; the button handlers
     * capture the id, path, title and position and pass them on.
     */
    private void showPopup(View v, final Context context, final String path, final long id, final String title, final int position){

        LayoutInflater inflater = LayoutInflater.from(context);
        View popup = inflater.inflate(R.layout.activity_popup_window,null);

        final PopupWindow popupMenu = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable lets the popup receive key events such as Back.
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(false);
        popupMenu.update();
        popupMenu.showAtLocation(v, Gravity.CENTER, 0,0);

        Button rename = popup.findViewById(R.id.rename_btn);
        Button share = popup.findViewById(R.id.share_btn);
        Button delete = popup.findViewById(R.id.delete_btn);

        // Assigned before the buttons are wired, so a rename or delete started from this popup
        // finds an InterstitialAdd to check.
        interstitialAdd=new InterstitialAdd(context);

        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRenameDialog(context, path, id, title, position);
                popupMenu.dismiss();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("video/mp4");
                // The file is shared by a file Uri, and the MIME type is set to video/mp4 for
                // every file.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                context.startActivity(Intent.createChooser(intent, "Share Video!"));
                popupMenu.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeleteDialog(context, id, position);
                popupMenu.dismiss();
            }
        });

    }



    /**
     * Asks for a new base name and renames the file through VideoUtil, keeping the old extension.
     * On success it updates the shown row and any history entries with the same id, and may show
     * an interstitial.
     */
    private void openRenameDialog(final Context context, final String path, final long id, final String title, final int position) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.rename_layout, null);

        final EditText renameEt = layout.findViewById(R.id.rename_edit_text);
        Button cancelBtn = layout.findViewById(R.id.cancel_btn);
        Button renameBtn = layout.findViewById(R.id.rename_btn);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(layout);

        // The field shows the title without its extension: "clip.mp4" gives "clip".
        renameEt.setText(title.substring(0, title.lastIndexOf(".")));

        renameEt.requestFocus();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        renameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old extension is added back, so typing "holiday" for "clip.mp4" renames the
                // file to "holiday.mp4".
                String ext = title.substring(title.lastIndexOf("."));
                String rename = renameEt.getText().toString()+ext;

                ArrayList<Video> list;

                // A return of 1 from renameVideo counts as success; any other value shows the
                // failure toast and changes nothing.
                if (VideoUtil.renameVideo(context, rename, path, id) == 1){
                    ((Video) videoList.get(position)).setTitle(rename);
                    notifyItemChanged(position);

                    SharedPreferences preferences = context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
                    if (preferences.contains("VideoHistory"))
                    {
                        list = VideoUtil.getVideoListPref(context);

                        // History can hold the same video more than once, so every entry with this
                        // id is renamed.
                        for (Video video : list){
                            if(video.getId() == id){
                                video.setTitle(rename);
                            }
                        }
                    }else {
                        list = new ArrayList<>();
                    }
                    // The history is written back even when no key existed, which stores an empty
                    // list under it.
                    VideoUtil.setVideoListPref(context, list);

                    Toast.makeText(context, "Name Change SuccessFully!", Toast.LENGTH_SHORT).show();

                    if(interstitialAdd.isInterstitialLoaded()){
                        interstitialAdd.showInterstitial();
                    }
                }else {
                    Toast.makeText(context, "Oops! rename failed", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirms, then deletes one video through VideoUtil and drops it from the shown list, the
     * search copy and the stored history.
     */
    private void openDeleteDialog(final Context context, final long id, final int position) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.confirm_dialog, null);

        Button yesBtn = layout.findViewById(R.id.yes_btn);
        Button noBtn = layout.findViewById(R.id.no_btn);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(layout);

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<Video> list;

                if (VideoUtil.removeVideo(context, id) == 1){

                    Object removed = videoList.remove(position);
                    // The full list kept for search loses it too, so clearing the search does not
                    // bring it back.
                    if (copyVideoList != null) {
                        copyVideoList.remove(removed);
                    }
                    notifyItemRemoved(position);
                    // Rebinding the rows from position onward refreshes the positions captured in
                    // their click handlers, which each moved down by one.
                    notifyItemRangeChanged(position, getItemCount());

                    SharedPreferences preferences = context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
                    if (preferences.contains("VideoHistory"))
                    {
                        list = VideoUtil.getVideoListPref(context);

                        // The iterator's remove is used because removing inside a for-each loop
                        // would throw ConcurrentModificationException; every history entry with
                        // this id is dropped.
                        Iterator<Video> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            Video video = iterator.next();
                            if (video.getId() == id) {
                                iterator.remove();
                            }
                        }
                    }else {
                        list = new ArrayList<>();
                    }
                    VideoUtil.setVideoListPref(context, list);

                    Toast.makeText(context,"Video Deleted Successfully!!", Toast.LENGTH_LONG).show();

                    if(interstitialAdd.isInterstitialLoaded()){
                        interstitialAdd.showInterstitial();
                    }

                }else {
                    Toast.makeText(context,"Video Not Deleted!!", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public Filter getFilter() {

        // Filter runs performFiltering on a worker thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                List<Object> tempList = new ArrayList<>();
                //constraint is the text to filter against.
                //copyVideoList is the data set to filter from
                if(copyVideoList == null) {
                    // The first search takes the list shown at that time as the full list; later
                    // searches filter that copy, not the last result.
                    copyVideoList = videoList;
                }
                // With a null constraint, values stays null; publishResults stores that in
                // videoList, so getItemCount then reports 0.
                if(constraint != null) {

                    int iCount;
                    if(copyVideoList != null && copyVideoList.size() > 0) {

                        iCount = copyVideoList.size();

                        for (int i = 0; i < iCount; i++) {
                            // Only Video entries are kept, so ad entries drop out of every search
                            // result.
                            if (copyVideoList.get(i) instanceof Video) {

                                String title = ((Video) (copyVideoList.get(i))).getTitle();
                                // A match is a case-insensitive substring of the title: "CAT"
                                // matches "My cat.mp4", and an empty string matches every video.
                                if (title.toLowerCase().contains(constraint.toString().toLowerCase())) {
                                    tempList.add(copyVideoList.get(i));
                                }
                            }
                        }
                    }
                    filterResults.values = tempList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // videoList now points at the result list, while copyVideoList still holds the
                // full set.
                videoList = (ArrayList<Object>) results.values;
                notifyDataSetChanged();
            }
        };
    }

}
