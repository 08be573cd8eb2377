/*
 * Supplies the three pages of a ViewPager2, which are all videos, folders and play history, each
 * created fresh from its fragment's newInstance.
 */
package renmelix.videoplayer.hdvideoplayer.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import renmelix.videoplayer.hdvideoplayer.fragment.AllVideoListFragment;
import renmelix.videoplayer.hdvideoplayer.fragment.FolderListFragment;
import renmelix.videoplayer.hdvideoplayer.fragment.VideoHistoryFragment;

public class ViewPagerAdapter extends FragmentStateAdapter {
    
    private Context context;
    
    private static final int FRAGMENT_NUMBER = 3;
    
    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.context = fragmentActivity;
        
    }
    
    @Override
    public Fragment createFragment(int position) {
        // getItemCount is 3, so the pager asks only for positions 0, 1 and 2 and gets one of the
        // three fragments.
        if (position == 0)
            return AllVideoListFragment.newInstance();
        else if (position == 1)
            return FolderListFragment.newInstance();
        else if (position == 2)
            return VideoHistoryFragment.newInstance();
        else
            return null;
    }
    
    @Override
    public int getItemCount() {
        return FRAGMENT_NUMBER;
    }
}
