/*
 * Shows folders as cards with their name and video count, and opens a list of that folder's videos
 * when a card is tapped. onBindViewHolder fills each row from folderList and attaches a click
 * handler that puts a VideoListByCategoryFragment into R.id.container, passing the folder name
 * under the "folderName" argument key. The Context given at construction must be an
 * AppCompatActivity, because the click handler casts it to reach the support fragment manager.
 */
package renmelix.videoplayer.hdvideoplayer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import renmelix.videoplayer.hdvideoplayer.R;
import renmelix.videoplayer.hdvideoplayer.fragment.VideoListByCategoryFragment;
import renmelix.videoplayer.hdvideoplayer.model.Folder;

import java.util.ArrayList;

public class FolderListAdapter  extends RecyclerView.Adapter<FolderListAdapter.FolderViewHolder> {

    private ArrayList<Folder> folderList;

    private Context context;

    public FolderListAdapter(Context context, ArrayList<Folder> folderList) {
        this.context = context;
        this.folderList = folderList;
        // Stable ids are turned on here; getItemId gives each row its own.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the row index, so three folders get the ids 0, 1 and 2.
        return position;
    }


    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_list, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {

        holder.tvTitle.setText(folderList.get(position).getName());
        holder.tvCount.setText(String.valueOf(folderList.get(position).getNumOfVideos()));
        holder.folderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast throws ClassCastException if the adapter was built with a Context that
                // is not an AppCompatActivity, such as an application context.
                AppCompatActivity activity=(AppCompatActivity)context;
                VideoListByCategoryFragment fragment = VideoListByCategoryFragment.newInstance();
                Bundle args = new Bundle();
                args.putString("folderName",folderList.get(position).getName());
                fragment.setArguments(args);
                // replace swaps out whatever fragment is in R.id.container, and addToBackStack
                // lets Back return to the folder list.
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so RecyclerView shows no rows instead of failing.
        if(folderList!=null){
            return  folderList.size();
        }else {
            return 0;
        }
    }

    class FolderViewHolder extends RecyclerView.ViewHolder  {

        private TextView tvTitle, tvCount;
        private CardView folderCard;

        FolderViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.folderTitle);
            tvCount = view.findViewById(R.id.itemCount);
            folderCard = view.findViewById(R.id.folder_card);
        }
    }
}
