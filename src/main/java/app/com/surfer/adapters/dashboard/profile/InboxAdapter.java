/*
 * Feeds a RecyclerView with inbox conversations, one row per ConversationBO. A spinner row is
 * represented by a null entry in the same list, which addLoadingItem appends and removeLoadingItem
 * drops. The constructor attaches a scroll listener to the given RecyclerView. It calls the
 * load-more listener when the last visible row nears the end and then sets isLoading, so the
 * caller must call setLoaded once its page arrives before another load can trigger. Row taps are
 * reported by adapter position through ClickListeners.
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
import app.com.surfer.items.ConversationBO;
import app.com.surfer.items.UserBO;
import app.com.surfer.utilities.ImageOP;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class InboxAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType: a null list entry maps to the loading code and
     * every other entry to the item code.
     */
    private final int VIEW_TYPE_LOADING = 1;
    public final int VIEW_TYPE_ITEM = 0;
    /**
     * The caller's list is kept by reference, so every change made here shows in it. It must allow
     * null entries and must support add and remove.
     */
    private List<ConversationBO> dataSet;
    Context mContext;
    ClickListeners clickListener;
    /**
     * How many rows short of the end the last visible row may be before a load is requested.
     */
    private int visibleThreshold = 2;
    int total_types;
    /**
     * True from the moment a load is requested until setLoaded is called. While it is true,
     * further scrolling asks for nothing.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;


    public InboxAdapter(List<ConversationBO> data, Context context, RecyclerView mRecyclerView) {

        this.dataSet = data;
        this.mContext = context;
        total_types = dataSet.size();
        // The cast expects the RecyclerView to already have a LinearLayoutManager. The scroll
        // check below reads the item count and the last visible position from it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // request the next page once the last visible row is within the threshold of the end
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Worked example: with 20 rows and a threshold of 2, a last visible position of 18
                // gives 20 <= 20 and triggers a load; at position 17 it does not.
                if (!isLoading
                        && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        // The list can't change inside a scroll callback, so it loads after it.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnLoadMoreListener.onLoadMore();
                            }
                        });
                    }
                    // Set even when no listener is registered, so scrolling requests nothing more
                    // until setLoaded is called.
                    isLoading = true;
                }
            }
        });

    }

    /**
     * Finds the first conversation with this chat id, replaces its last message and redraws the
     * whole list. If nothing matches, nothing changes. The loop calls getChatId on each entry in
     * turn, so a null loading entry met before the match throws, as does a null chatId.
     */
    public void updateItem(String chatId, String message){

        for (ConversationBO conversationBO1 : dataSet){
            if(chatId.equals(conversationBO1.getChatId())){
                conversationBO1.setLastMessage(message);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Matches by id instead of chat id and copies only the last message across. The stored entry's
     * other fields stay as they were.
     */
    public void updateItem(ConversationBO conversationBO){

        for (ConversationBO conversationBO1 : dataSet){
            if(conversationBO.getId().equals(conversationBO1.getId())){
                conversationBO1.setLastMessage(conversationBO.getLastMessage());
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Swaps the list reference itself, so later add and remove calls act on the new list and no
     * longer on the one given to the constructor.
     */
    public void setItems(List<ConversationBO> items) {
        dataSet= items;
        notifyDataSetChanged();
    }

    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Appends the page after whatever the list holds, including a loading entry that hasn't been
     * removed yet, then redraws every row.
     */
    public void addItems(List<ConversationBO> items) {
        dataSet.addAll(items);
        notifyDataSetChanged();
    }
    public List<ConversationBO> getItems() {
        return dataSet;
    }
    /**
     * Removes the loading row, the null entry, if the list still holds it: setItems may have
     * replaced the rows since it was added.
     */
    public void removeLoadingItem(){
        int position = dataSet.indexOf(null);
        if (position >= 0) {
            dataSet.remove(position);
            notifyItemRemoved(position);
        }
    }
    public void addLoadingItem(){
        // A null entry marks the loading row. It is appended last.
        dataSet.add(null);
        // Notifies only the new last position, so the spinner row is inserted without the other
        // rows being rebound.
        notifyItemInserted(dataSet.size() - 1);
    }
    public void clearItems() {
        dataSet.clear();
        notifyDataSetChanged();
    }
    /**
     * Returns null at the position of the loading row.
     */
    public ConversationBO getItem(int position) {
        return dataSet.get(position);
    }

    /**
     * Holder for the spinner row. Its progress bar is found by id in the loading layout.
     */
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
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_inbox_item, parent, false);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int listPosition) {

        if (holder instanceof ItemTypeViewHolder) {

            // Item holders are created only for non-null entries, so conversationBO is not null
            // here. Its user is used without a null check.
            ConversationBO conversationBO = dataSet.get(listPosition);
            UserBO userBO = conversationBO.getUser();

            ImageOP.setImageRounded(mContext, ((ItemTypeViewHolder)holder).imv_friend_image, userBO.getProfilePictureUrl(), R.drawable.user_place_holder_round);
            ((ItemTypeViewHolder)holder).tv_friend_name.setText(userBO.getFullName());

            // Using INVISIBLE instead of GONE keeps the label's space in the row, so rows line up
            // whether or not they have a message.
            if(conversationBO.getLastMessage()!=null){
                ((ItemTypeViewHolder)holder).tv_last_seen_label.setVisibility(View.VISIBLE);
                ((ItemTypeViewHolder)holder).tv_last_seen_label.setText(conversationBO.getLastMessage());
            }else{
                ((ItemTypeViewHolder)holder).tv_last_seen_label.setVisibility(View.INVISIBLE);
            }

        }
        else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }

    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Row holder. ButterKnife fills the annotated fields from the inflated row, and only the
     * parent layout listens for taps.
     */
    class ItemTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imv_friend_image)
        ImageView imv_friend_image;

        @BindView(R.id.tv_friend_name)
        CustomTextView tv_friend_name;

        @BindView(R.id.tv_last_seen_label)
        CustomTextView tv_last_seen_label;

        @BindView(R.id.tv_last_seen_value)
        CustomTextView tv_last_seen_value;


        @BindView(R.id.rl_inbox_parent)
        RelativeLayout rl_inbox_parent;

        ItemTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            rl_inbox_parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.rl_inbox_parent:

                    if (clickListener != null) {
                        // The position is read when the tap happens, so it matches the current
                        // list even after inserts and removals. It can be RecyclerView.NO_POSITION
                        // (-1) while the row is being removed.
                        clickListener.onRowClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }


    /**
     * Can be set or replaced at any time. While it is null, taps do nothing.
     */
    public void setClickListener(ClickListeners clickListeners) {
        this.clickListener = clickListeners;
    }

    public interface ClickListeners {
        void onRowClick(int position);
    }


}
