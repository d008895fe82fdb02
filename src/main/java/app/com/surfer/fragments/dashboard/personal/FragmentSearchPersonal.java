/*
 * Lets the user type a place name, looks it up against the geocoding endpoint in
 * Constants.GEOCODING_URL, lists the matching addresses under the search box, and shows the user's
 * saved locations as markers on a map view. Typing goes to searchPlaces, which waits 500 ms before
 * getLocationFromAddressUsingGoogleApi cancels the earlier request, shows the spinner and sends a
 * GET whose parsed results fill the list through setUpAddressRecycler. Picking a row writes the
 * address and coordinates into the parent FragmentHomePersonal's UserLocationBO and asks the
 * parent to add it. The public markUserLocations clears the box and redraws the markers; each
 * marker carries its UserLocationBO as tag, and the custom info window reads that tag.
 */
package app.com.surfer.fragments.dashboard.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.com.surfer.Constants;
import app.com.surfer.R;
import app.com.surfer.adapters.AddressAdapter;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.interfaces.OnBitmapLoad;
import app.com.surfer.items.AddressItem;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.items.UserLocationBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AddressLookupUtils;
import app.com.surfer.utilities.DateTimeOp;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.ImageOP;
import app.com.surfer.utilities.KeyboardOp;
import app.com.surfer.utilities.MarshMallowPermission;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.customviews.CustomEditText;
import app.com.surfer.utilities.customviews.CustomTextView;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentSearchPersonal extends DashboardBaseFragment {


    @BindView(R.id.edt_search_map)
    CustomEditText edt_search_map;
    @BindView(R.id.rv_swipe_refresh)
    SwipeRefreshLayout rvSwipeRefresh;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created on the first results, together with its row click handler; later results go to this
     * same instance through addItems.
     */
    private AddressAdapter mAddressesAdapter;
    /**
     * Current geocoding request; cancelTask cancels it before each new request, after a pick, on
     * an empty search box and on teardown.
     */
    private WebServicesVolleyTask asyncTask;
    private Context context;
    /**
     * With runnable, forms the typing delay: searchPlaces removes the pending runnable before
     * posting a new one, so only the last edit within 500 ms sends a lookup.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Kept in a field so a row click can detach it while writing the chosen address into the box,
     * which would otherwise start a new search.
     */
    private TextWatcher textWatcher;

    @BindView(R.id.mapview)
    MapView mapview;
    /**
     * Null until getMapAsync delivers the map; marker drawing is skipped while it is still null.
     */
    private GoogleMap googleMap;
    private UserBO userBO;
    private List<UserLocationBO> userLocationBOS;

    @BindView(R.id.fl_list)
    FrameLayout frameLayout;
    /**
     * Built in setInfoMarker before initMap runs, so onMapReady can install it on the map.
     */
    private GoogleMap.InfoWindowAdapter infoWindowAdapter;

    /**
     * Markers drawn for the user's locations, kept so removeMarkers can take them off the map
     * before a redraw.
     */
    List<Marker> markers = new ArrayList<>();

    public FragmentSearchPersonal() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static FragmentSearchPersonal newInstance() {
        Bundle args = new Bundle();

        FragmentSearchPersonal fragment = new FragmentSearchPersonal();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            // The inflater's context is kept for the adapter, keyboard and request calls made
            // later.
            context = inflater.getContext();
            view = inflater.inflate(R.layout.fragment_search_personal, container, false);
        } catch (InflateException in) {
            in.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because initViews and the map calls below use the bound fields.
        ButterKnife.bind(this, view);
        userBO = UserSharedPreference.readUserBO();
        initViews();
        // The MapView must get onCreate with the saved state before getMapAsync is called on it.
        mapview.onCreate(savedInstanceState);
        setInfoMarker();
        initMap();

        // The editor-action listener and text watcher are attached 500 ms later; the one-off
        // handler then drops anything else still queued on it.
        final Handler handlerTemp = new Handler();
        handlerTemp.postDelayed(new Runnable() {
            @Override
            public void run() {
                setListeners();
                if (handlerTemp != null)
                    handlerTemp.removeCallbacksAndMessages(null);
            }
        }, 500);

    }


    /**
     * Fills only the contents of the default info window frame, since getInfoWindow returns null.
     * For a marker tagged with a UserLocationBO it shows the address and the start and end dates,
     * converted from the yyyy-MM-dd'T'HH:mm:ss pattern to day, short month name and year.
     */
    private void setInfoMarker() {
        infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                RelativeLayout marker_info = (RelativeLayout) getLayoutInflater()
                        .inflate(R.layout.layout_marker_info, null);
                // A marker without that tag gets the layout with its text views left as inflated.
                if (marker.getTag() != null && marker.getTag() instanceof UserLocationBO) {
                    UserLocationBO userLocationBO = (UserLocationBO) marker.getTag();
                    CustomTextView tv_address = marker_info.findViewById(R.id.tv_address);
                    CustomTextView tv_from = marker_info.findViewById(R.id.tv_from);
                    CustomTextView tv_to = marker_info.findViewById(R.id.tv_to);
                    tv_address.setText(userLocationBO.getAddress());
                    tv_from.setText(DateTimeOp.oneFormatToAnother(userLocationBO.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                    tv_to.setText(DateTimeOp.oneFormatToAnother(userLocationBO.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                }
                return marker_info;
            }
        };

    }

    /**
     * Pull-to-refresh re-runs searchPlaces on the current text and hides the spinner at once; when
     * a lookup starts, showLoader turns the spinner back on.
     */
    private void initViews() {
        rvSwipeRefresh.setColorSchemeResources(R.color.app_header_theme, R.color.app_header_theme, R.color.app_header_theme);
        rvSwipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        String location = edt_search_map.getText().toString().trim();
                        searchPlaces(location);
                        rvSwipeRefresh.setRefreshing(false);
                    }
                }
        );
    }

    private void setListeners() {
        edt_search_map.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key looks the text up at once, skipping the 500 ms wait; an empty box
                // instead cancels the request, clears the list and hides it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardOp.hide(context, edt_search_map);
                    String search = edt_search_map.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        getLocationFromAddressUsingGoogleApi(search);
                        return true;
                    } else {
                        cancelTask();
                        frameLayout.setVisibility(View.GONE);
                    }
                }
                // False lets the editor apply its default handling for other actions and for the
                // empty case.
                return false;
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit goes through searchPlaces, which applies the length and delay rules.
                String searchStr = editable.toString().trim();
                searchPlaces(searchStr);
            }
        };

        edt_search_map.addTextChangedListener(textWatcher);

    }

    /**
     * Three or more trimmed characters schedule a lookup 500 ms later and drop any earlier pending
     * one, so typing "Lon" then quickly "Lond" sends a single request for "Lond". One or two
     * characters change nothing and leave the current list showing. An empty string removes the
     * pending lookup, cancels the request and hides the list.
     */
    private void searchPlaces(final String searchStr) {
        if (!TextUtils.isEmpty(searchStr) && searchStr.length() > 2) {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
            // A new Handler each time; the pending runnable of the previous one was removed just
            // above.
            handler = new Handler();
            runnable = new Runnable() {
                public void run() {
                    try {
                        if (!TextUtils.isEmpty(searchStr)) {
                            getLocationFromAddressUsingGoogleApi(searchStr);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            handler.postDelayed(runnable, 500);
        } else if (TextUtils.isEmpty(searchStr)) {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
            cancelTask();
            frameLayout.setVisibility(View.GONE);
        }
    }

    private void initMap() {
        // The map arrives asynchronously; only then is the info window adapter installed.
        mapview.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                FragmentSearchPersonal.this.googleMap = googleMap;
                FragmentSearchPersonal.this.googleMap.setInfoWindowAdapter(infoWindowAdapter);
            }
        });
    }

    private void getLocationFromAddressUsingGoogleApi(final String locationName) {
        // The previous request is cancelled and the list cleared before the list container and
        // spinner are shown, then a GET with the address and key parameters is sent to
        // Constants.GEOCODING_URL.
        cancelTask();
        frameLayout.setVisibility(View.VISIBLE);
        showLoader();
        String[] keyArray = {"address", "key"};
        Object[] valuesArray = {locationName, "YOUR_GOOGLE_MAPS_API_KEY"};
        final HashMap<String, Object> serviceParams = WebServiceUtils.getServiceParams(keyArray, valuesArray);

        asyncTask = new WebServicesVolleyTask(context, false, null, EnumUtils.ServiceName.ExternalService, EnumUtils.RequestMethod.GET, serviceParams, null, Constants.GEOCODING_URL, null, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                if (taskItem != null) {
                    stopSwipLoader();
                    // On an error response the spinner stops and the list stays as cancelTask left
                    // it.
                    if (!taskItem.isError()) {
                        try {
                            List<AddressItem> mList = AddressLookupUtils.parseAddressResults(taskItem.getRawResponse(), false);
                            if (mList != null && mList.size() > 0) {
                                setUpAddressRecycler(mList);
                            } else {
                                // No match still goes through setUpAddressRecycler, with an empty
                                // list, so the adapter exists and is updated.
                                setUpAddressRecycler(new ArrayList<AddressItem>());
                            }
                        } catch (Exception ex) {
                            // A parse failure is only printed; the list keeps what it held.
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void setUpAddressRecycler(List<AddressItem> itemBOs) {
        // The first call builds the layout manager, animator, adapter and click handler; later
        // calls only pass the new items to that adapter.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            mAddressesAdapter = new AddressAdapter(itemBOs, context, recyclerView);
            mAddressesAdapter.setClickListener(new AddressAdapter.ClickListeners() {
                @Override
                public void onRowClick(int position) {
                    KeyboardOp.hide(getContext());
                    AddressItem addressItem = mAddressesAdapter.getItem(position);
                    // The watcher is detached while the chosen address is written and the cursor
                    // moved to its end, so this setText does not start another search.
                    edt_search_map.removeTextChangedListener(textWatcher);
                    edt_search_map.setText(addressItem.getAddressLine1());
                    edt_search_map.setSelection(edt_search_map.getText().length());
                    edt_search_map.addTextChangedListener(textWatcher);
                    // The pick is saved only when the parent is a FragmentHomePersonal: its
                    // UserLocationBO is updated in place, then callAddLocation is called.
                    if (getParentFragment() != null && getParentFragment() instanceof FragmentHomePersonal) {
                        UserLocationBO userLocationBO = ((FragmentHomePersonal) getParentFragment()).getUserLocationBO();
                        userLocationBO.setAddress(addressItem.getAddressLine1());
                        userLocationBO.setLat(addressItem.getLatitude());
                        userLocationBO.setLng(addressItem.getLongitude());
                        ((FragmentHomePersonal) getParentFragment()).callAddLocation();
                    }
                    // After a pick the request is cancelled and the list is cleared and hidden.
                    cancelTask();
                    frameLayout.setVisibility(View.GONE);
                }
            });
            recyclerView.setAdapter(mAddressesAdapter);
        } else {
            mAddressesAdapter.addItems(itemBOs);
        }
    }

    public void showLoader() {
        // Posted, so setRefreshing runs from the view's message queue after the work already
        // queued there.
        rvSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                rvSwipeRefresh.setRefreshing(true);
            }
        });
    }

    private void stopSwipLoader() {
        rvSwipeRefresh.setRefreshing(false);
    }

    /**
     * Both checks cover calls made before the first search, when no request or adapter exists yet.
     */
    private void cancelTask() {
        if (asyncTask != null)
            asyncTask.cancelTask();
        if (mAddressesAdapter != null)
            mAddressesAdapter.clearItems();
    }

    /**
     * Renders a view that is not attached to a window into a bitmap: it measures the view with no
     * size limits, lays it out at its measured size and draws it onto an ARGB_8888 bitmap of that
     * size. Returns null if any step throws, for example when a measured width or height of zero
     * makes createBitmap reject it.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = null;

        try {
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
            b = null;
        }

        return b;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forwarded so the MapView releases its map along with this fragment's view.
        mapview.onDestroy();
        // A lookup still waiting or on its way has no screen to fill.
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
        cancelTask();
    }

    /**
     * Takes each drawn marker off the map, then forgets them all.
     */
    private void removeMarkers() {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).remove();
        }
        markers.clear();
    }

    @Override
    public void onResume() {
        // Each lifecycle override forwards to the MapView, which a MapView outside a map fragment
        // needs in order to run.
        mapview.onResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapview.onStart();
    }

    @Override
    public void onPause() {
        mapview.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapview.onStop();
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapview.onLowMemory();
    }

    /**
     * Draws one marker, only when the map is ready and the location has both coordinates. The icon
     * is the marker layout holding the logged-in user's profile picture, turned into a bitmap by
     * loadBitmapFromView; every location gets that same picture. The marker is tagged with its
     * location so the info window can read it.
     */
    private void addUserLocationMarkerOnGoogleMap(final UserLocationBO userLocationBO, final boolean animate) {
        if (googleMap != null && userLocationBO.getLat() != null && userLocationBO.getLng() != null) {
            final RelativeLayout rl_marker = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_map_marker, null);
            rl_marker.setBackgroundResource(R.drawable.marker_self);
            ImageView imv_marker_profile = rl_marker.findViewById(R.id.imv_marker_profile);
            ImageOP.setImageRounded(context, userBO.getProfilePictureUrl(), imv_marker_profile, R.drawable.user_place_holder_round, new OnBitmapLoad() {
                @Override
                public void OnBitmapLoad(Bitmap bitmap, ImageView imageView) {
                    if (bitmap != null) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }

                    // The snapshot is taken inside the image callback, so the layout is drawn only
                    // after the image load has reported back.
                    Bitmap markerBitmap = loadBitmapFromView(rl_marker);

                    try {
                        LatLng latLng = new LatLng(userLocationBO.getLat(), userLocationBO.getLng());
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
                        // z-index 2 draws these markers above markers with a lower z-index.
                        markerOptions.zIndex(2);
                        Marker marker = googleMap.addMarker(markerOptions);
                        marker.setTag(userLocationBO);
                        markers.add(marker);

                        // Only a call with animate set moves the camera to this location at zoom
                        // 11, and it turns on the my-location layer only when location permission
                        // is held.
                        if (animate) {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
                            if (MarshMallowPermission.checkPermissionForLocation(getContext())) {
                                googleMap.setMyLocationEnabled(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Replaces the markers with one per given location; a null or empty list just clears the map.
     * Clearing the search box also runs searchPlaces with an empty string once the text watcher is
     * attached, which cancels a lookup and hides the list. The first location is the one that
     * moves the camera; markers appear as their image loads report back.
     */
    public void markUserLocations(List<UserLocationBO> userLocationBOS) {
        this.userLocationBOS = userLocationBOS;
        edt_search_map.setText("");
        removeMarkers();
        if (this.userLocationBOS != null && this.userLocationBOS.size() > 0) {
            for (int i = 0; i < this.userLocationBOS.size(); i++) {
                addUserLocationMarkerOnGoogleMap(this.userLocationBOS.get(i), (i == 0));
            }
        }
    }

}
