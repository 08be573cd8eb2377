/*
 * Builds one list of mixed items, an AdView first and then every video VideoUtil.videoByFolder
 * returns with no selection, and hands it to a VideoListAdapter. The options menu adds a
 * collapsible SearchView whose every text change runs through that adapter's filter. The search
 * therefore works on the adapter stored in onCreateView.
 */
package renmelix.videoplayer.hdvideoplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import renmelix.videoplayer.hdvideoplayer.R;
import renmelix.videoplayer.hdvideoplayer.adapter.VideoListAdapter;
import renmelix.videoplayer.hdvideoplayer.util.VideoUtil;

import java.util.ArrayList;

/**
 * Every video of the media store, newest first, under one banner; the action bar's search box
 * filters them by title.
 */
public class AllVideoListFragment extends Fragment {
    /**
     * Set in onCreateView and read by the search listener, which fires only while the user types
     * into the shown page.
     */
    private VideoListAdapter adapter;

    public static AllVideoListFragment newInstance() {
        return new AllVideoListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for the fragment and no search item
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);

        AdView adView = new AdView(getActivity());
        // The banner is loaded once per view creation, before it takes the first slot of the list.
        adView.loadAd(new AdRequest.Builder().build());
        ArrayList<Object> videoList = new ArrayList<>();
        videoList.add(adView);
        // A null selection and null arguments leave the query unfiltered, so every video follows
        // the banner.
        videoList.addAll(VideoUtil.videoByFolder(getActivity(), null, null));

        adapter = new VideoListAdapter(getActivity(), videoList);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        SearchView searchView = new SearchView(getActivity());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; results
                // already follow each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every change, including clearing the text, which asks the adapter to
                // filter by an empty query.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
        // COLLAPSE_ACTION_VIEW shows the item as an entry that expands into the SearchView when
        // tapped.
        menu.add(R.string.search).setActionView(searchView)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }
}
