/*
 * Shows a scrolling list of users, each row holding a rounded profile picture and the user's full
 * name. A null entry in the list is drawn as an indeterminate progress row, which addLoadingItem
 * appends and removeLoadingItem drops. Callers typically add that placeholder while more users are
 * fetched, remove it, then append the results with addItems. A tap on a row goes to the
 * ClickListeners set with setClickListener, as the row's adapter position.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.interfaces.OnLoadMoreListener;
import app.com.surfer.items.UserBO;
import app.com.surfer.utilities.ImageOP;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class SameUsersLatLngAdapter extends RecyclerView.Adapter
{
    /**
     * This list belongs to the caller as well: the constructor and setItems keep the given list
     * itself, so addItems, removeItem and clearItems also change the caller's list. It may hold
     * null only as the loading placeholder.
     */
    private List<UserBO> dataSet;
    Context mContext;
    int total_types;
    public final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    private boolean isLoading;
    private int visibleThreshold = 2;
    private OnLoadMoreListener mOnLoadMoreListener;

    public SameUsersLatLngAdapter(List<UserBO> data, Context context, RecyclerView recyclerView)
    {
        dataSet = data;
        mContext = context;
        total_types = dataSet.size();

    }

    public void setLoaded()
    {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener)
    {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    public void addItems(List<UserBO> userBOS)
    {
        dataSet.addAll(userBOS);
        notifyDataSetChanged();
    }

    public List<UserBO> getItems()
    {
        return dataSet;
    }

    public void removeItem(int position)
    {
        dataSet.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Drops whatever entry is last, so this must follow addLoadingItem while the placeholder is
     * still last. With five users plus the placeholder, index 5 is removed, and the size after
     * removal, 5, is the position reported.
     */
    public void removeLoadingItem()
    {
        dataSet.remove(dataSet.size() - 1);
        notifyItemRemoved(dataSet.size());
    }

    /**
     * Appends null, which getItemViewType maps to the loading row, and reports the insert at the
     * new last index.
     */
    public void addLoadingItem()
    {
        dataSet.add(null);
        notifyItemInserted(dataSet.size() - 1);
    }

    public void clearItems()
    {
        dataSet.clear();
        notifyDataSetChanged();
    }

    public UserBO getItem(int position)
    {
        return dataSet.get(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType)
        {
            case VIEW_TYPE_ITEM:

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_same_user_lat_lng_item, parent, false);

                viewHolder = new ItemTypeViewHolder(view);
                break;

            case VIEW_TYPE_LOADING:
                View loadingView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_loading_item, parent, false);

                viewHolder = new LoadingViewHolder(loadingView);
                break;
        }

        // getItemViewType returns only these two types, so the holder is always set by one of the
        // cases.
        return viewHolder;
    }

    /**
     * A null entry is the loading placeholder, and any other entry is a user row.
     */
    @Override
    public int getItemViewType(int position)
    {
        return (dataSet.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition)
    {
        // userBO is null for the placeholder row, which works only because the loading branch
        // never reads it.
        final UserBO userBO = dataSet.get(listPosition);

        if (holder instanceof ItemTypeViewHolder)
        {
            final ItemTypeViewHolder itemTypeViewHolder = (ItemTypeViewHolder) holder;

            ImageOP.setImageRounded(mContext, itemTypeViewHolder.imv_user_image, userBO.getProfilePictureUrl(), R.drawable.user_place_holder_round);

            itemTypeViewHolder.tv_user_name.setText(userBO.getFullName());

        }
        else if (holder instanceof LoadingViewHolder)
        {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Replaces the backing list with the given list itself, not a copy, and redraws every row.
     */
    public void setItems(List<UserBO> userBOS)
    {
        dataSet = userBOS;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return dataSet.size();
    }

    class ItemTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener

    {
        @BindView(R.id.rl_user_parent)
        RelativeLayout rl_user_parent;

        @BindView(R.id.imv_user_image)
        ImageView imv_user_image;

        @BindView(R.id.tv_user_name)
        CustomTextView tv_user_name;

        ItemTypeViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the row's parent layout listens for taps. The holder is its own listener and
            // dispatches by view id.
            rl_user_parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.rl_user_parent:

                    if (clickListener != null)
                    {
                        // getAdapterPosition reflects removals made since the bind. It can be
                        // RecyclerView.NO_POSITION (-1) while the layout is updating, and that
                        // value is passed on as is.
                        clickListener.onRowClick(getAdapterPosition());
                    }
                    break;

            }
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder
    {
        ProgressBar progressBar;

        LoadingViewHolder(View itemView)
        {
            super(itemView);
            // Looked up by id rather than bound, so the loading layout must contain a ProgressBar
            // with this id.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Null until setClickListener is called, and taps made before then are ignored.
     */
    ClickListeners clickListener;

    public void setClickListener(ClickListeners clickListener)
    {
        this.clickListener = clickListener;
    }

    public interface ClickListeners
    {
        void onRowClick(int position);

    }
}
