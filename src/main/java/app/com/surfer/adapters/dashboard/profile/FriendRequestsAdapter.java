/*
 * Lists incoming friend requests as rows with a rounded photo, a name, and accept and cancel
 * buttons, and asks for more data when the user scrolls near the end. The constructor attaches a
 * scroll listener that calls OnLoadMoreListener.onLoadMore and sets isLoading, which stays set
 * until the caller calls setLoaded. A null entry added by addLoadingItem is drawn as a spinner row
 * and taken off by removeLoadingItem. Clicks on a row or its buttons go to ClickListeners together
 * with the row's adapter position.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.interfaces.OnLoadMoreListener;
import app.com.surfer.items.FriendsBO;
import app.com.surfer.items.UserBO;
import app.com.surfer.utilities.ImageOP;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class FriendRequestsAdapter extends RecyclerView.Adapter {
    public final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    ClickListeners clickListener;
    /**
     * The list size at construction time. It is not updated when items are added or removed.
     */
    int total_types;
    Context mContext;
    /**
     * Held by reference, so addItems, removeItem and the loading-row methods change the caller's
     * list directly.
     */
    private List<FriendsBO> dataSet;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private int visibleThreshold = 2;

    public FriendRequestsAdapter(List<FriendsBO> data, Context context, RecyclerView mRecyclerView) {
        dataSet = data;
        mContext = context;
        total_types = dataSet.size();
        // The RecyclerView must already have a LinearLayoutManager or a subclass, or the cast
        // throws. If no layout manager is set, the listener throws NullPointerException on the
        // first scroll.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // For example, with 20 rows and a threshold of 2, loading fires once the last
                // visible index reaches 18, since 20 <= 18 + 2. isLoading prevents repeat triggers
                // while scrolling continues.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        // The list can't change inside a scroll callback, so it loads after it.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnLoadMoreListener.onLoadMore();
                            }
                        });
                    }
                    // Set even when no listener exists, so loading stays blocked until setLoaded
                    // is called.
                    isLoading = true;
                }
            }
        });
    }

    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }


    public void addItems(List<FriendsBO> friendsBOS) {
        dataSet.addAll(friendsBOS);
        notifyDataSetChanged();
    }

    public List<FriendsBO> getItems() {
        return dataSet;
    }

    /**
     * The position must be valid. Rows after it shift up by one, and only that single removal is
     * reported.
     */
    public void removeItem(int position) {
        dataSet.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Expects the null placeholder to be the last entry. The old last index equals the new size,
     * and that is the position reported as removed.
     */
    public void removeLoadingItem() {
        dataSet.remove(dataSet.size() - 1);
        notifyItemRemoved(dataSet.size());
    }

    public void addLoadingItem() {
        dataSet.add(null);
        notifyItemInserted(dataSet.size() - 1);
    }

    public void clearItems() {
        dataSet.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friend_request_item, parent, false);
                vh = new ItemTypeViewHolder(view);
                break;
            case VIEW_TYPE_LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                vh = new LoadingViewHolder(view);
                break;
        }
        return vh;
    }

    public FriendsBO getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the spinner row added by addLoadingItem.
        return dataSet.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int listPosition) {
        if (holder instanceof ItemTypeViewHolder) {
            final FriendsBO friendsBO = dataSet.get(listPosition);
            // Assumes every non-null FriendsBO carries a user. The photo loads rounded, with a
            // round placeholder.
            final UserBO userBO = friendsBO.getUser();
            final ItemTypeViewHolder itemTypeViewHolder = (ItemTypeViewHolder) holder;

            ImageOP.setImageRounded(mContext, itemTypeViewHolder.imv_friend_image, userBO.getProfilePictureUrl(), R.drawable.user_place_holder_round);
            itemTypeViewHolder.tv_friend_name.setText(userBO.getFullName());

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Replaces the list reference. Later changes go to the new list, not the one given to the
     * constructor.
     */
    public void setItems(List<FriendsBO> friendsBOS) {
        this.dataSet = friendsBOS;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setClickListener(ClickListeners clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListeners {
        void onRowClick(int position);

        void onAcceptFriend(int position, boolean isAccept);
    }

    class ItemTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.imv_accept_request)
        ImageView imv_accept_request;
        @BindView(R.id.imv_cancel_request)
        ImageView imv_cancel_request;
        @BindView(R.id.rl_friend_parent)
        RelativeLayout rl_friend_parent;
        @BindView(R.id.tv_friend_name)
        CustomTextView tv_friend_name;
        @BindView(R.id.imv_friend_image)
        ImageView imv_friend_image;

        /**
         * The row and both buttons share this holder's onClick, which dispatches by view id.
         */
        ItemTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rl_friend_parent.setOnClickListener(this);
            imv_cancel_request.setOnClickListener(this);
            imv_accept_request.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_friend_parent:
                    if (FriendRequestsAdapter.this.clickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1), for example
                        // after notifyDataSetChanged and before the next layout. Listeners receive
                        // the value unchecked.
                        FriendRequestsAdapter.this.clickListener.onRowClick(getAdapterPosition());
                    }
                    break;
                case R.id.imv_cancel_request:
                    if (FriendRequestsAdapter.this.clickListener != null) {
                        // Cancel reports isAccept as false and accept reports it as true, both
                        // through the same callback.
                        FriendRequestsAdapter.this.clickListener.onAcceptFriend(getAdapterPosition(), false);
                    }
                    break;
                case R.id.imv_accept_request:
                    if (FriendRequestsAdapter.this.clickListener != null) {
                        FriendRequestsAdapter.this.clickListener.onAcceptFriend(getAdapterPosition(), true);
                    }
                    break;
            }
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
