/*
 * Shows the play history from VideoUtil.getVideoListPref in a VideoListAdapter. The view is built
 * once and the adapter is replaced on every resume.
 */
package renmelix.videoplayer.hdvideoplayer.fragment;

import android.os.Bundle;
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
 * The videos played, loaded again each time the page shows.
 */
public class VideoHistoryFragment extends Fragment {
    /**
     * Held from onCreateView so onResume can swap in a fresh adapter.
     */
    private RecyclerView recyclerView;

    public static VideoHistoryFragment newInstance() {
        return new VideoHistoryFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copied into a list of Object because the adapter takes mixed items; plays and deletions
        // made while the page was hidden show up when it resumes.
        ArrayList<Object> videoList = new ArrayList<>(VideoUtil.getVideoListPref(getActivity()));
        recyclerView.setAdapter(new VideoListAdapter(getActivity(), videoList));
    }
}
