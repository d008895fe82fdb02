/*
 * Shows a map where the signed-in user types a place, picks one of the geocoded matches, and sees
 * markers for other users found around that place. Typing is debounced into a GET request to the
 * geocoding URL, and the parsed addresses fill a list in an overlay. The chosen row, or a device
 * location fix read once the Google API client connects, is written into the UserLocationBO owned
 * by the parent FragmentHome; the camera then moves there and callSearchMap posts that location
 * with the current filters. The returned user list loses the signed-in user and duplicate ids, is
 * stored in searchedUsers, and is drawn as picture markers after the old markers are removed.
 * Tapping a marker either lists every searched user at those exact coordinates or opens that
 * user's profile.
 */
package app.com.surfer.fragments.dashboard.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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
import app.com.surfer.activities.Dashboard;
import app.com.surfer.adapters.AddressAdapter;
import app.com.surfer.data.AppData;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.fragments.dashboard.profile.FragmentProfile;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.interfaces.OnBitmapLoad;
import app.com.surfer.items.AddressItem;
import app.com.surfer.items.CurrentlyInBO;
import app.com.surfer.items.MarkerTag;
import app.com.surfer.items.ParentFilterBO;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.items.UserLocationBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AddressLookupUtils;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.ImageOP;
import app.com.surfer.utilities.KeyboardOp;
import app.com.surfer.utilities.MarshMallowPermission;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.customviews.CustomEditText;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own ConnectionCallbacks and OnConnectionFailedListener for the Google API client, so
 * connection events arrive in onConnected and its siblings below.
 */
public class FragmentSearch extends DashboardBaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.mapview)
    MapView mapview;

    /**
     * Overlay that holds the address result list; shown when a lookup starts and hidden when the
     * text is cleared or a row is picked.
     */
    @BindView(R.id.fl_list)
    FrameLayout frameLayout;

    @BindView(R.id.edt_search_map)
    CustomEditText edt_search_map;

    /**
     * Spinner around the result list; pulling it re-runs the lookup for the current text.
     */
    @BindView(R.id.rv_swipe_refresh)
    SwipeRefreshLayout rvSwipeRefresh;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set only once getMapAsync delivers the map; marker and camera code checks it for null before
     * use.
     */
    private GoogleMap googleMap;
    /**
     * Markers currently drawn for the last user search, kept so removeMarkers can take every one
     * of them off before a new result is drawn.
     */
    List<Marker> markers = new ArrayList<>();

    /**
     * Minimum rating sent to the user search, taken from a filter parent whose rating value is not
     * -1; setSelectedCategories does not reset it between searches.
     */
    float rating = 0;
    /**
     * Ids of checked child filters joined with a comma and space, rebuilt by setSelectedCategories
     * before each user search.
     */
    private String selectedCategories = "";
    /**
     * Signed-in user read from preferences; used to drop that user from results and to stop a
     * marker tap from opening their own profile.
     */
    private UserBO userBO;

    /**
     * Last user search result after filterSearchedUsers; read by marker taps and by image
     * callbacks to tell whether their user still belongs to the current result.
     */
    private List<UserBO> searchedUsers;

    /**
     * Taken from the inflater in onCreateView and used by requests, adapters and alerts created
     * later.
     */
    private Context context;
    private AddressAdapter mAddressesAdapter;
    /**
     * Kept so a row click can detach it while writing the chosen address back into the field.
     */
    private TextWatcher textWatcher;
    /**
     * Geocoding request in flight, cancelled by cancelTask before a new one starts.
     */
    private WebServicesVolleyTask asyncTask;
    /**
     * Handler and runnable of the pending debounced lookup, kept so each new keystroke or
     * onDestroyView can remove it.
     */
    private Handler handler;
    private Runnable runnable;


    public FragmentSearch() {

    }

    /**
     * The arguments bundle is empty, so callers get the same state as with the public constructor.
     */
    public static FragmentSearch newInstance() {
        Bundle args = new Bundle();
        FragmentSearch fragment = new FragmentSearch();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Captures the inflater's context for later callbacks; if inflation throws, the exception is
     * logged and null is returned, so no view is created.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            context = inflater.getContext();
            view = inflater.inflate(R.layout.fragment_search, container, false);
        } catch (InflateException in) {
            in.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every @BindView field used below is null until this
        // runs.
        ButterKnife.bind(this, view);

        // Read before any listener can fire, since result filtering and marker taps compare
        // against it.
        userBO = UserSharedPreference.readUserBO();

        initViews();

        // MapView needs its onCreate before getMapAsync, and the lifecycle methods further down
        // forward the remaining events to it.
        mapview.onCreate(savedInstanceState);
        initMap();

        // Built only once per fragment instance, so a recreated view reuses the same client;
        // onStart connects it and onStop disconnects it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // Listeners attach 500 ms after the view is created, so text changes made before then
        // start no lookup. The handler is local and is cleared inside its own runnable once the
        // listeners are set.
        final Handler handlerTemp = new Handler();
        handlerTemp.postDelayed(new Runnable() {
            @Override
            public void run() {

                setListeners();

                if (handlerTemp != null) {
                    handlerTemp.removeCallbacksAndMessages(null);
                }
            }
        }, 500);
    }

    private void initData() {
    }

    private void initViews() {
        // One colour is repeated three times for the pull-to-refresh spinner.
        rvSwipeRefresh.setColorSchemeResources(
                R.color.app_header_theme
                , R.color.app_header_theme
                , R.color.app_header_theme
        );
        // A pull repeats the debounced lookup for the current text and stops the spinner at once;
        // showLoader turns it back on when the lookup actually starts 500 ms later. With one or
        // two characters nothing is looked up.
        rvSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchPlaces(edt_search_map.getText().toString().trim());
                rvSwipeRefresh.setRefreshing(false);
            }
        });
    }


    /**
     * Connecting here makes onConnected fire, which leads to the permission check and the one-off
     * location read.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapview.onStart();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * The client is disconnected after the map stops; the next onStart reconnects it and repeats
     * the location read.
     */
    @Override
    public void onStop() {
        mapview.onStop();
        super.onStop();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Wires two entry points to the same geocoding lookup: the keyboard search action runs it at
     * once for any non-empty text, and the text watcher debounces it through searchPlaces.
     */
    private void setListeners() {
        edt_search_map.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only when a lookup started consumes the search action; an empty
                // field instead cancels the current lookup, hides the overlay and lets the event
                // fall through with false.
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
                return false;
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit, including deletions, goes to searchPlaces with surrounding spaces
            // trimmed.
            @Override
            public void afterTextChanged(Editable editable) {
                String searchStr = editable.toString().trim();
                searchPlaces(searchStr);
            }
        };
        edt_search_map.addTextChangedListener(textWatcher);
    }

    /**
     * Debounces address lookups: text of three or more characters replaces any pending lookup with
     * a new one posted 500 ms later, so only the last text typed within that window is sent. For
     * example, typing "Lon" then "Lond" within 500 ms sends one request, for "Lond". Empty text
     * removes the pending lookup, cancels the request and hides the overlay; one or two characters
     * leave everything as it is.
     */
    private void searchPlaces(final String searchStr) {
        if (!TextUtils.isEmpty(searchStr) && searchStr.length() > 2) {
            if (handler != null && runnable != null) {
                handler.removeCallbacks(runnable);
            }
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!TextUtils.isEmpty(searchStr)) {
                            getLocationFromAddressUsingGoogleApi(searchStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            handler.postDelayed(runnable, 500);
        } else {
            if (TextUtils.isEmpty(searchStr)) {
                if (handler != null && runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                cancelTask();
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gets the map asynchronously and installs the marker tap handler once it arrives; until then
     * googleMap stays null.
     */
    private void initMap() {
        mapview.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Only markers tagged with a MarkerTag by addSearchedUserMarkerOnGoogleMap
                        // are handled; returning true in every case stops the map's default tap
                        // behaviour of showing the info window and centring the marker.
                        if (marker != null) {
                            KeyboardOp.hide(getContext());
                            if (marker.getTag() != null && marker.getTag() instanceof MarkerTag) {
                                MarkerTag markerTag = (MarkerTag) marker.getTag();
                                UserBO userBO = markerTag.getUserBO();
                                UserLocationBO userLocationBO = markerTag.getUserLocationBO();
                                CurrentlyInBO currentlyInBO = markerTag.getCurrentlyInBO();
                                // If two or more searched users share the tapped marker's exact
                                // coordinates, a list alert shows them all instead of opening one
                                // profile; with one or no match, the tapped user's profile opens
                                // unless it is the signed-in user.
                                ArrayList<UserBO> userBOS = getSameLatLngUsers(userLocationBO, currentlyInBO);
                                if (userBOS != null && userBOS.size() > 1) {
                                    AlertOP.showSameLatLngUsersAlert(context, getParentFragment(), R.string.cancel, null, userBOS);
                                } else if (!Objects.equals(userBO.getId(), FragmentSearch.this.userBO.getId())) {
                                    // Maps the numeric friend flag onto the enum; a value matching
                                    // none of the three keeps the PENDING default.
                                    EnumUtils.FriendStatus friendStatus = EnumUtils.FriendStatus.PENDING;
                                    int friendRequestStatus = userBO.getIsFriend();
                                    if (friendRequestStatus == EnumUtils.FriendStatus.PENDING.getNumVal()) {
                                        friendStatus = EnumUtils.FriendStatus.PENDING;
                                    } else if (friendRequestStatus == EnumUtils.FriendStatus.FRIEND.getNumVal()) {
                                        friendStatus = EnumUtils.FriendStatus.FRIEND;
                                    } else if (friendRequestStatus == EnumUtils.FriendStatus.NOT_FRIEND.getNumVal()) {
                                        friendStatus = EnumUtils.FriendStatus.NOT_FRIEND;
                                    }
                                    // The profile is pushed through the Dashboard activity on top
                                    // of this fragment's parent.
                                    if (getActivity() != null) {
                                        ((Dashboard) getActivity()).addNextFragment(getParentFragment(), FragmentProfile.newInstance(EnumUtils.ProfileType.OTHER, userBO, friendStatus));
                                    }
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        });

    }

    /**
     * Collects searched users whose coordinates exactly equal the tapped marker's, using
     * Objects.equals on the boxed values. A saved-location match ends that user's inner loop after
     * one add, and the currently-in check runs separately, so one user can be added once from
     * each. Example: user A's marker at (10.0, 20.0), with user B also saved at (10.0, 20.0),
     * yields [A, B], a size of two that makes the caller show the alert.
     */
    private ArrayList<UserBO> getSameLatLngUsers(UserLocationBO markerUserLocationBO, CurrentlyInBO markerCurrentlyInBO) {
        final ArrayList<UserBO> sameLatLngFriends = new ArrayList<>();
        if (searchedUsers != null) {
            for (int i = 0; i < searchedUsers.size(); i++) {
                UserBO searchedUser = searchedUsers.get(i);

                // Users without locations, and location entries lacking either coordinate, are
                // skipped.
                if (markerUserLocationBO != null && searchedUser != null && searchedUser.getUserLocation() != null && searchedUser.getUserLocation().size() > 0) {
                    for (int j = 0; j < searchedUser.getUserLocation().size(); j++) {
                        UserLocationBO searchedUserLocation = searchedUser.getUserLocation().get(j);
                        if (searchedUserLocation != null && searchedUserLocation.getLat() != null && searchedUserLocation.getLng() != null) {
                            if (Objects.equals(searchedUserLocation.getLat(), markerUserLocationBO.getLat()) && Objects.equals(searchedUserLocation.getLng(), markerUserLocationBO.getLng())) {
                                sameLatLngFriends.add(searchedUser);
                                break;
                            }
                        }
                    }
                }

                if (markerCurrentlyInBO != null && searchedUser != null && searchedUser.getCurrentlyIn() != null) {
                    CurrentlyInBO searchedUserLocation = searchedUser.getCurrentlyIn();
                    if (searchedUserLocation != null && searchedUserLocation.getLatitude() != null && searchedUserLocation.getLongitude() != null) {
                        if (Objects.equals(searchedUserLocation.getLatitude(), markerCurrentlyInBO.getLatitude()) && Objects.equals(searchedUserLocation.getLongitude(), markerCurrentlyInBO.getLongitude())) {
                            sameLatLngFriends.add(searchedUser);
                        }
                    }
                }
            }
        }
        return sameLatLngFriends;
    }

    /**
     * Starts a geocoding GET for the given text after cancelling any earlier request and calling
     * clearItems on the adapter, then shows the overlay and spinner. The callback stops the
     * spinner, parses the raw response into AddressItems and hands them, or an empty list when
     * none parse, to setUpAddressRecycler. When nothing matches, the overlay stays visible with an
     * empty list.
     */
    private void getLocationFromAddressUsingGoogleApi(final String locationName) {
        cancelTask();
        frameLayout.setVisibility(View.VISIBLE);

        showLoader();
        // Keys pair by position with the values on the next line to build the query parameters.
        final String[] keyArray = {"address", "key"};
        // Replace Google API KEY
        final Object[] valuesArray = {locationName, "YOUR_GOOGLE_API_KEY"};
        //noinspection unchecked
        final HashMap<String, Object> serviceParams = WebServiceUtils.getServiceParams(keyArray, valuesArray);
        asyncTask = new WebServicesVolleyTask(
                context
                , false
                , null
                , EnumUtils.ServiceName.ExternalService
                , EnumUtils.RequestMethod.GET
                , serviceParams, null
                , Constants.GEOCODING_URL,
                null, new AsyncResponseCallBack() {
            @Override
            public void onTaskComplete(TaskItem taskItem) {
                if (taskItem != null) {
                    stopSwipLoader();
                    if (!taskItem.isError()) {
                        try {
                            // Parse failures are caught and logged, leaving the list as cancelTask
                            // left it.
                            List<AddressItem> addressItems = AddressLookupUtils.parseAddressResults(taskItem.getRawResponse(), false);
                            if (addressItems != null && addressItems.size() > 0) {
                                setUpAddressRecycler(addressItems);
                            } else {
                                setUpAddressRecycler(new ArrayList<AddressItem>());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates the layout manager, animator, adapter and row click handler on first use only; later
     * calls pass the new items to the existing adapter through addItems, after cancelTask has
     * called clearItems on it at the start of the lookup.
     */
    private void setUpAddressRecycler(final List<AddressItem> itemBOs) {
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            mAddressesAdapter = new AddressAdapter(itemBOs, context, recyclerView);
            mAddressesAdapter.setClickListener(new AddressAdapter.ClickListeners() {
                @Override
                public void onRowClick(int position) {
                    KeyboardOp.hide(getContext());
                    AddressItem addressItem = mAddressesAdapter.getItem(position);
                    // The watcher is detached while the chosen address is written in, so filling
                    // the field starts no new lookup; it is attached again right after.
                    edt_search_map.removeTextChangedListener(textWatcher);
                    edt_search_map.setText(addressItem.getAddressLine1());
                    edt_search_map.setSelection(edt_search_map.getText().length());
                    edt_search_map.addTextChangedListener(textWatcher);
                    // The chosen place is written into the parent FragmentHome's shared
                    // UserLocationBO, which callSearchMap reads back; moveToLocation with true
                    // both moves the camera and starts the user search. Without a FragmentHome
                    // parent only the field text changes.
                    if (getParentFragment() != null && getParentFragment() instanceof FragmentHome) {
                        FragmentHome fragmentHome = (FragmentHome) getParentFragment();
                        UserLocationBO userLocationBO = fragmentHome.getUserLocationBO();
                        userLocationBO.setAddress(addressItem.getAddressLine1());
                        userLocationBO.setLat(addressItem.getLatitude());
                        userLocationBO.setLng(addressItem.getLongitude());
                        LatLng latLng = new LatLng(addressItem.getLatitude(), addressItem.getLongitude());
                        moveToLocation(true, latLng);
                    }
                    // Once a place is picked, the request is cancelled and the overlay hidden.
                    cancelTask();
                    frameLayout.setVisibility(View.GONE);
                }
            });
            recyclerView.setAdapter(mAddressesAdapter);
        } else {
            mAddressesAdapter.addItems(itemBOs);
        }
    }

    /**
     * Posting runs setRefreshing from the layout's message queue instead of inside the caller's
     * current step.
     */
    public void showLoader() {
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
     * Stops the current geocoding request if one exists and calls clearItems on the adapter if it
     * has been created; both are null before the first lookup.
     */
    private void cancelTask() {
        if (asyncTask != null) {
            asyncTask.cancelTask();
        }
        if (mAddressesAdapter != null) {
            mAddressesAdapter.clearItems();
        }
    }

    /// #### GOOGLE API CLIENT #######

    private GoogleApiClient mGoogleApiClient;

    /**
     * Each connection, including the one made on every onStart, re-runs the permission check and
     * location read.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        checkPermissionAndStartLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Only request code 5 is handled, and only when every requested permission was granted; a
     * denial leaves the map without a location fix and without a user search.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (areAllPermissionGranted(grantResults)) {
            switch (requestCode) {
                case 5:
                    checkPermissionAndStartLocation();
                    break;
            }
        }
    }

    /**
     * Returns true only for a non-empty array with every entry granted. Example: {GRANTED, DENIED}
     * returns false at the second entry, and an empty array, which Android delivers when the
     * request is interrupted, also returns false.
     */
    private boolean areAllPermissionGranted(@NonNull int[] grantResults) {
        boolean isGranted = false;
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return isGranted;
                }
            }
            isGranted = true;
        }
        return isGranted;
    }

    /**
     * Without location permission this asks for it, and the answer returns through
     * onRequestPermissionsResult; with permission and a connected client it reads the location.
     * Exceptions from that path are logged.
     */
    private void checkPermissionAndStartLocation() {
        if (!MarshMallowPermission.checkPermissionForLocation(getContext())) {
            MarshMallowPermission.requestPermissionForLocation(getActivity(), this);
        } else {
            try {
                if (mGoogleApiClient.isConnected()) {
                    getUserLocation();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the last known location one second later on the main thread. With a fix, the parent
     * FragmentHome's UserLocationBO gets the reverse-geocoded address and coordinates, the camera
     * moves there and the user search runs. Without a fix, an alert offering the location settings
     * appears only when the GPS provider is off; with GPS on, nothing further happens.
     * SecurityException and IllegalStateException are logged rather than thrown.
     */
    private void getUserLocation() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getParentFragment() != null && getParentFragment() instanceof FragmentHome) {
                        FragmentHome fragmentHome = (FragmentHome) getParentFragment();
                        UserLocationBO userLocationBO = fragmentHome.getUserLocationBO();
                        Location mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        if (mLocation != null) {
                            userLocationBO.setAddress(AddressLookupUtils.getAddressFromLocation(getContext(), mLocation.getLatitude(), mLocation.getLongitude()));
                            userLocationBO.setLat(mLocation.getLatitude());
                            userLocationBO.setLng(mLocation.getLongitude());

                            LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                            moveToLocation(true, latLng);
                        } else {
                            if (getActivity() != null) {
                                LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                                if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    AlertOP.showAlert(
                                            context
                                            , getString(R.string.enable_location)
                                            , getString(R.string.enable_location_msg)
                                            , "Settings"
                                            , "Cancel"
                                            , new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    KeyboardOp.hide(getContext());
                                                    // Opens the system location settings screen so the
                                                    // user can turn location on.
                                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    startActivityForResult(intent, 0);
                                                }
                                            }, null);
                                }
                            }
                        }
                    }
                } catch (SecurityException | IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Animates the camera to zoom level 11 at the point and turns on the my-location layer only
     * when permission is held, since the map throws SecurityException otherwise. The user search
     * starts when callService is true. Nothing happens before the map is ready or for a null
     * point.
     */
    private void moveToLocation(boolean callService, LatLng latLng) {
        try {
            if (googleMap != null && latLng != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
                if (MarshMallowPermission.checkPermissionForLocation(getContext())) {
                    googleMap.setMyLocationEnabled(true);
                }
                if (callService)
                    callSearchMap("Search");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds marker icons for one searched user and adds markers once that user's profile picture
     * has loaded. Two copies of the marker layout are inflated: the picture goes into the first,
     * used for each saved location, while the second gets the marker_self background and serves
     * the single currently-in position. markerTypeCurrent picks which set this call adds; every
     * added marker is recorded in markers and tagged with the user, its location, and a new empty
     * object for the other location kind.
     */
    private void addSearchedUserMarkerOnGoogleMap(final UserBO searchedUserOther, final boolean markerTypeCurrent) {
        if (googleMap != null) {
            final RelativeLayout rl_maker = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_map_marker, null);
            final RelativeLayout rl_maker_green = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_map_marker, null);

            rl_maker_green.setBackgroundResource(R.drawable.marker_self);

            ImageView imv_marker_profile = (ImageView) rl_maker.findViewById(R.id.imv_marker_profile);
            ImageOP.setImageRounded(context, searchedUserOther.getProfilePictureUrl(), imv_marker_profile, R.drawable.user_place_holder_round, new OnBitmapLoad() {
                @Override
                public void OnBitmapLoad(Bitmap bitmap, final ImageView imageView) {
                    // A later search has replaced this user's result and its markers.
                    if (!searchedUsers.contains(searchedUserOther))
                        return;
                    // A null bitmap keeps whatever image setImageRounded left in place, and the
                    // marker is still drawn.
                    if (bitmap != null) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                    // Both layouts are rendered to bitmaps because the views are never attached to
                    // a window.
                    Bitmap markerBitmap = loadBitmapFromView(rl_maker);
                    Bitmap markerBitmapGreen = loadBitmapFromView(rl_maker_green);
                    try {
                        if (markerTypeCurrent) {
                            if (searchedUserOther.getCurrentlyIn() != null) {
                                CurrentlyInBO currentlyIn = searchedUserOther.getCurrentlyIn();
                                if (currentlyIn.getLatitude() != null && currentlyIn.getLongitude() != null) {
                                    LatLng latLng = new LatLng(currentlyIn.getLatitude(), currentlyIn.getLongitude());
                                    MarkerOptions markerOptions = new MarkerOptions();
                                    markerOptions.position(latLng);
                                    markerOptions.title(searchedUserOther.getFullName());
                                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmapGreen));
                                    markerOptions.zIndex(2);
                                    Marker marker = googleMap.addMarker(markerOptions);
                                    markers.add(marker);
                                    marker.setTag(new MarkerTag(searchedUserOther, new UserLocationBO(), currentlyIn));
                                }
                            }
                        } else {
                            // One marker is added per saved location that has both coordinates;
                            // entries missing either are skipped.
                            if (searchedUserOther.getUserLocation() != null && searchedUserOther.getUserLocation().size() > 0) {
                                for (int i = 0; i < searchedUserOther.getUserLocation().size(); i++) {
                                    UserLocationBO searchUserLocation = searchedUserOther.getUserLocation().get(i);
                                    if (searchUserLocation.getLat() != null && searchUserLocation.getLng() != null) {
                                        LatLng latLng = new LatLng(searchUserLocation.getLat(), searchUserLocation.getLng());
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.position(latLng);
                                        markerOptions.title(searchedUserOther.getFullName());
                                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
                                        markerOptions.zIndex(2);
                                        Marker marker = googleMap.addMarker(markerOptions);
                                        markers.add(marker);
                                        marker.setTag(new MarkerTag(searchedUserOther, searchUserLocation, new CurrentlyInBO()));
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Renders a detached view to a bitmap: measuring with UNSPECIFIED lets it take its natural
     * size, and layout must run before draw so the children have positions. Returns null if any
     * step throws, for example when createBitmap rejects a zero width or height.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = null;
        try {
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
        } catch (Exception ex) {
            ex.printStackTrace();
            b = null;
        }
        return b;
    }

    /**
     * The MapView is destroyed with the view, and the pending debounced lookup and the request are
     * stopped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapview.onDestroy();
        // A lookup still waiting or on its way has no screen to fill.
        if (handler != null && runnable != null)
            handler.removeCallbacks(runnable);
        cancelTask();
    }

    /**
     * Rebuilds the filter values from the shared AppData filters. Parents whose rating value is -1
     * are category groups whose checked children contribute their ids; for example, checked
     * children 3 and 7 give "3, 7". Any other parent sets rating, so when there are several the
     * last one wins.
     */
    private void setSelectedCategories() {
        selectedCategories = "";
        List<ParentFilterBO> parentFilter = AppData.getInstance().getParentFilter();
        if (parentFilter != null && parentFilter.size() > 0) {
            for (int i = 0; i < parentFilter.size(); i++) {
                if (parentFilter.get(i).getRatingValue() == -1) {
                    if (parentFilter.get(i).getChildFilter() != null && parentFilter.get(i).getChildFilter().size() > 0) {
                        for (int j = 0; j < parentFilter.get(i).getChildFilter().size(); j++) {
                            if (parentFilter.get(i).getChildFilter().get(j).isChecked()) {
                                if (selectedCategories.isEmpty()) {
                                    selectedCategories = String.valueOf(parentFilter.get(i).getChildFilter().get(j).getId());
                                } else {
                                    selectedCategories = selectedCategories.concat(", ").concat(String.valueOf(parentFilter.get(i).getChildFilter().get(j).getId()));
                                }
                            }
                        }
                    }
                } else {
                    rating = parentFilter.get(i).getRatingValue();
                }
            }
        }
    }


    /**
     * Posts the user search for the location held by the parent FragmentHome, sending filters,
     * date range, coordinates and address with a bearer token header; without a FragmentHome
     * parent nothing is sent. On success the Users array is parsed with Gson, filtered, and drawn
     * in place of the old markers; an error result shows the server's message in an alert.
     */
    public void callSearchMap(String from) {
        setSelectedCategories();

        UserLocationBO userLocationBO = null;
        if (getParentFragment() != null && getParentFragment() instanceof FragmentHome) {
            FragmentHome fragmentHome = (FragmentHome) getParentFragment();
            userLocationBO = fragmentHome.getUserLocationBO();
        }

        if (userLocationBO != null) {
            HashMap<String, Object> serviceParams = new HashMap<>();
            HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
            tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

            serviceParams.put("UserId", UserSharedPreference.readUserBO().getId());
            // The float rating is truncated for the request, so 3.5 is sent as 3.
            serviceParams.put("Rating", (int) rating);
            // Missing dates are sent as empty strings rather than null.
            serviceParams.put("StartDate", (TextUtils.isEmpty(userLocationBO.getStartDate())) ? "" : userLocationBO.getStartDate());
            serviceParams.put("EndDate", (TextUtils.isEmpty(userLocationBO.getEndDate())) ? "" : userLocationBO.getEndDate());
            serviceParams.put("lat", userLocationBO.getLat());
            serviceParams.put("lng", userLocationBO.getLng());
            serviceParams.put("Address", userLocationBO.getAddress());
            serviceParams.put("StrFilters", selectedCategories);

            new WebServicesVolleyTask(context, true, "", EnumUtils.ServiceName.SearchUsers, EnumUtils.ServiceName.getServicePath(EnumUtils.ServiceName.SearchUsers), EnumUtils.RequestMethod.POST, serviceParams, tokenServiceHeaderParams,
                    new AsyncResponseCallBack() {
                        @Override
                        public void onTaskComplete(TaskItem taskItem) {
                            if (taskItem != null) {
                                KeyboardOp.hide(context, edt_search_map);
                                if (taskItem.isError()) {
                                    AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
                                } else {
                                    try {
                                        if (taskItem.getResponse() != null) {
                                            JSONObject parentJSONObject = new JSONObject(taskItem.getResponse());
                                            JSONArray streamsJsonArray = parentJSONObject.getJSONArray("Users");
                                            Gson gson = new Gson();
                                            Type listType = new TypeToken<List<UserBO>>() {
                                            }.getType();
                                            // Order matters: the new list is stored and filtered
                                            // before the old markers go and new ones are drawn,
                                            // and image callbacks check membership in this list.
                                            searchedUsers = gson.fromJson(streamsJsonArray.toString(), listType);
                                            filterSearchedUsers();
                                            removeMarkers();
                                            populateSearchedUserData();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Keeps the first user for each id and drops the signed-in user, preserving order. Example:
     * ids [self, 4, 4, 9] become [4, 9]. Users with a null id are never treated as duplicates,
     * because the comparison needs both ids non-null.
     */
    private void filterSearchedUsers() {
        ArrayList<UserBO> filterUsers = new ArrayList<>();

        if (searchedUsers != null && searchedUsers.size() > 0) {
            for (int i = 0; i < searchedUsers.size(); i++) {
                if (!Objects.equals(userBO.getId(), searchedUsers.get(i).getId())) {
                    boolean userExist = false;
                    for (int j = 0; j < filterUsers.size(); j++) {
                        if (filterUsers.get(j).getId() != null && searchedUsers.get(i).getId() != null) {
                            if (Objects.equals(filterUsers.get(j).getId(), searchedUsers.get(i).getId())) {
                                userExist = true;
                                break;
                            }
                        }
                    }
                    if (!userExist) {
                        filterUsers.add(searchedUsers.get(i));
                    }
                }
            }
        }

        searchedUsers = filterUsers;
    }

    /**
     * Takes every drawn marker off the map, then empties the list.
     */
    private void removeMarkers() {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).remove();
        }
        markers.clear();
    }

    /**
     * For each user other than the signed-in one, adds saved-location markers when the user has
     * any and a currently-in marker when one is present; each call draws asynchronously once the
     * picture loads.
     */
    private void populateSearchedUserData() {
        if (searchedUsers != null && searchedUsers.size() > 0) {
            for (int i = 0; i < searchedUsers.size(); i++) {
                if (!Objects.equals(searchedUsers.get(i).getId(), userBO.getId())) {
                    if (searchedUsers.get(i).getUserLocation() != null && searchedUsers.get(i).getUserLocation().size() > 0) {
                        addSearchedUserMarkerOnGoogleMap(searchedUsers.get(i), false);
                    }
                    if (searchedUsers.get(i).getCurrentlyIn() != null) {
                        addSearchedUserMarkerOnGoogleMap(searchedUsers.get(i), true);
                    }
                }
            }
        }
    }

    /**
     * MapView needs these lifecycle events forwarded so its rendering follows the fragment's
     * state.
     */
    @Override
    public void onResume() {
        mapview.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapview.onPause();
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapview.onLowMemory();
    }

}
