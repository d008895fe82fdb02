/*
 * Shows a chat list screen. It inflates its layout, binds views through ButterKnife, builds a
 * dark-themed toolbar with a title and a left back icon, and fills a vertical RecyclerView from a
 * fixed list of DummyUserBO entries. onViewCreated sets the order: binding must come first because
 * every later step touches bound fields, and the list must be filled before the adapter is built
 * from it. The context captured in onCreateView is reused by all later view setup.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.com.surfer.R;
import app.com.surfer.adapters.dashboard.profile.MyChatsAdapter;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.items.DummyUserBO;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.customviews.CustomEditText;
import app.com.surfer.utilities.toolbar.ToolbarOp;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class FragmentMyChats extends DashboardBaseFragment {

    /**
     * Taken from the inflater in onCreateView and null until then, so the setup methods can only
     * run once the view exists.
     */
    private Context context;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edt_search_chat)
    CustomEditText edt_search_chat;
    @BindView(R.id.rv_chats)
    RecyclerView rv_chats;
    @BindView(R.id.srl_chat)
    SwipeRefreshLayout srl_chat;

    /**
     * Filled by setupData and handed to the adapter as it is; nothing in this class changes it
     * afterwards.
     */
    private ArrayList<DummyUserBO> dummyUserBOS;
    private MyChatsAdapter myChatsAdapter;

    public static FragmentMyChats newInstance() {
        Bundle args = new Bundle();

        FragmentMyChats fragment = new FragmentMyChats();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        return inflater.inflate(R.layout.fragment_my_chats, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setToolbar();
        // setupData must run before setFriendsRecycler, or the adapter would be built over a null
        // list.
        setupData();
        setFriendsRecycler();
    }

    private void setupData() {
        // Builds eight entries with some names repeated, each with an empty second argument;
        // duplicates are not removed.
        dummyUserBOS = new ArrayList<>();
        dummyUserBOS.add(new DummyUserBO("Nora Vale", ""));
        dummyUserBOS.add(new DummyUserBO("Lena Brook", ""));
        dummyUserBOS.add(new DummyUserBO("Mira Stone", ""));
        dummyUserBOS.add(new DummyUserBO("Nora Vale", ""));
        dummyUserBOS.add(new DummyUserBO("Tom Reed", ""));
        dummyUserBOS.add(new DummyUserBO("Alan Frost", ""));
        dummyUserBOS.add(new DummyUserBO("Nora Vale", ""));
        dummyUserBOS.add(new DummyUserBO("Tom Reed", ""));
    }

    private void setFriendsRecycler() {
        // Vertical and not reversed, so the first list entry is at the top.
        rv_chats.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        myChatsAdapter = new MyChatsAdapter(dummyUserBOS, context, rv_chats);
        rv_chats.setAdapter(myChatsAdapter);
    }

    private void addCustomIcons() {
        ToolbarOp.addIcon(toolbar, context, R.drawable.back_btn, Gravity.LEFT, (int) PixelsOp.pxFromDp(context, 15), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setToolbar() {
        // Removes any children already on the toolbar and zeroes its insets, so the title and icon
        // added next sit flush with its edges.
        toolbar.removeAllViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setTitleTextColor(Color.WHITE);
        // The title text comes from the my_chats string resource and uses the Dark theme of
        // ToolbarOp.
        ToolbarOp.addTitle(toolbar, context, getString(R.string.my_chats), ToolbarOp.Theme.Dark, true);
        toolbar.setBackgroundColor(getResources().getColor(R.color.app_header_theme));
        addCustomIcons();
    }
}
