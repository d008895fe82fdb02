/*
 * Shows a list of ParentFilterBO filter groups as expandable rows. Each row holds either a
 * horizontal grid of sub-filters or a five-star rating bar. A null entry in the list stands for a
 * loading row with a spinner: getItemViewType maps null to the loading type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills whichever holder it receives. Callers
 * change the shared list through addItems, setItems, addLoadingItem, removeLoadingItem and
 * clearItems, and each of these notifies the adapter. A rating change is written back into its
 * ParentFilterBO and then reported to every FragmentHome attached to the Dashboard host.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.activities.Dashboard;
import app.com.surfer.fragments.dashboard.home.FragmentHome;
import app.com.surfer.interfaces.OnLoadMoreListener;
import app.com.surfer.items.ParentFilterBO;
import app.com.surfer.utilities.CustomRatingBar;
import app.com.surfer.utilities.customviews.CustomTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andexert.expandablelayout.library.ExpandableLayout;
import com.hedgehog.ratingbar.RatingBar;

import java.util.List;

public class FiltersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    ClickListeners clickListener;
    /**
     * Kept by reference rather than copied, so the caller's list and this adapter change together,
     * and getItems returns this same list.
     */
    List<ParentFilterBO> parentFilterBOS;
    private Context context;
    /**
     * Only stored and returned through its getter and setter. Nothing in this class reads it for
     * layout.
     */
    private int mLastExpandedViewPosition = -1;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoading;
    private int visibleThreshold = 2;
    /**
     * Used only to scroll an expanded row into view. When it is null, expanding a row does not
     * scroll.
     */
    RecyclerView recyclerView;

    public FiltersAdapter(Context context, List<ParentFilterBO> parentFilterBOS, RecyclerView recyclerView) {
        this.parentFilterBOS = parentFilterBOS;
        this.context = context;
        this.recyclerView = recyclerView;
    }


    @Override
    public int getItemCount() {
        // Loading placeholders, which are null entries, count as rows too.
        return parentFilterBOS.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemTypeViewHolder) {
            final ItemTypeViewHolder itemHolder = (ItemTypeViewHolder) holder;
            final ParentFilterBO parentFilterBO = parentFilterBOS.get(position);
            // Row views are reused, so visibility and colours are reset on every bind instead of
            // relying on the inflated defaults.
            itemHolder.el.setVisibility(View.VISIBLE);
            itemHolder.el.setBackgroundColor(context.getResources().getColor(R.color.white));

            itemHolder.tv_filter_name.setText(parentFilterBO.getName());
            // The open state read here belongs to the reused ExpandableLayout, not to the filter
            // at this position. The header is styled to match it: grey background, header colour
            // and hidden separator when open; white background, text colour and visible separator
            // when closed.
            if (itemHolder.el.isOpened()) {
                itemHolder.view_separator_filter_header_item.setVisibility(View.GONE);
                itemHolder.el.setBackgroundColor(context.getResources().getColor(R.color.filter_expanded_grey));
                itemHolder.tv_filter_name.setTextColor(context.getResources().getColor(R.color.app_header_theme));
            } else {
                itemHolder.view_separator_filter_header_item.setVisibility(View.VISIBLE);
                itemHolder.el.setBackgroundColor(context.getResources().getColor(R.color.white));
                itemHolder.tv_filter_name.setTextColor(context.getResources().getColor(R.color.app_text_theme));
            }
            // A listener is installed on every bind and captures this bind's holder and position.
            // It restyles the header the same way as the static branch above whenever the row is
            // toggled.
            itemHolder.el.setOnExpandChangeListener(new ExpandableLayout.OnExpandChangeListener() {
                @Override
                public void elExpandChanged(boolean isExpanded) {
                    try {

                        if (isExpanded) {
                            itemHolder.view_separator_filter_header_item.setVisibility(View.GONE);
                            itemHolder.el.setBackgroundColor(context.getResources().getColor(R.color.filter_expanded_grey));
                            itemHolder.tv_filter_name.setTextColor(context.getResources().getColor(R.color.app_header_theme));
                            if (recyclerView != null) {
                                // scroll the expanded item into view once the expansion has started
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.smoothScrollToPosition(position);
                                    }
                                }, 200L);
                            }
                        } else {
                            itemHolder.view_separator_filter_header_item.setVisibility(View.VISIBLE);
                            itemHolder.el.setBackgroundColor(context.getResources().getColor(R.color.white));
                            itemHolder.tv_filter_name.setTextColor(context.getResources().getColor(R.color.app_text_theme));
                        }

                    } catch (Exception e) {
                        // Any exception while restyling is printed and swallowed, so it does not
                        // propagate into the layout's expand callback.
                        e.printStackTrace();
                    }
                }
            });
            // A rating value of -1 marks a filter with a sub-filter list. Any other value is a
            // star rating shown in the rating bar instead.
            if (parentFilterBO.getRatingValue() == -1) {
                itemHolder.rv_sub_filters.setVisibility(View.VISIBLE);
                itemHolder.rl_rating_filter.setVisibility(View.GONE);
                // In a horizontal GridLayoutManager the span count is the number of rows. With 5
                // children, ceil(5 / 2.0) = 3 rows, so the cells fill 3 down the first column and
                // 2 down the second, giving two columns.
                int rowCount = (int) Math.ceil(parentFilterBO.getChildFilter().size() / 2.0);
                // With no children the count is 0, and the recycled holder's old grid is dropped.
                if (rowCount > 0) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, rowCount);
                    gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
                    itemHolder.rv_sub_filters.setLayoutManager(gridLayoutManager);
                    if (parentFilterBO.getChildFilter() != null && parentFilterBO.getChildFilter().size() > 0) {
                        // A new SubFilterItemAdapter is built on each bind and receives the
                        // clickListener held at that moment. Rows bound before setClickListener is
                        // called keep whatever listener was current when they were bound.
                        itemHolder.rv_sub_filters.setAdapter(new SubFilterItemAdapter(context, true, parentFilterBO, isMultiSelect(parentFilterBO.getName()), clickListener, itemHolder.rv_sub_filters));
                    } else {
                        itemHolder.rv_sub_filters.setAdapter(null);
                    }
                } else {
                    itemHolder.rv_sub_filters.setAdapter(null);
                }

            } else {
                itemHolder.rv_sub_filters.setVisibility(View.GONE);
                itemHolder.rl_rating_filter.setVisibility(View.VISIBLE);
                // The stored rating seeds the bar. The star count is set to 5 after the listener
                // is installed.
                itemHolder.rating_bar_filter.setStar(parentFilterBO.getRatingValue());
                itemHolder.rating_bar_filter.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                    @Override
                    public void onRatingChange(float ratingCount) {
                        // The float rating is truncated before it is stored, so 3.5 becomes 3.
                        parentFilterBO.setRatingValue((int) ratingCount);
                        // Only a Dashboard host is notified. The loop does not stop at the first
                        // match, so every FragmentHome among its fragments gets callFilterChange.
                        if (context instanceof Dashboard) {
                            FragmentManager fragmentManager = ((Dashboard) context).getSupportFragmentManager();

                            if (fragmentManager != null && fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
                                for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                                    if (fragmentManager.getFragments().get(i) instanceof FragmentHome) {
                                        FragmentHome fragmentHome = (FragmentHome) fragmentManager.getFragments().get(i);
                                        fragmentHome.callFilterChange();
                                    }
                                }
                            }
                        }
                    }
                });
                itemHolder.rating_bar_filter.setStarCount(5);
            }

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row has no data and only runs an indeterminate progress bar.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // An unknown viewType returns null. getItemViewType only ever produces the two types
        // handled here.
        RecyclerView.ViewHolder vh = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_expandable_filter_item, parent, false);
                vh = new ItemTypeViewHolder(view);
                break;
            case VIEW_TYPE_LOADING:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                vh = new LoadingViewHolder(view);
                break;
        }
        return vh;
    }

    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void addItems(List<ParentFilterBO> newParentFilterBOS) {
        parentFilterBOS.addAll(newParentFilterBOS);
        notifyDataSetChanged();

    }

    public void setItems(List<ParentFilterBO> newParentFilterBOS) {
        // Replaces the reference, so later add and remove calls change the new list, not the one
        // given to the constructor.
        parentFilterBOS = newParentFilterBOS;
        notifyDataSetChanged();
    }

    public List<ParentFilterBO> getItems() {
        return parentFilterBOS;
    }

    /**
     * Expects the last entry to be the null placeholder from addLoadingItem. After the removal,
     * the old last index equals the new size. For example, with 6 rows including the spinner,
     * index 5 is removed and notifyItemRemoved(5) is sent. On an empty list, remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void removeLoadingItem() {
        parentFilterBOS.remove(parentFilterBOS.size() - 1);
        notifyItemRemoved(parentFilterBOS.size());
    }

    public void addLoadingItem() {
        // Appends null at the end, which getItemViewType turns into the spinner row. The inserted
        // index is the new size minus one.
        parentFilterBOS.add(null);
        notifyItemInserted(parentFilterBOS.size() - 1);
    }

    public void clearItems() {
        parentFilterBOS.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null for the loading placeholder.
     */
    public ParentFilterBO getItem(int position) {
        return parentFilterBOS.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return parentFilterBOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Ignores the name, so every sub-filter list is built as multi-select.
     */
    private boolean isMultiSelect(String name) {
        return true;
    }

    public void setClickListener(ClickListeners clickListener) {
        this.clickListener = clickListener;
    }

    public int getLastExpandedViewPosition() {
        return mLastExpandedViewPosition;
    }

    public void setLastExpandedViewPosition(int lastPosition) {
        this.mLastExpandedViewPosition = lastPosition;
    }

    /**
     * The callback handed to each SubFilterItemAdapter created in onBindViewHolder.
     */
    public interface ClickListeners {
        void onRowClick(int position);

        void onSubItem(int position);
    }

    public interface ExpandableLayoutListener {
        void onLayoutExpanded(int viewPosition);
    }

    /**
     * The bound fields are package-visible because the ViewBinding class assigns them directly.
     */
    public class ItemTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.el)
        ExpandableLayout el;
        @BindView(R.id.tv_filter_name)
        CustomTextView tv_filter_name;
        @BindView(R.id.rv_sub_filters)
        RecyclerView rv_sub_filters;
        @BindView(R.id.rating_bar_filter)
        CustomRatingBar rating_bar_filter;
        @BindView(R.id.rl_rating_filter)
        RelativeLayout rl_rating_filter;
        @BindView(R.id.view_separator_filter_header_item)
        View view_separator_filter_header_item;

        public ItemTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Passes the up and down arrow views, found by id, to the expandable layout. They have
            // no bound fields of their own.
            el.setArrow(itemView.findViewById(R.id.iv_arrow_up), itemView.findViewById(R.id.iv_arrow_dn));

        }

        @Override
        public void onClick(View v) {
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // Looked up by id rather than through ButterKnife. The cast throws if progressBar1 is
            // not a ProgressBar.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }
}
