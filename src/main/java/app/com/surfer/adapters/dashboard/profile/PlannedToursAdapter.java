/*
 * Binds a list of UserLocationBO entries to rows built from layout_planned_tour_item. The list is
 * read only through dataSet, and each bind fills the address plus two date labels built from
 * string resources. A tap on a row goes from the view holder through the adapter's single
 * ClickListeners field to whoever registered it with setClickListener.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.items.UserLocationBO;
import app.com.surfer.utilities.DateTimeOp;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * List of the user's planned tours: each row shows the address and the From/To dates. A tap
 * reports the row's position in the list given.
 */
public class PlannedToursAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setClickListener is called, and taps are ignored until then.
     */
    ClickListeners clickListener;
    Context mContext;
    private List<UserLocationBO> dataSet;

    /**
     * The list is stored by reference, not copied, so a caller that changes it must also notify
     * the adapter before the rows match it. The RecyclerView argument is accepted but not kept.
     */
    public PlannedToursAdapter(List<UserLocationBO> data, Context context, RecyclerView recyclerView) {
        dataSet = data;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_planned_tour_item, parent, false);
        return new ItemTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int listPosition) {
        // listPosition indexes dataSet directly, so row order is exactly the list's order.
        UserLocationBO userLocationBO = dataSet.get(listPosition);
        ItemTypeViewHolder itemTypeViewHolder = (ItemTypeViewHolder) holder;

        itemTypeViewHolder.tv_address.setText(userLocationBO.getAddress());
        // Server dates carry a time part; only the day is shown.
        itemTypeViewHolder.tv_from.setText(mContext.getString(R.string.tour_from,
                DateTimeOp.oneFormatToAnother(userLocationBO.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy")));
        // tour_from and tour_to are format strings that take the reformatted date as their single
        // argument.
        itemTypeViewHolder.tv_to.setText(mContext.getString(R.string.tour_to,
                DateTimeOp.oneFormatToAnother(userLocationBO.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy")));
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows. A null list would throw here, so the constructor needs a
        // non-null list.
        return dataSet.size();
    }

    /**
     * Replaces any earlier listener, and passing null turns tap reporting off.
     */
    public void setClickListener(ClickListeners clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The callback receives only a position, so the receiver looks the entry up in its own copy of
     * the list.
     */
    public interface ClickListeners {
        void onRowClick(int position);
    }

    /**
     * Binds the four views once per holder, when it is created, and reuses them on every later
     * bind.
     */
    class ItemTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.rl_tour_parent)
        RelativeLayout rl_tour_parent;
        @BindView(R.id.tv_address)
        CustomTextView tv_address;
        @BindView(R.id.tv_from)
        CustomTextView tv_from;
        @BindView(R.id.tv_to)
        CustomTextView tv_to;

        ItemTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the parent layout is clickable, so a tap anywhere in the row lands in onClick
            // with that view's id.
            rl_tour_parent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_tour_parent:
                    if (PlannedToursAdapter.this.clickListener != null) {
                        // getAdapterPosition gives the row's current place in the adapter. While
                        // the adapter is being updated this can be RecyclerView.NO_POSITION (-1),
                        // and the listener receives that value unchanged.
                        PlannedToursAdapter.this.clickListener.onRowClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }
}
