/*
 * Lists the videos of one folder, picked by the "folderName" argument, through a VideoListAdapter
 * with no banner row.
 */
package renmelix.videoplayer.hdvideoplayer.fragment;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import renmelix.videoplayer.hdvideoplayer.R;
import renmelix.videoplayer.hdvideoplayer.adapter.VideoListAdapter;
import renmelix.videoplayer.hdvideoplayer.util.VideoUtil;

import java.util.ArrayList;

/**
 * The videos of the folder named by the argument "folderName".
 */
public class VideoListByCategoryFragment extends Fragment {

    /**
     * Sets no arguments, so the caller must add "folderName" before the view is created, or
     * requireArguments throws IllegalStateException.
     */
    public static VideoListByCategoryFragment newInstance() {
        return new VideoListByCategoryFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        String folderName = requireArguments().getString("folderName");
        // The name goes in as a bound "?" argument, so quotes in a folder name cannot alter the
        // selection. It matches only the bucket display name, so folders of the same name in
        // different places are listed together.
        ArrayList<Object> videoList = new ArrayList<>(VideoUtil.videoByFolder(getActivity(),
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{folderName}));
        recyclerView.setAdapter(new VideoListAdapter(getActivity(), videoList));
        return recyclerView;
    }
}
