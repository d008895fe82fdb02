/*
 * Shows geocoding results as a list of address lines and reports each tap, by row position, to one
 * registered listener. The adapter keeps the caller's list itself rather than a copy. addItems and
 * clearItems change that list in place and call notifyDataSetChanged, and getItem lets the
 * listener turn a reported position back into its AddressItem.
 */
package app.com.surfer.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.items.AddressItem;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Suggestion list of the places a geocoding lookup found; a tap reports the row's position.
 */
public class AddressAdapter extends RecyclerView.Adapter {
    /**
     * Optional; taps are ignored while it is null.
     */
    ClickListeners clickListener;
    private List<AddressItem> dataSet;

    public AddressAdapter(List<AddressItem> data, Context context, RecyclerView recyclerView) {
        dataSet = data;
    }

    public void addItems(List<AddressItem> addressItems) {
        // Appends rather than replaces, so a new result set shows alone only after clearItems.
        dataSet.addAll(addressItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        dataSet.clear();
        // Because the list is shared, this also empties the list that was passed to the
        // constructor.
        notifyDataSetChanged();
    }

    public AddressItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size-1, including
        // NO_POSITION (-1).
        return dataSet.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_address_item, parent, false);
        return new ItemTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        ((ItemTypeViewHolder) holder).tv_address.setText(dataSet.get(listPosition).getAddressLine1());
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
    }

    class ItemTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.rl_address_parent)
        RelativeLayout rl_address_parent;
        @BindView(R.id.tv_address)
        CustomTextView tv_address;

        ItemTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once per holder. The position is read at click time, so a
            // recycled holder reports its current row.
            rl_address_parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_address_parent:
                    if (AddressAdapter.this.clickListener != null) {
                        // getAdapterPosition returns -1 (NO_POSITION) while the row is awaiting
                        // layout, and that value is passed on unchanged.
                        AddressAdapter.this.clickListener.onRowClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
