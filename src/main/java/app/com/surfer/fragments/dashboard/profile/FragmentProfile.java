/*
 * Shows a user's profile screen, either the signed-in user's own or another user's, depending on
 * the profile type in the fragment arguments. The own profile is drawn first from the user stored
 * in shared preferences and fetched from the server only when the stored update flag is set.
 * Another user's profile stays empty until the server returns it. Each successful load runs the
 * same steps: replace userBO, rebuild the info rows in setupData, recreate the adapter in
 * setProfileInfoRecycler, then refresh the friend buttons in updateViews. The Google API client
 * and the EventBus subscription live from onStart to onStop, and each connection may send the
 * device's last known position and show its address in the last info row.
 */
package app.com.surfer.fragments.dashboard.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.com.surfer.Constants;
import app.com.surfer.R;
import app.com.surfer.activities.Dashboard;
import app.com.surfer.activities.EditProfileActivity;
import app.com.surfer.activities.LoginActivity;
import app.com.surfer.adapters.dashboard.profile.ProfileInfoAdapter;
import app.com.surfer.bottomsheets.MoreDialogFragment;
import app.com.surfer.eventbus.Events;
import app.com.surfer.fragments.abstracts.DashboardBaseFragment;
import app.com.surfer.fragments.dashboard.home.FragmentHome;
import app.com.surfer.fragments.dashboard.personal.FragmentHomePersonal;
import app.com.surfer.interfaces.AsyncResponseCallBack;
import app.com.surfer.interfaces.OnEditProfileRatingSubmit;
import app.com.surfer.interfaces.OnPasswordChangeListener;
import app.com.surfer.items.ParentFilterBO;
import app.com.surfer.items.ProfileInfoBO;
import app.com.surfer.items.SubFilterBO;
import app.com.surfer.items.TaskItem;
import app.com.surfer.items.UserBO;
import app.com.surfer.tasks.WebServicesVolleyTask;
import app.com.surfer.utilities.AddressLookupUtils;
import app.com.surfer.utilities.AlertOP;
import app.com.surfer.utilities.CommonServices;
import app.com.surfer.utilities.EnumUtils;
import app.com.surfer.utilities.ImageOP;
import app.com.surfer.utilities.MarshMallowPermission;
import app.com.surfer.utilities.PixelsOp;
import app.com.surfer.utilities.SnackBarUtil;
import app.com.surfer.utilities.WebServiceUtils;
import app.com.surfer.utilities.customviews.CustomButton;
import app.com.surfer.utilities.customviews.CustomTextView;
import app.com.surfer.utilities.sharedprefs.SharedPref;
import app.com.surfer.utilities.sharedprefs.UserSharedPreference;
import app.com.surfer.utilities.toolbar.ToolbarOp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Serves as the single click handler for every action row and button wired in setListeners. It
 * also receives the Google API connection callbacks, so that each successful connection starts the
 * location permission check.
 */
@SuppressWarnings("HardCodedStringLiteral")
public class FragmentProfile extends DashboardBaseFragment implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	// region views
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.imv_profile_image)
	ImageView imv_profile_image;
	@BindView(R.id.tv_profile_name)
	CustomTextView tv_profile_name;
	@BindView(R.id.ll_self_profile_actions)
	LinearLayout ll_self_profile_actions;
	@BindView(R.id.ll_other_profile_actions)
	LinearLayout ll_other_profile_actions;
	@BindView(R.id.btn_add_contact)
	CustomButton btn_add_contact;
	@BindView(R.id.btn_write_message)
	CustomButton btn_write_message;
	/**
	 * Clicking this row flips the switch below, which fires the same checked-change listener as
	 * tapping the switch directly.
	 */
	@BindView(R.id.rl_push_notifications)
	RelativeLayout rl_push_notifications;
	@BindView(R.id.rl_change_password)
	RelativeLayout rl_change_password;
	/**
	 * Shown or hidden together with the change-password row, so no separator is left behind when
	 * the row is gone.
	 */
	@BindView(R.id.view_separator_change_password)
	View view_separator_change_password;
	@BindView(R.id.sb_push_notifications)
	SwitchButton sb_push_notifications;
	@BindView(R.id.rl_logout)
	RelativeLayout rl_logout;
	/**
	 * Holds the three custom navigation tabs built in setTabs; it is only made visible for the own
	 * profile.
	 */
	@BindView(R.id.tl_dashboard)
	TabLayout tl_dashboard;
	@BindView(R.id.rv_profile_info)
	RecyclerView rv_profile_info;
	// endregion

	// region variables
	private Context context;

	/**
	 * Packs the arguments read back in onViewCreated. For a SELF profile the userBO passed here is
	 * ignored in favour of the stored user, and friendStatus is only a starting value that a
	 * server response may overwrite.
	 */
	public static FragmentProfile newInstance(EnumUtils.ProfileType profileType, UserBO userBO,
	                                          EnumUtils.FriendStatus friendStatus)
	{
		Bundle args = new Bundle();
		args.putSerializable("profileType", profileType);
		args.putSerializable("friendStatus", friendStatus);
		args.putParcelable("userBO", userBO);

		FragmentProfile fragment = new FragmentProfile();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Read once from the arguments; almost every setup method branches on it, and code for neither
	 * SELF nor OTHER runs if it is unset.
	 */
	private EnumUtils.ProfileType profileType;
	/**
	 * The user whose data is shown; each successful server response replaces it, and for the own
	 * profile it is also written back to shared preferences.
	 */
	private UserBO userBO;
	/**
	 * Drives the button texts in updateViews and the branches in onClick; it is changed by the
	 * profile, friend-request and unfriend responses.
	 */
	private EnumUtils.FriendStatus friendStatus;
	/**
	 * Rebuilt from scratch by every setupData call. Row order matters because getUserLocation
	 * writes into the last row.
	 */
	private ArrayList<ProfileInfoBO> profileInfoBOs;
	/**
	 * Replaced on every setProfileInfoRecycler call rather than notified of changes.
	 */
	private ProfileInfoAdapter profileInfoAdapter;
	/**
	 * Kept in a field so callUpdateNotification can detach it and reattach it around reverting the
	 * switch.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
	/**
	 * Built once per fragment instance; the null check in onViewCreated keeps the same client when
	 * the view is recreated.
	 */
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Cached after the first non-null read, so later connections reuse the first position found
	 * instead of querying again.
	 */
	private Location mLastLocation;

	// endregion

	// region over riden methods
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflater's context is stored for the views, dialogs and service calls made later by
		// this fragment.
		context = inflater.getContext();
		return inflater.inflate(R.layout.fragment_profile, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound before any of the setup calls below touch them.
		ButterKnife.bind(this, view);

		Bundle bundle = getArguments();
		if (bundle != null) {
			profileType = (EnumUtils.ProfileType) bundle.getSerializable("profileType");
			friendStatus = (EnumUtils.FriendStatus) bundle.getSerializable("friendStatus");

			// The own profile comes from shared preferences so that edits saved elsewhere appear
			// at once, without waiting for the server.
			if (profileType == EnumUtils.ProfileType.SELF)
				userBO = UserSharedPreference.readUserBO();
			else
				userBO = bundle.getParcelable("userBO");
		}
		// Order matters: initViews, setTabs and setupData read userBO (sign-in type, going-to
		// text), so userBO must be set above first.
		initViews();
		setToolbar();
		setTabs();
		if (profileType == EnumUtils.ProfileType.SELF) {
			// Only the own profile builds its list here. The list for another user is built when
			// the profile response arrives, so it stays empty until then.
			setupData(); //set data initially from shared prefs..
			setProfileInfoRecycler();
			if (UserSharedPreference.readIsNeedToUpdate()) //update data from webservice....
				callGetOwnProfileService();
		} else
			callGetProfileService(userBO.getId()); //call get profile service...

		// Listeners are attached after the initial setupData, so setting the switch from the
		// stored user does not send a notification update.
		setListeners(); //set click and check changed listener..

		// Location services are the only API requested; connecting happens in onStart, not here.
		if (mGoogleApiClient == null)
			mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
	}

	/**
	 * For the own profile, it wires the settings rows and sends each switch change to the server.
	 * For another user, it wires only the add-contact and write-message buttons.
	 */
	private void setListeners()
	{
		if (profileType == EnumUtils.ProfileType.SELF) {
			rl_push_notifications.setOnClickListener(this);
			rl_change_password.setOnClickListener(this);
			rl_logout.setOnClickListener(this);
			onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					callUpdateNotification(isChecked);
				}
			};
			sb_push_notifications.setOnCheckedChangeListener(onCheckedChangeListener);
		} else if (profileType == EnumUtils.ProfileType.OTHER) {
			btn_add_contact.setOnClickListener(this);
			btn_write_message.setOnClickListener(this);
		}
	}

	/**
	 * Maps the friend status to the two buttons. FRIEND offers unfriend and enables messaging;
	 * PENDING shows pending; any other value, null included, offers add contact. In the last two
	 * cases messaging is disabled and dimmed to 0.6 alpha.
	 */
	private void updateViews()
	{
		//View elements....
		if (friendStatus == EnumUtils.FriendStatus.FRIEND) {
			btn_add_contact.setText(R.string.un_friend_title);
			btn_write_message.setEnabled(true);
			btn_write_message.setAlpha(1f);
		} else if (friendStatus == EnumUtils.FriendStatus.PENDING) {
			btn_add_contact.setText(R.string.pending_text);
			btn_write_message.setEnabled(false);
			btn_write_message.setAlpha(0.6f);
		} else {
			btn_add_contact.setText(R.string.add_contact);
			btn_write_message.setEnabled(false);
			btn_write_message.setAlpha(0.6f);
		}
	}

	/**
	 * Shows the tabs and settings for the own profile, or the friend actions for another user. The
	 * change-password row appears only when the sign-in type matches the APP value, so accounts
	 * signed in another way never see it.
	 */
	private void initViews()
	{
		if (profileType == EnumUtils.ProfileType.SELF) {
			tl_dashboard.setVisibility(View.VISIBLE);
			ll_other_profile_actions.setVisibility(View.GONE);
			ll_self_profile_actions.setVisibility(View.VISIBLE);

			if (userBO.getSignInType().equalsIgnoreCase(EnumUtils.SignInType.APP.getNumVal())) {
				view_separator_change_password.setVisibility(View.VISIBLE);
				rl_change_password.setVisibility(View.VISIBLE);
			} else {
				view_separator_change_password.setVisibility(View.GONE);
				rl_change_password.setVisibility(View.GONE);
			}
		} else if (profileType == EnumUtils.ProfileType.OTHER) {
			tl_dashboard.setVisibility(View.GONE);
			ll_other_profile_actions.setVisibility(View.VISIBLE);
			ll_self_profile_actions.setVisibility(View.GONE);

			((LinearLayout.LayoutParams) rv_profile_info.getLayoutParams()).bottomMargin = (int) PixelsOp.pxFromDp(getContext(), 30);
		}
	}

	/**
	 * Rebuilds the 14 info rows in a fixed order: age, nationality, occupation, activity, sharing,
	 * advice, location, work, experience, gender, sports, rating, going to, currently in. Missing
	 * or empty values show the not-available text. If userBO is null the list stays empty. It only
	 * fills the list, so the caller must call setProfileInfoRecycler to display it.
	 */
	private void setupData()
	{
		profileInfoBOs = new ArrayList<>();

		if (userBO != null) {
			if (userBO.getProfilePictureUrl() != null)
				ImageOP.setImageRounded(context, imv_profile_image, userBO.getProfilePictureUrl(), R.drawable.user_place_holder_round);

			if (userBO.getFullName() != null)
				tv_profile_name.setText(userBO.getFullName());

			if (userBO.getNotificationsOn() != null)
				sb_push_notifications.setChecked(userBO.getNotificationsOn());

			String notAvailableText = getString(R.string.na_text);

			Integer age = userBO.getAge();
			// Both null and 0 count as unknown. For example, an age of 27 shows as "27" and an age
			// of 0 shows the not-available text.
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.age), String.valueOf(age == null || age == 0 ? notAvailableText : age)));

			String nationality = userBO.getNationality();
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.nationality), nationality == null || nationality.isEmpty() ? notAvailableText : nationality));

			String occupation = userBO.getOccupation();
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.occupation), occupation == null || occupation.isEmpty() ? notAvailableText : occupation));

			String activitiesText = notAvailableText;
			String sharingText = notAvailableText;
			String surfLevelText = notAvailableText;
			String workText = notAvailableText;
			String genderText = notAvailableText;
			String sportsText = notAvailableText;

			List<ParentFilterBO> parentFilterBOS = userBO.getParentFilters();

			// Each parent filter is matched by its exact, case-sensitive name to one of six texts;
			// unknown names are ignored. If a name appears twice, the later entry wins. A parent
			// with a null name or no children keeps the not-available text.
			if (parentFilterBOS != null && parentFilterBOS.size() > 0) {
				for (int i = 0; i < parentFilterBOS.size(); i++) {
					ParentFilterBO parentFilterBO = parentFilterBOS.get(i);
					List<SubFilterBO> subFilterBOS = parentFilterBO.getChildFilter();

					String parentFilterName = parentFilterBO.getName();
					if (parentFilterName != null && subFilterBOS != null && subFilterBOS.size() > 0) {
						// For example, children named Surf and Kite give "Surf, Kite".
						String childFilterText = getChildFilterText(subFilterBOS);
						switch (parentFilterName) {
							case "Activities":
								activitiesText = childFilterText;
								break;
							case "Sharing":
								sharingText = childFilterText;
								break;
							case "Experience":
								surfLevelText = childFilterText;
								break;
							case "Work":
								workText = childFilterText;
								break;
							case "Gender":
								genderText = childFilterText;
								break;
							case "Sports":
								sportsText = childFilterText;
								break;
						}
					}
				}
			}

			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.activity), activitiesText));
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.sharing), sharingText));

			Boolean availableForAdvice = userBO.getAvailableForAdvice();
			String availableForAdviceText;

			// A null value is shown as "No", the same as false.
			if (availableForAdvice != null && availableForAdvice)
				availableForAdviceText = "Yes";
			else
				availableForAdviceText = "No";

			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.available_for_advice), availableForAdviceText));

			String location = userBO.getAddress();
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.location), location == null || location.isEmpty() ? notAvailableText : location));
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.work), workText));
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.experience), surfLevelText));
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.gender_), genderText));
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.sports_), sportsText));

			Float rating = userBO.getRating();
			boolean canUserRate;
			// The rating row can only be edited when viewing another user who is already a friend
			// and whom the signed-in user has not rated yet.
			if (friendStatus == EnumUtils.FriendStatus.FRIEND && profileType == EnumUtils.ProfileType.OTHER
					&& !userBO.getRated())
				canUserRate = true;
			else
				canUserRate = false;
			// The rating row carries an empty text and a numeric rating, with 0 used when the
			// server sent none.
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.rating), "", rating == null ? 0f : rating, canUserRate));

			String goingTo = notAvailableText;
			// The same raw going-to string is split by pipe characters in setTabs to count entries
			// for the badge.
			if (!TextUtils.isEmpty(userBO.getGointTo()))
				goingTo = userBO.getGointTo();
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.going_to), goingTo));

			String currentLocation = notAvailableText;
			// This must remain the last row, because getUserLocation overwrites the last row's
			// value with the looked-up address.
			if (userBO != null && userBO.getCurrentlyIn() != null && userBO.getCurrentlyIn().getAddress() != null
					&& !TextUtils.isEmpty(userBO.getCurrentlyIn().getAddress()))
				currentLocation = userBO.getCurrentlyIn().getAddress();
			profileInfoBOs.add(new ProfileInfoBO(getString(R.string.currently_in), currentLocation));
		}
	}

	/**
	 * Joins the sub-filter names with ", " and no separator before the first one. An empty list
	 * gives an empty string.
	 */
	private String getChildFilterText(List<SubFilterBO> subFilterBOS)
	{
		StringBuilder childFilterText = new StringBuilder();

		for (int i = 0; i < subFilterBOS.size(); i++) {
			if (i == 0)
				childFilterText.append(subFilterBOS.get(i).getName());
			else
				childFilterText.append(", ").append(subFilterBOS.get(i).getName());
		}

		return childFilterText.toString();
	}

	/**
	 * Creates a fresh layout manager and adapter each time, so every reload redraws the whole
	 * list. A row click reported by the adapter opens a rating dialog preset to the current
	 * rating, and submitting it sends the rating to the server.
	 */
	private void setProfileInfoRecycler()
	{
		profileInfoAdapter = null;
		rv_profile_info.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		profileInfoAdapter = new ProfileInfoAdapter(profileInfoBOs, context, rv_profile_info, profileType);
		profileInfoAdapter.setClickListener(new ProfileInfoAdapter.ClickListeners()
		{
			@Override
			public void onRowClick(int position)
			{
				AlertOP.showRatingBarAlert(context, getString(R.string.submit), getString(R.string.ratings), userBO.getRating(),
						new OnEditProfileRatingSubmit()
						{
							@Override
							public void OnEditProfileRatingSubmit(float rating)
							{
								// The float is truncated to an int in callRateUser, so 3.5 is sent
								// as 3.
								callRateUser(rating);
							}
						});
			}
		});
		rv_profile_info.setAdapter(profileInfoAdapter);
		// Turning off nested scrolling stops the list from scrolling by itself, so it scrolls with
		// its parent.
		rv_profile_info.setNestedScrollingEnabled(false);
	}

	/**
	 * The TabLayout's first child is the strip that holds the tab views, and the divider is set on
	 * it. The divider drawable is 2 px wide and 1 px high, with 11 dp of padding at each end.
	 */
	private void setTabDivider()
	{
		((LinearLayout) tl_dashboard.getChildAt(0)).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(getResources().getColor(R.color.tab_separator_color));
		drawable.setSize(2, 1);
		((LinearLayout) tl_dashboard.getChildAt(0)).setDividerDrawable(drawable);
		((LinearLayout) tl_dashboard.getChildAt(0)).setDividerPadding((int) PixelsOp.pxFromDp(getContext(), 11));
	}

	/**
	 * Inflates a custom tab view with a title and an optional badge, then appends it to the tab
	 * layout. The click goes to the custom view, so each tab acts as a navigation button rather
	 * than a selectable page.
	 */
	private void addTab(String tabTitle, String tabBadgeCount, boolean showBadge, View.OnClickListener onClickListener)
	{
		RelativeLayout layout_tab_item = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_profile_tab_item, null);
		layout_tab_item.setClickable(true);

		CustomTextView tv_tab_title = (CustomTextView) layout_tab_item.findViewById(R.id.tv_tab_title);
		CustomTextView tv_badge = (CustomTextView) layout_tab_item.findViewById(R.id.tv_badge);

		tv_tab_title.setText(tabTitle);

		tv_badge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
		tv_badge.setText(showBadge ? tabBadgeCount : "");

		// The badge text is only non-empty when the badge is shown. In that case the title is
		// placed left of the badge with a 5 dp gap so the two do not overlap.
		if (!tv_badge.getText().toString().equalsIgnoreCase("")) {
			((RelativeLayout.LayoutParams) tv_tab_title.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, tv_badge.getId());
			((RelativeLayout.LayoutParams) tv_tab_title.getLayoutParams()).rightMargin = (int) PixelsOp.pxFromDp(context, 5);
		}

		layout_tab_item.setOnClickListener(onClickListener);
		tl_dashboard.addTab(tl_dashboard.newTab().setCustomView(layout_tab_item));
	}

	private void setTabs()
	{
		setTabDivider();

		boolean showBadge = false;
		String badgeCount = "";
		// The badge counts the pipe-separated going-to entries. For example, "A|B|C" splits into 3
		// parts and gives "03", and "A" gives "01".
		if (!TextUtils.isEmpty(userBO.getGointTo())) {
			showBadge = true;
			String[] goingTo = userBO.getGointTo().split("\\|");
			// %02d pads to at least two digits; 12 stays "12" and 100 becomes "100".
			badgeCount = String.format(Locale.getDefault(), "%02d", goingTo.length);
		}

		// Each tab's listener checks for an attached activity, because a click can arrive after
		// the fragment is detached.
		addTab(getString(R.string.personal_calendar), badgeCount, showBadge, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (getActivity() != null)
					((Dashboard) getActivity()).gotoNextFragment(FragmentHomePersonal.newInstance(EnumUtils.HomeSelection.CALENDAR));
			}
		});
		addTab(getString(R.string.personal_world_map), "", false, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (getActivity() != null)
					((Dashboard) getActivity()).gotoNextFragment(FragmentHomePersonal.newInstance(EnumUtils.HomeSelection.SEARCH));
			}
		});

		addTab(getString(R.string.my_trips_small), "", false, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (getActivity() != null)
					((Dashboard) getActivity()).gotoNextFragment(FragmentPlannedTours.newInstance());
			}
		});

	}

	/**
	 * removeAllViews clears the icons added earlier, so a recreated view does not stack
	 * duplicates. Zero insets let the custom icons reach the toolbar edges.
	 */
	private void setToolbar()
	{
		toolbar.removeAllViews();
		toolbar.setContentInsetsAbsolute(0, 0);
		if (getContext() != null)
			toolbar.setTitleTextColor(getContext().getResources().getColor(R.color.app_text_theme));
		ToolbarOp.addTitle(toolbar, context, getString(R.string.profile), ToolbarOp.Theme.Dark, true);

		toolbar.setBackgroundColor(getResources().getColor(R.color.app_header_theme));

		addCustomIcons();
	}

	/**
	 * Sends the stored email with the old and new passwords. The dialog saved in
	 * showPasswordDialog is dismissed here only on success; on error an alert is shown with the
	 * server's message.
	 */
	private void callChangePassword(String oldPassword, String newPassword)
	{
		CommonServices.callChangePassword(context, userBO.getEmail(), oldPassword, newPassword, new AsyncResponseCallBack()
		{
			@Override
			public void onTaskComplete(TaskItem taskItem)
			{
				if (taskItem != null) {
					if (taskItem.isError())
						AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
					else {
						if (showPasswordDialog != null && showPasswordDialog.isShowing())
							showPasswordDialog.dismiss();
						try {
							if (taskItem.getResponse() != null) {
								SnackBarUtil.showSnackbar(getContext(), getString(R.string.password_changed_success), true);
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
	 * Sends the shown user's id as User_Id and the signed-in user's id as Other_User_Id, with the
	 * rating truncated to an int. On success, the "User" object in the response replaces userBO
	 * and the whole screen is redrawn.
	 */
	private void callRateUser(final float rating)
	{
		final HashMap<String, Object> serviceParams = new HashMap<>();
		final HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
		tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());
		serviceParams.put("User_Id", userBO.getId());
		serviceParams.put("Other_User_Id", UserSharedPreference.readUserBO().getId());
		serviceParams.put("Rating", (int) rating);

		new WebServicesVolleyTask(context, true, "",
				EnumUtils.ServiceName.RateUser, EnumUtils.ServiceName.getServicePath
				(EnumUtils.ServiceName.RateUser), EnumUtils.RequestMethod.POST, serviceParams,
				tokenServiceHeaderParams, new AsyncResponseCallBack()
		{
			@Override
			public void onTaskComplete(TaskItem taskItem)
			{
				if (taskItem != null) {
					if (taskItem.isError())
						AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
					else {
						try {
							if (taskItem.getResponse() != null) {
								// A response without a "User" member throws inside this try block.
								// The exception is printed and the screen is left unchanged.
								final JSONObject jsonObject = new JSONObject(taskItem.getResponse());
								Gson gson = new Gson();
								UserBO userBO_Other = gson.fromJson(jsonObject.get("User").toString(), UserBO.class);
								if (userBO_Other != null) {
									userBO = userBO_Other;
									setupData();
									setProfileInfoRecycler();
									updateViews();
								}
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
	 * Sends the new switch state for the user's email. On error the switch is flipped back; on
	 * success the state is saved in the stored user.
	 */
	private void callUpdateNotification(final boolean isNotificationOn)
	{
		final HashMap<String, Object> serviceParams = new HashMap<>();
		final HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
		tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());
		serviceParams.put("Email", userBO.getEmail());
		serviceParams.put("IsNotificationsOn", isNotificationOn);

		new WebServicesVolleyTask(context, true, "",
				EnumUtils.ServiceName.UpdateNotification, EnumUtils.ServiceName.getServicePath
				(EnumUtils.ServiceName.UpdateNotification), EnumUtils.RequestMethod.POST,
				serviceParams,
				tokenServiceHeaderParams, new AsyncResponseCallBack()
		{
			@Override
			public void onTaskComplete(TaskItem taskItem)
			{
				if (taskItem != null) {
					if (taskItem.isError()) {
						AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
						// The listener is detached while the switch is flipped back. Otherwise the
						// revert would fire callUpdateNotification again and send a second
						// request.
						sb_push_notifications.setOnCheckedChangeListener(null); //set listener to null.
						sb_push_notifications.setChecked(!sb_push_notifications.isChecked()); //set inverse.
						sb_push_notifications.setOnCheckedChangeListener(onCheckedChangeListener); //set again.
					} else {
						try {
							if (taskItem.getResponse() != null) {
								// Reads the switch as it is when the response arrives, not the
								// isNotificationOn value that was sent.
								userBO.setNotificationsOn(sb_push_notifications.isChecked());
								UserSharedPreference.saveUserBO(userBO);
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
	 * Sends the signed-in user's id and the shown user's id as a GET request. On success it shows
	 * the server's message, sets the status to PENDING and changes only the add-contact text; the
	 * message button keeps the state it had before.
	 */
	private void callFriendRequestService()
	{
		final HashMap<String, Object> serviceParams = new HashMap<>();
		final HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
		serviceParams.put("userId", UserSharedPreference.readUserBO().getId());
		serviceParams.put("FriendId", userBO.getId());
		tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

		new WebServicesVolleyTask(context, true, "",
				EnumUtils.ServiceName.SendFriendRequest, EnumUtils.ServiceName.getServicePath
				(EnumUtils.ServiceName.SendFriendRequest), EnumUtils.RequestMethod.GET,
				serviceParams, tokenServiceHeaderParams,
				new AsyncResponseCallBack()
				{
					@Override
					public void onTaskComplete(TaskItem taskItem)
					{
						if (taskItem != null) {
							if (taskItem.isError())
								AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
							else {
								try {
									if (taskItem.getResponse() != null) {
										if (taskItem.getResponse() != null) {
											SnackBarUtil.showSnackbar(getContext(), WebServiceUtils.getResponseMessage(taskItem), true);
											friendStatus = EnumUtils.FriendStatus.PENDING;
											btn_add_contact.setText(R.string.pending_text);
										}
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
	 * Uses the same two ids as the friend request. On success it sets NOT_FRIEND and runs
	 * updateViews, which disables messaging again.
	 */
	private void callUnFriendService()
	{
		final HashMap<String, Object> serviceParams = new HashMap<>();
		final HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
		serviceParams.put("userId", UserSharedPreference.readUserBO().getId());
		serviceParams.put("FriendId", userBO.getId());
		tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

		new WebServicesVolleyTask(context, true, "",
				EnumUtils.ServiceName.UnfriendUser, EnumUtils.ServiceName.getServicePath
				(EnumUtils.ServiceName.UnfriendUser), EnumUtils.RequestMethod.GET, serviceParams,
				tokenServiceHeaderParams, new AsyncResponseCallBack()
		{
			@Override
			public void onTaskComplete(TaskItem taskItem)
			{
				if (taskItem != null) {
					if (taskItem.isError())
						AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
					else {
						try {
							if (taskItem.getResponse() != null) {
								if (taskItem.getResponse() != null) {
									SnackBarUtil.showSnackbar(getContext(), WebServiceUtils.getResponseMessage(taskItem), true);
									friendStatus = EnumUtils.FriendStatus.NOT_FRIEND;
									updateViews();
								}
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
	 * Fetches another user's profile, sending the signed-in user's id as SelfId. Here the whole
	 * response body is parsed as the user, unlike the rating response, which wraps it in "User".
	 */
	private void callGetProfileService(int userID)
	{
		final HashMap<String, Object> serviceParams = new HashMap<>();
		final HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
		serviceParams.put("userId", userID);
		serviceParams.put("SelfId", UserSharedPreference.readUserBO().getId());
		tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

		new WebServicesVolleyTask(context, true, "",
				EnumUtils.ServiceName.GetUserProfile, EnumUtils.ServiceName.getServicePath
				(EnumUtils.ServiceName.GetUserProfile), EnumUtils.RequestMethod.GET, serviceParams,
				tokenServiceHeaderParams, new AsyncResponseCallBack()
		{
			@Override
			public void onTaskComplete(TaskItem taskItem)
			{
				if (taskItem != null) {
					if (taskItem.isError())
						AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
					else {
						try {
							if (taskItem.getResponse() != null) {
								final JSONObject jsonObject = new JSONObject(taskItem.getResponse());
								Gson gson = new Gson();
								UserBO userBO_Other = gson.fromJson(jsonObject.toString(), UserBO.class);
								if (userBO_Other != null) {
									userBO = userBO_Other;
									// The numeric IsFriend value is compared with each status's
									// number. A value matching none of them keeps the friend
									// status passed in the arguments.
									int friendRequestStatus = userBO.getIsFriend();
									if (friendRequestStatus == EnumUtils.FriendStatus.PENDING.getNumVal())
										friendStatus = EnumUtils.FriendStatus.PENDING;
									else if (friendRequestStatus == EnumUtils.FriendStatus.FRIEND.getNumVal())
										friendStatus = EnumUtils.FriendStatus.FRIEND;
									else if (friendRequestStatus == EnumUtils.FriendStatus.NOT_FRIEND.getNumVal())
										friendStatus = EnumUtils.FriendStatus.NOT_FRIEND;

									setupData();
									setProfileInfoRecycler();
									updateViews();
								}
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
	 * Uses the same service as callGetOwnProfileService but sends only the signed-in user's id. On
	 * success it stores the result and clears the update flag, so later visits draw from shared
	 * preferences without calling the server.
	 */
	private void callGetOwnProfileService()
	{
		final HashMap<String, Object> serviceParams = new HashMap<>();
		final HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
		serviceParams.put("userId", UserSharedPreference.readUserBO().getId());
		tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

		new WebServicesVolleyTask(context, true, "",
				EnumUtils.ServiceName.GetUserProfile, EnumUtils.ServiceName.getServicePath
				(EnumUtils.ServiceName.GetUserProfile), EnumUtils.RequestMethod.GET, serviceParams,
				tokenServiceHeaderParams, new AsyncResponseCallBack()
		{
			@Override
			public void onTaskComplete(TaskItem taskItem)
			{
				if (taskItem != null) {
					if (taskItem.isError())
						AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
					else {
						try {
							if (taskItem.getResponse() != null) {
								final JSONObject jsonObject = new JSONObject(taskItem.getResponse());
								Gson gson = new Gson();
								UserBO userBO_Other = gson.fromJson(jsonObject.toString(), UserBO.class);
								if (userBO_Other != null) {
									userBO = userBO_Other;
									UserSharedPreference.saveUserBO(userBO);
									UserSharedPreference.saveIsNeedToUpdate(false);
									setupData();
									setProfileInfoRecycler();
									// For the own profile the friend buttons are hidden by
									// initViews, so this call only updates views that cannot be
									// seen.
									updateViews();
								}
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
	 * Adds the toolbar icons for each profile type. The own profile gets friends, inbox, more and
	 * search; another user gets back and share. Nothing is added while the fragment has no
	 * activity.
	 */
	private void addCustomIcons()
	{
		if (getActivity() != null) {
			if (profileType == EnumUtils.ProfileType.SELF) {
				ToolbarOp.addIcon(toolbar, context, R.drawable.profile_friend_icon, Gravity.LEFT,
						(int) PixelsOp.pxFromDp(context, 15), 0, new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								((Dashboard) getActivity()).gotoNextFragment(FragmentFriends.newInstance(EnumUtils.FriendFragmentFrom.PROFILE));
							}
						});

				ToolbarOp.addIcon(toolbar, context, R.drawable.profile_chat_icon, Gravity.NO_GRAVITY,
						(int) PixelsOp.pxFromDp(context, 15), 0, new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								((Dashboard) getActivity()).gotoNextFragment(FragmentInbox.newInstance());
							}
						});

				ToolbarOp.addIcon(toolbar, context, R.drawable.more, Gravity.RIGHT, 0, (int) PixelsOp.pxFromDp(context, 15), new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The inflater's context is used as the activity that hosts the bottom
						// sheet.
						MoreDialogFragment.newInstance().show(((AppCompatActivity) context).getSupportFragmentManager(), "More Bottom Sheet");
					}
				});
				ToolbarOp.addIcon(toolbar, context, R.drawable.search_icon_new, Gravity.RIGHT, 0, (int) PixelsOp.pxFromDp(context, 15), new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						((Dashboard) getActivity()).gotoNextFragment(FragmentHome.newInstance(EnumUtils.HomeSelection.SEARCH));
					}
				});
			} else if (profileType == EnumUtils.ProfileType.OTHER) {
				ToolbarOp.addIcon(toolbar, context, R.drawable.back_btn_black, Gravity.LEFT,
						(int) PixelsOp.pxFromDp(context, 15), 0, new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								getActivity().onBackPressed();
							}
						});
				ToolbarOp.addIcon(toolbar, context, R.drawable.share_icon, Gravity.RIGHT, 0,
						(int) PixelsOp.pxFromDp(context, 15), new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								openShareIntent(getContext());
							}
						});
			}
		}
	}

	/**
	 * Shares a Play Store link built from the app's package name as plain text. Any failure to
	 * start the chooser target, such as no app being able to handle it, is caught and printed.
	 */
	public static void openShareIntent(Context context)
	{
		try {
			String appUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "" + appUrl);
			sendIntent.setType("text/plain");
			context.startActivity(sendIntent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Holds the last change-password dialog so the success callback can dismiss it; it is null
	 * until that row is first clicked.
	 */
	private AlertDialog showPasswordDialog;

	// endregion

	// region onclick method
	@Override
	public void onClick(View v)
	{
		// Add contact sends a request when not friends and asks for confirmation before
		// unfriending a friend; it does nothing while pending. Write message opens the chat only
		// for a friend and only when hosted by Dashboard.
		switch (v.getId()) {
			case R.id.btn_add_contact:
				if (friendStatus == EnumUtils.FriendStatus.NOT_FRIEND) {
					callFriendRequestService();
				} else if (friendStatus == EnumUtils.FriendStatus.FRIEND) {
					AlertOP.showAlert(context, getString(R.string.un_friend_title), getString(R.string.un_friend_alert),
							getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									callUnFriendService();
								}
							}, null);
				}
				break;
			case R.id.btn_write_message:
				if (friendStatus == EnumUtils.FriendStatus.FRIEND) {
					if (getActivity() != null && getActivity() instanceof Dashboard)
						((Dashboard) getActivity()).gotoNextFragment(FragmentChat.newInstance(userBO));
				} else if (friendStatus == EnumUtils.FriendStatus.PENDING) {

				}
				break;
			case R.id.rl_push_notifications:
				// Flipping the switch fires its checked-change listener, so the row click and a
				// direct tap both go through callUpdateNotification.
				sb_push_notifications.setChecked(!sb_push_notifications.isChecked());
				break;
			case R.id.rl_change_password:
				showPasswordDialog = AlertOP.showChangePasswordAlert(context, getString(R.string.submit_small),
						getString(R.string.change_password_small), "", new OnPasswordChangeListener()
						{
							@Override
							public void onPasswordChangeSubmit(String oldPassword, String newPassword)
							{
								callChangePassword(oldPassword, newPassword);
							}
						});
				break;
			case R.id.rl_logout:
				showLogoutAlert();
				break;
		}
	}
	// endregion

	@Override
	public void onStart()
	{
		// Connecting is asynchronous: onConnected runs later, and it runs again after every start.
		super.onStart();
		if (mGoogleApiClient != null)
			mGoogleApiClient.connect();

		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (mGoogleApiClient != null)
			mGoogleApiClient.disconnect();

		// The isRegistered check keeps unregister from being called when the fragment is not
		// registered.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	// region eventbus method
	@Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void getMessage(Events.FragmentUpdateProfile fragmentUpdateProfile)
	{
		// The subscription is delivered on the main thread, so this method can update views
		// directly.
		String message = fragmentUpdateProfile.getMessage();
		// The message text selects the action. A rating update reloads only the own profile from
		// the server; anything other than the two known values reloads from shared preferences
		// without a server call.
		if (message.equalsIgnoreCase("OpenEditActivity"))
			startActivityForResult(new Intent(getActivity(), EditProfileActivity.class), Constants.REQUEST_CODE_EDIT_PROFILE);
		else if (message.equalsIgnoreCase("UpdateRating")) {
			if (profileType == EnumUtils.ProfileType.SELF)
				callGetOwnProfileService();
		} else {
			userBO = UserSharedPreference.readUserBO();
			setupData();
			setProfileInfoRecycler();
		}
	}
	// endregion

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK from the edit screen reloads, and it reads the user the edit screen
		// left in shared preferences.
		if (requestCode == Constants.REQUEST_CODE_EDIT_PROFILE && resultCode == Activity.RESULT_OK) {
			userBO = UserSharedPreference.readUserBO();
			setupData();
			setProfileInfoRecycler();
		}
	}

	// region logout service
	private void showLogoutAlert()
	{
		// Asks for confirmation; only "yes" calls the logout service, and "no" has no listener.
		AlertOP.showAlert(context, getString(R.string.logout), getString(R.string.logout_confirmation),
				getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						callLogoutService(context);
					}
				}, null);
	}

	/**
	 * The context parameter, not the field, is used for the request and the clean-up. Nothing
	 * local is cleared unless the server call succeeds, so on error the user stays signed in.
	 */
	public void callLogoutService(final Context context)
	{
		final HashMap<String, Object> serviceParams = new HashMap<>();
		final HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
		tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());
		serviceParams.put("UserId", UserSharedPreference.readUserBO().getId());

		new WebServicesVolleyTask(context, true, "",
				EnumUtils.ServiceName.UnsetUserDevice, EnumUtils.ServiceName.getServicePath
				(EnumUtils.ServiceName.UnsetUserDevice), EnumUtils.RequestMethod.GET,
				serviceParams,
				tokenServiceHeaderParams, new AsyncResponseCallBack()
		{
			@Override
			public void onTaskComplete(TaskItem taskItem)
			{
				if (taskItem != null) {
					if (taskItem.isError())
						AlertOP.showAlert(context, null, WebServiceUtils.getResponseMessage(taskItem));
					else {
						try {
							if (taskItem.getResponse() != null) {

								// Glide's clearDiskCache has to run off the main thread, so it
								// gets its own thread and does not hold up the rest of the logout.
								new Thread(new Runnable()
								{
									@Override
									public void run()
									{
										Glide.get(context).clearDiskCache();
									}
								}).start();

								// Stored data is cleared before the login screen starts, so the
								// next screen starts without the old session.
								SharedPref.clearCache();
								// The Facebook session that AuthorizeActivity started ends as well. The
								// SDK may not be initialised yet, as after an e-mail sign-in.
								FacebookSdk.sdkInitialize(context.getApplicationContext());
								LoginManager.getInstance().logOut();

								Intent intent = new Intent(context, LoginActivity.class);
								// NEW_TASK with CLEAR_TASK removes the dashboard task, so pressing
								// back from login cannot return to it.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);

								if (getActivity() != null)
									getActivity().finish();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		});
	}
	// endregion

	@Override
	public void onConnected(@Nullable Bundle bundle)
	{
		// Each connection, including the one after every onStart, checks the permission again.
		checkPermissionAndStartLocation();
	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
	private void checkPermissionAndStartLocation()
	{
		// Without permission it only asks for it. The position is then read on a later connection,
		// once permission has been granted.
		if (!MarshMallowPermission.checkPermissionForLocation(context))
			MarshMallowPermission.requestPermissionForLocation(getActivity());
		else {
			try {
				// The client may have lost its connection between the callback and this call, so
				// it is checked again.
				if (mGoogleApiClient.isConnected())
					getUserLocation();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void getUserLocation()
	{
		// The handler is created in the connection callback and runs the lookup one second later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@SuppressWarnings("MissingPermission")
			@Override
			public void run()
			{
				try {
					// Only the first non-null position is kept, so later connections reuse it
					// instead of asking for a new one.
					if (mLastLocation == null) {
						mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
								mGoogleApiClient);
					}

					// Only the own profile sends its position to the server and shows the address.
					if (mLastLocation != null && profileType != null && profileType == EnumUtils.ProfileType.SELF) {

						String userAddress = AddressLookupUtils.getAddressFromLocation(context, mLastLocation.getLatitude(),
								mLastLocation.getLongitude());
						callUpdateCurrentLocationService("" + mLastLocation.getLatitude(), "" + mLastLocation.getLongitude(),
								userAddress);

						// This writes into the last row, which setupData always makes the
						// "currently in" row. If the adapter is missing or empty, the address is
						// only sent to the server.
						if (profileInfoAdapter != null && profileInfoAdapter.getItemCount() > 0) {
							ProfileInfoBO profileInfoBO = profileInfoAdapter.getItem(profileInfoAdapter.getItemCount() - 1);
							profileInfoBO.setValue(userAddress);
							profileInfoAdapter.updateItem(profileInfoBO);
						}
					}
				} catch (SecurityException | IllegalStateException e) {
					e.printStackTrace();
				}
			}
		}, 1000);

	}

	/**
	 * A suspended connection is ignored; no location is read until onConnected runs again.
	 */
	@Override
	public void onConnectionSuspended(int cause)
	{

	}

	/**
	 * A failed connection is ignored, so the screen works without any location update.
	 */
	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
	{

	}

	/**
	 * Sends the signed-in user's id, the coordinates as decimal strings (for example "51.5") and
	 * the looked-up address. Passes false where the other service calls here pass true. The
	 * response is read but not acted on, whether it succeeds or fails.
	 */
	private void callUpdateCurrentLocationService(String userLat, String userLng, String userAddress)
	{
		final HashMap<String, Object> serviceParams = new HashMap<>();
		final HashMap<String, Object> tokenServiceHeaderParams = new HashMap<>();
		serviceParams.put("User_Id", UserSharedPreference.readUserBO().getId());
		serviceParams.put("Latitude", userLat);
		serviceParams.put("Longitude", userLng);
		serviceParams.put("Address", userAddress);

		tokenServiceHeaderParams.put("Authorization", "bearer " + UserSharedPreference.readUserToken());

		new WebServicesVolleyTask(context, false, "",
				EnumUtils.ServiceName.UpdateUserCurrentLocation, EnumUtils.ServiceName.getServicePath
				(EnumUtils.ServiceName.UpdateUserCurrentLocation), EnumUtils.RequestMethod.POST, serviceParams,
				tokenServiceHeaderParams,
				new AsyncResponseCallBack()
				{
					@Override
					public void onTaskComplete(TaskItem taskItem)
					{
						if (taskItem != null) {
							if (taskItem.isError())
							{
							} else {
								try {
									if (taskItem.getResponse() != null) {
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
