/*
 * Fills a RecyclerView with a FolderListAdapter over VideoUtil.folderList. The list is read once
 * each time the view is created, so it keeps those folders until the view is built again.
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
import renmelix.videoplayer.hdvideoplayer.adapter.FolderListAdapter;
import renmelix.videoplayer.hdvideoplayer.util.VideoUtil;

/**
 * One card per folder that holds videos.
 */
public class FolderListFragment extends Fragment {

    public static FolderListFragment newInstance() {
        return new FolderListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        // The folder list is read on the main thread while the view is being inflated.
        recyclerView.setAdapter(new FolderListAdapter(getActivity(), VideoUtil.folderList(getActivity())));
        return recyclerView;
    }
}
