/*
 * Renders a list of profile entries, each an icon resource with a text label, and handles no
 * clicks. The list passed in is kept by reference and never changed here, so the row count follows
 * whatever the caller's list holds. Any outside change to that list needs a notify call before it
 * is shown.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.com.surfer.R;
import app.com.surfer.items.ProfileInfoBO;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Rows of the edit-profile screen: an icon and its label.
 */
public class EditProfileInfoAdapter extends RecyclerView.Adapter {
    private List<ProfileInfoBO> dataSet;

    public EditProfileInfoAdapter(List<ProfileInfoBO> data, Context context, RecyclerView recyclerView) {
        dataSet = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_edit_profile_info_item, parent, false);
        return new ItemTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        ProfileInfoBO profileInfoBO = dataSet.get(listPosition);
        ItemTypeViewHolder itemTypeViewHolder = (ItemTypeViewHolder) holder;

        // The icon and the label come from the same ProfileInfoBO, so each row's picture and text
        // always stay paired.
        itemTypeViewHolder.imv_info_icon.setImageResource(profileInfoBO.getIconRes());
        itemTypeViewHolder.tv_info_key.setText(profileInfoBO.getKey());
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    class ItemTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_info_icon)
        ImageView imv_info_icon;
        @BindView(R.id.tv_info_key)
        CustomTextView tv_info_key;

        ItemTypeViewHolder(View itemView) {
            super(itemView);
            // Views are found once per holder; onBindViewHolder only changes the contents of views
            // already found.
            ButterKnife.bind(this, itemView);
        }
    }
}
