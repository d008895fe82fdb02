/*
 * Shows one map marker for the location passed in the fragment's arguments, drawn with the stored
 * user's profile picture and tagged so its info window lists the address and date range.
 * newInstance puts the UserLocationBO in the arguments, and onViewCreated binds the views, reads
 * the stored user, starts the MapView and reads that location back. It then builds the info-window
 * adapter and asks for the map asynchronously. Once the map is ready, the adapter is installed and
 * the marker is added, with an icon made by rendering a marker layout to a bitmap after the
 * profile image loads. The lifecycle overrides forward each event to the MapView, which needs them
 * to work.
 */
package app.com.surfer.fragments.dashboard.goingto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.com.surfer.R;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.interfaces.OnBitmapLoad;
import app.com.surfer.items.UserBO;
import app.com.surfer.items.UserLocationBO;
import app.com.surfer.utilities.DateTimeOp;
import app.com.surfer.utilities.ImageOP;
import app.com.surfer.utilities.MarshMallowPermission;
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
import java.util.List;

public class FragmentSearchGoingTo extends DashboardBaseFragment {
    @BindView(R.id.mapview)
    MapView mapview;

    private UserBO userBO;
    /**
     * Gets each marker that addSelfMarkerOnGoogleMap puts on the map.
     */
    List<Marker> markers = new ArrayList<>();
    /**
     * Null until onMapReady runs; addSelfMarkerOnGoogleMap checks it before drawing anything.
     */
    private GoogleMap googleMap;
    private GoogleMap.InfoWindowAdapter infoWindowAdapter;
    /**
     * Taken in onCreateView and used later by the image-loading callback for resources, which runs
     * outside any lifecycle method.
     */
    private Context context;
    private UserLocationBO userLocationBO;

    /**
     * The key "userLocation" must match the key that onViewCreated reads back.
     */
    public static FragmentSearchGoingTo newInstance(UserLocationBO userLocationBO) {
        Bundle args = new Bundle();
        FragmentSearchGoingTo fragment = new FragmentSearchGoingTo();
        args.putParcelable("userLocation", userLocationBO);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null if inflation throws, so the fragment returns no view, and Android then does
        // not call onViewCreated.
        View view = null;
        try {
            context = inflater.getContext();
            view = inflater.inflate(R.layout.fragment_search_goingto, container, false);
        } catch (InflateException in) {
            in.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        userBO = UserSharedPreference.readUserBO();
        // The MapView must get onCreate, with the saved state, before getMapAsync or the other
        // forwarded lifecycle calls.
        mapview.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userLocationBO = getArguments().getParcelable("userLocation");
        }
        // Builds the adapter first so the field is already set when onMapReady installs it.
        setInfoMarker();
        initMap();
    }

    private void initMap() {
        mapview.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Stores the map in the field that addSelfMarkerOnGoogleMap checks, and this must
                // happen before that call.
                FragmentSearchGoingTo.this.googleMap = googleMap;
                FragmentSearchGoingTo.this.googleMap.setInfoWindowAdapter(infoWindowAdapter);
                addSelfMarkerOnGoogleMap();
            }
        });
    }

    private void setInfoMarker() {
        infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null makes the map keep its default window frame and call
                // getInfoContents for the body.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // A fresh layout is inflated, with no parent, each time a window is shown.
                RelativeLayout marker_info = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_marker_info, null);
                // The instanceof test is also false for a null tag, so untagged markers get the
                // layout with its text fields left unset.
                if (marker.getTag() != null && marker.getTag() instanceof UserLocationBO) {
                    UserLocationBO userLocationBO = (UserLocationBO) marker.getTag();
                    CustomTextView tv_address = (CustomTextView) marker_info.findViewById(R.id.tv_address);
                    CustomTextView tv_from = (CustomTextView) marker_info.findViewById(R.id.tv_from);
                    CustomTextView tv_to = (CustomTextView) marker_info.findViewById(R.id.tv_to);
                    tv_address.setText(userLocationBO.getAddress());
                    // Reparses the stored timestamp pattern into day, short month name and year,
                    // and does the same for the end date on the next line.
                    tv_from.setText(DateTimeOp.oneFormatToAnother(userLocationBO.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));
                    tv_to.setText(DateTimeOp.oneFormatToAnother(userLocationBO.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy"));

                }
                return marker_info;
            }
        };
    }

    private void addSelfMarkerOnGoogleMap() {
        // Needs a ready map and both coordinates; if any is missing, no marker is drawn and the
        // image is not loaded.
        if (googleMap != null && userLocationBO != null && userLocationBO.getLat() != null && userLocationBO.getLng() != null) {
            // The layout is never attached to the screen, so loadBitmapFromView measures and lays
            // it out itself before drawing.
            RelativeLayout rl_marker = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_map_marker, null);
            rl_marker.setBackgroundResource(R.drawable.marker_self);
            final ImageView imv_marker_profile = (ImageView) rl_marker.findViewById(R.id.imv_marker_profile);
            // Loads the stored user's picture into the marker's image view, and the callback
            // builds the marker only after that load reports back.
            ImageOP.setImageRounded(context, userBO.getProfilePictureUrl(), imv_marker_profile, R.drawable.user_place_holder_round, new OnBitmapLoad() {
                @Override
                public void OnBitmapLoad(Bitmap bitmap, ImageView imageView) {
                    // When no bitmap arrives, the marker is still built from the view as it
                    // stands.
                    if (bitmap != null) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                                bitmap);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                    // The snapshot is taken after the image is set, so the icon includes the
                    // picture.
                    Bitmap markerBitmap = loadBitmapFromView(rl_marker);
                    try {
                        // Unboxing is covered by the null checks on both coordinates made before
                        // the image load started.
                        LatLng latLng = new LatLng(userLocationBO.getLat(), userLocationBO.getLng());
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
                        // A z-index of 1 draws this marker above markers left at the default
                        // z-index of 0.
                        markerOptions.zIndex(1f);
                        Marker marker = googleMap.addMarker(markerOptions);
                        // The tag is what getInfoContents reads to fill in the address and dates.
                        marker.setTag(userLocationBO);
                        markers.add(marker);
                        // Centres on the marker at zoom level 11.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
                        // setMyLocationEnabled throws a SecurityException without location
                        // permission, so the blue-dot layer is turned on only when permission is
                        // already granted.
                        if (MarshMallowPermission.checkPermissionForLocation(getContext()))
                            googleMap.setMyLocationEnabled(true);
                    } catch (Exception e) {
                        // Any failure while building or adding the marker is printed, and the map
                        // is left without it.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, creates an ARGB_8888
     * bitmap of that size, lays the view out at the origin and draws it into the bitmap. A zero
     * width or height makes createBitmap throw, and the method then returns null.
     */
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap bitmap;
        try {
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                    v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            // An unattached view has no bounds until laid out, so without this step draw would
            // render nothing.
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView belongs to the view hierarchy, so it is destroyed with the view rather than
        // in onDestroy.
        mapview.onDestroy();
    }

    @Override
    public void onResume() {
        // The MapView resumes before the fragment's own onResume, and in onPause it pauses before
        // the fragment's super call.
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
}
