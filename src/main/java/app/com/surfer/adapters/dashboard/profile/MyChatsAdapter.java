/*
 * Lists chat partners, each row showing a rounded picture loaded from the DummyUserBO's image URL
 * and the partner's name. The context given at construction is kept for ImageOP. The data list is
 * held by reference and read on every bind.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.com.surfer.R;
import app.com.surfer.items.DummyUserBO;
import app.com.surfer.utilities.ImageOP;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Rows of the my-chats screen: the user's picture and name.
 */
public class MyChatsAdapter extends RecyclerView.Adapter {
    /**
     * Kept only to pass to ImageOP when binding a row's picture.
     */
    Context mContext;
    private List<DummyUserBO> dataSet;

    public MyChatsAdapter(List<DummyUserBO> data, Context context, RecyclerView recyclerView) {
        dataSet = data;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_chat_item, parent, false);
        return new ItemTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        DummyUserBO dummyUserBO = dataSet.get(listPosition);
        ItemTypeViewHolder itemTypeViewHolder = (ItemTypeViewHolder) holder;

        // A round placeholder resource is passed along with the URL. What is drawn while the image
        // loads, or if loading fails, is up to ImageOP.
        ImageOP.setImageRounded(mContext, itemTypeViewHolder.imv_friend_image, dummyUserBO.getImageUrl(), R.drawable.user_place_holder_round);
        itemTypeViewHolder.tv_friend_name.setText(dummyUserBO.getName());
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    class ItemTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_friend_image)
        ImageView imv_friend_image;
        @BindView(R.id.tv_friend_name)
        CustomTextView tv_friend_name;

        ItemTypeViewHolder(View itemView) {
            super(itemView);
            // Views are found once per holder and reused on every later bind of that holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
