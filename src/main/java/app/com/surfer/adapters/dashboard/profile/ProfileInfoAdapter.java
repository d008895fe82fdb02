/*
 * Shows a profile's key and value facts in a RecyclerView. Each ProfileInfoBO row shows either its
 * value text or a read-only five-star rating. A null list entry stands for a spinner row, which
 * addLoadingItem appends and removeLoadingItem drops from the end. Binding also decides, row by
 * row, whether a tap does anything. On the user's own profile, a filled "currently in" row opens
 * the search screen through the Dashboard host. A rated row the user may rate reports its position
 * to ClickListeners.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.activities.Dashboard;
import app.com.surfer.fragments.dashboard.personal.FragmentHomePersonal;
import app.com.surfer.interfaces.OnLoadMoreListener;
import app.com.surfer.items.ProfileInfoBO;
import app.com.surfer.utilities.CustomRatingBar;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.LogUtils;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ProfileInfoAdapter extends RecyclerView.Adapter {

    private final int VIEW_TYPE_LOADING = 1;
    public final int VIEW_TYPE_ITEM = 0;
    private List<ProfileInfoBO> dataSet;
    Context mContext;
    ClickListeners clickListener;
    private int visibleThreshold = 2;
    int total_types;
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Decides during binding whether the own-profile "currently in" shortcut is wired.
     */
    private EnumUtils.ProfileType profileType;

    /**
     * The list is kept by reference, so changes made through this adapter also show in the
     * caller's list.
     */
    public ProfileInfoAdapter(List<ProfileInfoBO> data, Context context, RecyclerView mRecyclerView,EnumUtils.ProfileType profileType) {

        this.dataSet = data;
        this.mContext = context;
        total_types = dataSet.size();
        this.profileType = profileType;

    }

    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public void addItems(List<ProfileInfoBO> items) {
        dataSet.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Overwrites whatever entry is last, not a matching one, and redraws only that position. With
     * 6 rows it replaces index 5. On an empty list the index is -1 and set throws.
     */
    public void updateItem(ProfileInfoBO items) {
        dataSet.set(dataSet.size()-1,items);
        notifyItemChanged(dataSet.size()-1);
    }
    public List<ProfileInfoBO> getItems() {
        return dataSet;
    }
    /**
     * Removes whatever is at the end, so this expects the null loading entry to be last. After the
     * removal, the size equals the old last index, and that is the position reported. For example,
     * with 7 entries index 6 is removed and position 6 is notified. On an empty list the remove
     * throws.
     */
    public void removeLoadingItem(){
        dataSet.remove(dataSet.size() - 1);
        notifyItemRemoved(dataSet.size());
    }
    public void addLoadingItem(){
        dataSet.add(null);
        notifyItemInserted(dataSet.size() - 1);
    }
    public void clearItems() {
        dataSet.clear();
        notifyDataSetChanged();
    }
    public ProfileInfoBO getItem(int position) {
        return dataSet.get(position);
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two codes, but getItemViewType returns only
        // those two.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_info_item, parent, false);
                viewHolder = new ItemTypeViewHolder(row);
                break;
            case VIEW_TYPE_LOADING:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(view);
                break;
        }
        return viewHolder;
    }


    @Override
    public int getItemViewType(int position) {
        return dataSet.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {

        try{
            // Reads the holder's current adapter position instead of listPosition. If that
            // position is NO_POSITION (-1), the get throws and the catch below logs it, leaving
            // the row unbound.
            int pos = holder.getAdapterPosition();
            final ProfileInfoBO profileInfoBO = dataSet.get(pos);

            // Both branches below set the visibility of the value text and of the rating bar, so a
            // recycled holder never keeps showing the other kind of row's view.
            if (holder instanceof ItemTypeViewHolder) {

                ((ItemTypeViewHolder)holder).rl_container.setOnClickListener(null);

                ((ItemTypeViewHolder)holder).tv_profile_info_key.setText(profileInfoBO.getKey());
                ((ItemTypeViewHolder)holder).tv_profile_info_value.setText(profileInfoBO.getValue());

                // own "currently in" row opens the search screen
                if(profileType == EnumUtils.ProfileType.SELF && profileInfoBO.getKey().equalsIgnoreCase(mContext.getString(R.string.currently_in))
                        && !profileInfoBO.getValue().equalsIgnoreCase(mContext.getString(R.string.na_text))){

                    ((ItemTypeViewHolder)holder).rl_container.setOnClickListener(new View.OnClickListener() {
                        // Matching is done on the localized label text, so only a key equal to the
                        // currently_in string qualifies, and a value equal to the n/a string gets
                        // no action. The host context must be a Dashboard, or this cast fails.
                        @Override
                        public void onClick(View v) {

                            ((Dashboard)mContext).gotoNextFragment(FragmentHomePersonal.newInstance(EnumUtils.HomeSelection.SEARCH));
                        }
                    });

                }

                // a rating value of -1 means the row shows text instead of stars
                if(profileInfoBO.getRatingValue()!=-1){

                    ((ItemTypeViewHolder)holder).tv_profile_info_value.setVisibility(View.GONE);

                    ((ItemTypeViewHolder)holder).rb_profile_info.setStar(profileInfoBO.getRatingValue());
                    ((ItemTypeViewHolder)holder).rb_profile_info.setStarCount(5);
                    ((ItemTypeViewHolder)holder).rb_profile_info.setmClickable(false);
                    ((ItemTypeViewHolder)holder).rb_profile_info.setVisibility(View.VISIBLE);

                    // Only rows the user can rate get a click action, because the rating bar
                    // itself was made non-clickable above. This listener replaces any listener set
                    // just before, and it reads the adapter position when the tap happens.
                    if(profileInfoBO.isCanUserRate()){

                        ((ItemTypeViewHolder)holder).rl_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (clickListener != null) {
                                    clickListener.onRowClick(holder.getAdapterPosition());
                                }
                            }
                        });
                    }

                }else{
                    ((ItemTypeViewHolder)holder).tv_profile_info_value.setVisibility(View.VISIBLE);
                    ((ItemTypeViewHolder)holder).rb_profile_info.setVisibility(View.GONE);
                }


            }
            else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }catch (Exception e){
            // Any exception during binding is logged with its message only, and the row may be
            // left partly bound.
            LogUtils.e("ProfileInfoAdapter",""+e.getMessage());
        }

    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Row holder. Taps are handled by listeners that binding sets on rl_container. The constructor
     * registers nothing, so the holder's own onClick is not hooked up.
     */
    class ItemTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_profile_info_key)
        CustomTextView tv_profile_info_key;

        @BindView(R.id.tv_profile_info_value)
        CustomTextView tv_profile_info_value;

        @BindView(R.id.rl_container)
        RelativeLayout rl_container;

        @BindView(R.id.rb_profile_info)
        CustomRatingBar rb_profile_info;



        ItemTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {

        }
    }


    /**
     * Can be replaced at any time. While it is null, tapping a rateable row does nothing.
     */
    public void setClickListener(ClickListeners clickListeners) {
        this.clickListener = clickListeners;
    }

    public interface ClickListeners {
        void onRowClick(int position);
    }
}
