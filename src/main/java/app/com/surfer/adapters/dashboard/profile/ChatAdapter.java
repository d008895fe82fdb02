/*
 * Feeds a RecyclerView a list of chat messages plus an optional trailing progress row. The list
 * holds MessageBO entries, and a null entry stands for the loading row: addLoadingItem appends
 * one, removeLoadingItem drops the last entry, getItemViewType maps null to the loading type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder places each message row on the
 * left or right according to its row type and styles the name, arrow and bubble to match. The
 * adapter edits the caller's list in place, so the list returned by getItems is that same list.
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
import app.com.surfer.interfaces.OnLoadMoreListener;
import app.com.surfer.items.MessageBO;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list itself, not a copy; every add, remove and clear here changes it.
     */
    private List<MessageBO> dataSet;
    Context mContext;
    int total_types;
    ClickListeners clickListener;
    public final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private int visibleThreshold = 2;

    public interface ClickListeners {
        void onRowClick(int position);
    }

    public ChatAdapter(List<MessageBO> data, Context context, RecyclerView mRecyclerView) {
        dataSet = data;
        mContext = context;
        // Holds the size at construction only; later adds and removes do not update it.
        total_types = dataSet.size();
    }

    public void addItem(MessageBO messageBO) {
        dataSet.add(messageBO);
        notifyDataSetChanged();
    }

    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void addItems(List<MessageBO> chatBOS) {
        dataSet.addAll(chatBOS);
        notifyDataSetChanged();
    }

    public List<MessageBO> getItems() {
        return dataSet;
    }

    public void removeLoadingItem() {
        // Drops the last entry, which must be the null placeholder from addLoadingItem; on an
        // empty list the index is -1, which is out of range, so remove throws.
        dataSet.remove(dataSet.size() - 1);
        // After the removal, size() equals the removed position; for example, 6 entries become 5
        // and position 5 is reported as removed.
        notifyItemRemoved(dataSet.size());
    }

    public void addLoadingItem() {
        // null marks the loading row; getItemViewType turns it into VIEW_TYPE_LOADING.
        dataSet.add(null);
        notifyItemInserted(dataSet.size() - 1);
    }

    public void clearItems() {
        dataSet.clear();
        notifyDataSetChanged();
    }

    public MessageBO getItem(int position) {
        return dataSet.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than the two handled ones.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                View  view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_chat_item, parent, false);
                viewHolder = new ItemTypeViewHolder(view);
                break;
            case VIEW_TYPE_LOADING:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only null entries get the loading type, so a real message must never be stored as null.
        return dataSet.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        // Is null for the loading row; it is only read inside the message branch.
        MessageBO chatBO = dataSet.get(listPosition);
        if (holder instanceof ItemTypeViewHolder) {
            ItemTypeViewHolder itemTypeViewHolder = (ItemTypeViewHolder)holder;
            // These are the views' own parameter objects; they are edited in place and set back
            // below so the rules take effect.
            RelativeLayout.LayoutParams arrowParams = ((RelativeLayout.LayoutParams) itemTypeViewHolder.view_arrow.getLayoutParams());
            RelativeLayout.LayoutParams chatBoxParams = ((RelativeLayout.LayoutParams) itemTypeViewHolder.rl_chat_box.getLayoutParams());
            RelativeLayout.LayoutParams nameParams = ((RelativeLayout.LayoutParams) itemTypeViewHolder.tv_name.getLayoutParams());
            itemTypeViewHolder.tv_message.setText(chatBO.getText());
            itemTypeViewHolder.tv_date.setText(chatBO.getDate());
            // row type 1: message from another user, drawn on the left
            if (chatBO.getmRowType() == 1) {
                itemTypeViewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.chat_box_other));
                itemTypeViewHolder.view_arrow.setBackgroundResource(R.drawable.triangle_other_user);
                itemTypeViewHolder.rl_chat_box.setBackgroundResource(R.drawable.rounded_box_chat_other_user);
                // Each alignment rule is set on both sides, with 0 clearing the opposite one,
                // because a recycled holder keeps the params from the row it showed before.
                nameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                itemTypeViewHolder.tv_name.setText(chatBO.getSenderName());
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                // Passes 10 dp through PixelsOp.pxFromDp and truncates the result to int, so the
                // arrow sits that far in from the left edge.
                arrowParams.leftMargin = (int) PixelsOp.pxFromDp(mContext, 10);
                chatBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                chatBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else {
                // Any row type other than 1 is drawn as the user's own message on the right,
                // labelled Me.
                nameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                nameParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                itemTypeViewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.chat_box_self));
                itemTypeViewHolder.view_arrow.setBackgroundResource(R.drawable.triangle_self);
                itemTypeViewHolder.rl_chat_box.setBackgroundResource(R.drawable.rounded_box_chat_self);
                itemTypeViewHolder.tv_name.setText("Me");
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                arrowParams.rightMargin = (int) PixelsOp.pxFromDp(mContext, 10);
                chatBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                chatBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);

            }
            // Setting the params back makes each view lay out again with the rules changed above.
            itemTypeViewHolder.tv_name.setLayoutParams(nameParams);
            itemTypeViewHolder.view_arrow.setLayoutParams(arrowParams);
            itemTypeViewHolder.rl_chat_box.setLayoutParams(chatBoxParams);
            // Hides the separator under the final entry only; for example, in a 5-entry list
            // position 4 has none and positions 0 to 3 show one.
            if (listPosition == dataSet.size() - 1)
                itemTypeViewHolder.view_separator.setVisibility(View.GONE);
            else
                itemTypeViewHolder.view_separator.setVisibility(View.VISIBLE);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The progress bar just spins; the loading row carries no data.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public void setClickListener(ClickListeners clickListener) {
        this.clickListener = clickListener;
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View itemView) {
            super(itemView);

            // Found by id directly rather than through ButterKnife, so a layout without
            // progressBar1 leaves the field null.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    class ItemTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.rl_chat_container)
        RelativeLayout rl_chat_container;
        @BindView(R.id.tv_name)
        CustomTextView tv_name;
        @BindView(R.id.view_arrow)
        View view_arrow;
        @BindView(R.id.rl_chat_box)
        RelativeLayout rl_chat_box;
        @BindView(R.id.tv_message)
        CustomTextView tv_message;
        @BindView(R.id.tv_date)
        CustomTextView tv_date;
        @BindView(R.id.view_separator)
        View view_separator;

        ItemTypeViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through ChatAdapter$ItemTypeViewHolder_ViewBinding; every
            // id must exist in layout_chat_item or binding throws.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
