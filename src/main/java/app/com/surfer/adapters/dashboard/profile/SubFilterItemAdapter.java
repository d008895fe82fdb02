/*
 * Shows the child options of one filter category as checkbox rows and keeps their checked state in
 * a list of SubFilterBO objects. Each bind installs a new change listener that runs three steps in
 * order. It first applies the selection rules: single-select clearing, or the age rules on the
 * filters screen. It then stores the new state, and finally tells each FragmentHome in a Dashboard
 * host to refresh. Other rows are cleared through uncheckOption, which finds laid-out rows through
 * the RecyclerView's layout manager and uses the listener kept in each checkbox's tag to change
 * them without firing it.
 */
package app.com.surfer.adapters.dashboard.profile;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.activities.Dashboard;
import app.com.surfer.fragments.dashboard.home.FragmentHome;
import app.com.surfer.items.ParentFilterBO;
import app.com.surfer.items.SubFilterBO;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.customviews.CustomCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class SubFilterItemAdapter extends RecyclerView.Adapter<SubFilterItemAdapter.ItemTypeViewHolder>
{
    private Context context;
    private List<SubFilterBO> subFilterBOS;
    private ParentFilterBO parentFilterBO;
    private boolean isFromFilters;
    private boolean isMultiSelectEnable;
    private FiltersAdapter.ClickListeners clickListener;
    private RecyclerView recyclerView;


    public SubFilterItemAdapter(Context context, boolean isFromFilters, ParentFilterBO parentFilterBO, boolean isMultiSelectEnable,FiltersAdapter.ClickListeners clickListeners,RecyclerView recyclerView)
    {
        this.context = context;
        this.isFromFilters = isFromFilters;
        this.parentFilterBO = parentFilterBO;
        this.recyclerView = recyclerView;
        // On the filters screen the parent's child list is used as returned, so check changes go
        // to those objects. Otherwise fresh SubFilterBO objects copy each child's check state, id
        // and name, so changes stay here until read through getSubFilterBOS; in that mode a null
        // child list gives an empty adapter.
        if (isFromFilters)
        {
            subFilterBOS = parentFilterBO.getChildFilter();
        }
        else
        {
            subFilterBOS = new ArrayList<>();
            if (parentFilterBO.getChildFilter() != null)
            {
                for (int i = 0; i < parentFilterBO.getChildFilter().size(); i++)
                {
                    SubFilterBO subFilterBO = new SubFilterBO();
                    subFilterBO.setChecked(parentFilterBO.getChildFilter().get(i).isChecked());
                    subFilterBO.setId(parentFilterBO.getChildFilter().get(i).getId());
                    subFilterBO.setName(parentFilterBO.getChildFilter().get(i).getName());

                    subFilterBOS.add(subFilterBO);
                }
            }
        }
        this.isMultiSelectEnable = isMultiSelectEnable;
        this.clickListener=clickListeners;
    }

    /**
     * Returns the adapter's own list, not a copy, so callers see the live check states.
     */
    public List<SubFilterBO> getSubFilterBOS(){
        return subFilterBOS;
    }
    @Override
    public int getItemCount()
    {
        return subFilterBOS.size();
    }

    @Override
    public void onBindViewHolder(final ItemTypeViewHolder itemViewHolder, final int i)
    {
        // Row width is half the screen width minus pxFromDp(20), cast to int. For example, a
        // 1080-pixel-wide screen where pxFromDp(20) is 60 gives 540 - 60 = 480. The height is
        // pxFromDp(30).
        itemViewHolder.rl_parent.getLayoutParams().width = (int) ((PixelsOp.getScreenWidth(context) / 2) - (PixelsOp.pxFromDp(context, 20)));
        itemViewHolder.rl_parent.getLayoutParams().height = (int) PixelsOp.pxFromDp(context, 30);

        final SubFilterBO subFilterBO = subFilterBOS.get(i);
        itemViewHolder.cb_filter.setText(subFilterBO.getName());
        // A recycled holder still has the listener of the row it showed before.
        itemViewHolder.cb_filter.setOnCheckedChangeListener(null);
        itemViewHolder.cb_filter.setChecked(subFilterBO.isChecked());

        // The listener captures this bind's position i and its SubFilterBO, so a new listener is
        // made on every bind.
        final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Single-select outside the filters screen: any check change clears every other
                // option. This applies to unchecking as well as checking.
                if (!isFromFilters && !isMultiSelectEnable)
                {
                    changeCheckbox(i);
                }
                else if (isFromFilters)
                {
                    // The parent name is matched case-insensitively. "any age" clears all other
                    // options. A specific age clears only "any age".
                    if (parentFilterBO.getName().equalsIgnoreCase("Age"))
                    {
                        if (subFilterBO.getName().equalsIgnoreCase("any age"))
                        {
                            changeCheckbox(i);
                        }
                        else
                        {
                            /*A specific age was checked, so the "any age" option is unchecked
                                without triggering its listener*/
                            for (int positionAnyAge = 0; positionAnyAge < subFilterBOS.size(); positionAnyAge++)
                            {
                                if (positionAnyAge != i && subFilterBOS.get(positionAnyAge).getName().equalsIgnoreCase("any age"))
                                {
                                    uncheckOption(positionAnyAge);
                                }
                            }
                        }

                    }
                    else
                    {
                        // For categories other than Age on the filters screen, the other options
                        // are cleared only when multi-select is off.
                        if (!isMultiSelectEnable)
                        {
                            changeCheckbox(i);
                        }
                    }
                }


                // Stored after the clearing above, so the changed row keeps its new state.
                subFilterBOS.get(i).setChecked(isChecked);

                // Each FragmentHome among the Dashboard's fragments is told after the model is
                // updated, so it can read the new state; any other host is not notified. Rows
                // cleared through uncheckOption don't fire their listeners, so one tap notifies
                // each FragmentHome once.
                if (context instanceof Dashboard)
                {
                    FragmentManager fragmentManager = ((Dashboard) context).getSupportFragmentManager();
                    if (fragmentManager != null && fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0)
                    {
                        for (int i = 0; i < fragmentManager.getFragments().size(); i++)
                        {
                            if (fragmentManager.getFragments().get(i) instanceof FragmentHome)
                            {
                                FragmentHome fragmentHome=((FragmentHome) fragmentManager.getFragments().get(i));
                                fragmentHome.callFilterChange();
                            }
                        }
                    }

                }

            }
        };
        // The listener is kept in the tag so that uncheckOption can detach it, uncheck the box
        // silently, and reattach the same listener.
        itemViewHolder.cb_filter.setTag(onCheckedChangeListener);
        // The listener is attached after setChecked, so the bind's own state change is not handled
        // as a user change.
        itemViewHolder.cb_filter.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Unchecks every option except the given one.
     */
    private void changeCheckbox(int position)
    {
        // With options A, B and C and position 1, A and C are unchecked and B is left as it is.
        for (int i = 0; i < subFilterBOS.size(); i++)
        {
            if (position != i)
            {
                uncheckOption(i);
            }
        }
    }

    /**
     * Unchecks the option in the model and, when its row is laid out, on screen without triggering
     * its listener. Off screen, its next bind shows the model's state.
     */
    private void uncheckOption(int position)
    {
        // The checkbox's tag holds the listener that bind installed for that row, so reattaching
        // it restores exactly that listener.
        View childViewAtPosition = recyclerView.getLayoutManager().findViewByPosition(position);
        if (childViewAtPosition != null)
        {
            ((CheckBox) childViewAtPosition.findViewById(R.id.cb_filter)).setOnCheckedChangeListener(null);
            ((CheckBox) childViewAtPosition.findViewById(R.id.cb_filter)).setChecked(false);
            ((CheckBox) childViewAtPosition.findViewById(R.id.cb_filter)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) childViewAtPosition.findViewById(R.id.cb_filter).getTag());
        }
        // The model is updated whether or not the row was found, so later binds and
        // getSubFilterBOS show the same state.
        subFilterBOS.get(position).setChecked(false);
    }


    @Override
    public ItemTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Every row uses the same layout, so viewType is ignored.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_sub_filter_item, viewGroup, false);

        return new ItemTypeViewHolder(itemView);
    }

    public class ItemTypeViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.cb_filter)
        CustomCheckBox cb_filter;

        @BindView(R.id.rl_parent)
        RelativeLayout rl_parent;

        public ItemTypeViewHolder(View itemView)
        {
            super(itemView);
            // Binding fills cb_filter and rl_parent here, before onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }
    }
}
