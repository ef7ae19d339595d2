/*
 * Shows a vehicle's recorded route for a chosen time window on a Google map and replays it one
 * segment at a time. Once the map is ready, the customer's vehicles are loaded into a spinner.
 * Submit checks the window, builds two query URLs and downloads the route points through
 * Connection. onCallComplete parses them into mRoutePlayBackList, and ParserTask draws the whole
 * path. The play and speed controls start a thread that posts a MovingCarResult on each tick; each
 * tick draws the next segment and moves a car marker, with indexnew as the shared cursor. A switch
 * fetches stoppage points for the same window and either adds them as markers or redraws the route
 * without them, steered by stopPoint.
 */
package com.briverix.eagview;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker1.date.DatePickerDialog;
import com.android.datetimepicker1.time.RadialPickerLayout;
import com.android.datetimepicker1.time.TimePickerDialog;
import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.RoutePlayBackList;
import com.briverix.eagview.list.RoutePlayBackSpinner;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.DateFormatter;
import com.briverix.eagview.util.GpsTracker;
import com.briverix.eagview.util.Network;
import com.briverix.eagview.util.PasswordCheckPermission;
import com.briverix.eagview.util.PermissionUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className RoutePlayBackActivity
 */
public class RoutePlayBackActivity extends FragmentActivity
        implements View.OnClickListener, ServiceCallInterface, OnMapReadyCallback {
    /**
     * Play and stop swap visibility: every branch of onClick and MovingCarResult that shows one of
     * them hides the other.
     */
    ImageView mImgPlayTracking, mImgPlayStop;
    Spinner navVehicleSpinner;
    ActionBar actionBar;
    TextView mTxtNoRecord;
    SharedPreferences prefs;
    Button mBtnSubmit;
    /**
     * The playback thread from timerworking. It is replaced on every start, and every stop path
     * interrupts it. It is null until timerworking first runs.
     */
    Thread timer;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    ArrayList<RoutePlayBackSpinner> mSpinner;
    /**
     * Route points parsed by onCallComplete, in server order. Playback reads them by index through
     * indexnew. Each submit sets the field to null, so an empty state can be told apart from a
     * loaded route.
     */
    ArrayList<RoutePlayBackList> mRoutePlayBackList;
    /**
     * Set by ParserTask and MovingCarResult in doInBackground to the list they were handed; their
     * drawing code reads the task's result argument instead.
     */
    ArrayList<RoutePlayBackList> routes;
    ArrayList<RoutePlayBackSpinner> mRouteSpinner;
    /**
     * Last results of the two bearing methods: Angle_Bring rotates the moving car marker, and
     * Angle_Marker_Bring rotates the direction arrows of the full route.
     */
    double Angle_Bring, Angle_Marker_Bring;
    RoutePlayBack mRoutePlayBack;
    /**
     * State shared between callbacks. mLatitude through moverspeed hold the last parsed route
     * values, and mBbID and mVehicleName the last parsed vehicle. bbid and vehicleName hold the
     * spinner choice. timersleep is the tick delay in milliseconds as text, selectedresult the
     * speed level from "1" to "4", and StopPostURL the stoppage query built next to the route
     * query.
     */
    String selectBeginDate, mUserID, selectEndDate,
            mLatitude, mLongitude, mLocation, mBbID, mVehicleName, bbid,
            mSpeed, mDistance, mCumuladistance, mDateTime, moverspeed,
            timersleep, stopPoint, selectedresult, beginTime,
            endTime, vehicleName, StopPostURL;
    private Switch mTxtStoppagePoint;
    private TextView mTxtBeginDate, mTxtBeginTime, mTxtEndDate, mTxtEndTime, mTxtDistanceCovered;
    private TextView OneXDisable, TwoXDisable,
            ThreeXDisable, FourXDisable, OneXActive, TwoXActive,
            ThreeXActive, FourXActive, CurrentLocation,
            CurrentSpeed, CurrentDistance;
    /**
     * Panel showing the current location, speed and distance during playback.
     */
    private LinearLayout StatusResult;
    /**
     * Shared by the date and time dialogs, so each dialog opens at the last value stored. The date
     * dialog stores the picked date even when it rejects it.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * The current progress dialog. Connection and GetListofStoppagePoint each replace it with a
     * new instance, so later hide and dismiss calls act on the newest one.
     */
    private ProgressDialog mBar;
    /**
     * marker is the moving car; it is removed before a new one is added, so at most one car shows.
     * stopmap holds the last stoppage marker added.
     */
    private Marker marker, stopmap;
    public GoogleMap mMap;
    /**
     * "track" while playback runs and "run" when it is stopped. onOptionsItemSelected toggles the
     * drawer the same way in either state.
     */
    String valueresult = "run";
    ArrayList<String> spinnerList;
    AlertClass alert;
    /**
     * Relative path for the vehicle list; serviceForGetData appends the customer id from
     * preferences.
     */
    String url = "Blackbox/Vehicles?id=";
    /**
     * Playback cursor: the next tick draws the segment from point indexnew - 1 to point indexnew.
     * It starts at 1 and reaches the list size on the tick that ends playback. That tick raises it
     * to size + 1, which the play button treats as finished.
     */
    int indexnew = 1;
    /**
     * Timeouts in milliseconds for Connection, applied through getHTTPParams: 100000 to connect
     * and 150000 between reads.
     */
    static final int mTimeOutConn = 100000;
    static final int mTimeOutSocket = 150000;


    /**
     * Binds the views, routes their clicks to onClick, asks for the map asynchronously and fills
     * the form with a window covering the whole current day. Vehicle loading starts from the map
     * callback, not from here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        actionBar = getActionBar();
        // The bar is hidden first, configured below with a custom title view, and shown after a
        // delay by showActionBar.
        actionBar.hide();
        Log.e("TAGGG", "RoutePlayBackActivity");
        setContentView(R.layout.activity_routeplayback);
        mTxtBeginDate = (TextView) findViewById(R.id.tvroutebegindate);
        mTxtBeginTime = (TextView) findViewById(R.id.tvroutebegintime);
        mTxtEndDate = (TextView) findViewById(R.id.tvrouteenddate);
        mTxtEndTime = (TextView) findViewById(R.id.tvrouteendtime);
        navVehicleSpinner = (Spinner) findViewById(R.id.spinnerrouteplay);
        mBtnSubmit = (Button) findViewById(R.id.btnroutesubmit);
        mImgPlayTracking = (ImageView) findViewById(R.id.mapplay);
        mImgPlayStop = (ImageView) findViewById(R.id.mapplay_stop);
        mTxtNoRecord = (TextView) findViewById(R.id.tvrouteplaymapnorecord);
        mTxtDistanceCovered = (TextView) findViewById(R.id.txtDistanceCovered);

        // stopPoint "0" means no route has been drawn yet. ParserTask moves it to "1" after
        // drawing. The switch sets "1" to add stop markers or "2" to redraw the route without
        // them, and each valid submit resets it to "0".
        stopPoint = "0";
        mTxtStoppagePoint = (Switch) findViewById(R.id.switch1);
        // The switch only acts once a route exists; while stopPoint is "0" it is forced back off
        // with a prompt. Turning it on fetches the stops and draws them. Turning it off fetches
        // them again with stopPoint "2", which clears the map and requests the route again, so the
        // route comes back without stop markers.
        mTxtStoppagePoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (stopPoint.equals("0")) {
                    mTxtStoppagePoint.setChecked(false);
                    Toast.makeText(RoutePlayBackActivity.this, "Please firstly create Route", Toast.LENGTH_LONG).show();
                    // mDrawerLayout is assigned later in onCreate by inItViews. This listener only
                    // runs on user action, after that assignment.
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {

                    if (mTxtStoppagePoint.isChecked()) {
                        stopPoint = "";
                        stopPoint = "1";
                        GetStoppagePointOnMap();
                        mDrawerLayout.closeDrawer(mDrawerList);
                    } else {
                        if (!mTxtStoppagePoint.isChecked()) {
                            stopPoint = "";
                            stopPoint = "2";
                            GetStoppagePointOnMap();
                            mDrawerLayout.closeDrawer(mDrawerList);
                        }
                    }
                }
            }
        });
        // for play tracking
        OneXDisable = (TextView) findViewById(R.id.one_ax);
        TwoXDisable = (TextView) findViewById(R.id.two_ax);
        ThreeXDisable = (TextView) findViewById(R.id.three_ax);
        FourXDisable = (TextView) findViewById(R.id.four_ax);
        OneXActive = (TextView) findViewById(R.id.one_ax_active);
        TwoXActive = (TextView) findViewById(R.id.two_ax_active);
        ThreeXActive = (TextView) findViewById(R.id.three_ax_active);
        FourXActive = (TextView) findViewById(R.id.four_ax_active);
        StatusResult = (LinearLayout) findViewById(R.id.show_result);
        CurrentLocation = (TextView) findViewById(R.id.current_location);
        CurrentSpeed = (TextView) findViewById(R.id.current_speed);
        CurrentDistance = (TextView) findViewById(R.id.current_distance);
        inItViews(savedInstanceState);
        new PasswordCheckPermission(RoutePlayBackActivity.this);
        new AnnouncementDetails(this, (TextView) findViewById(R.id.tvScroll));
        mBar = new ProgressDialog(RoutePlayBackActivity.this);
        if (!getActionBar().isShowing()) {
            showActionBar();
            getActionBar().setDisplayShowTitleEnabled(true);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setCustomView(R.layout.without_logo_action_bar);
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
            TextView tvTitle = (TextView) getActionBar().getCustomView().findViewById(R.id.textView1);
            tvTitle.setText("Route Play Back");
        }
        // Initializes the Maps API so CameraUpdateFactory and BitmapDescriptorFactory can be used
        // before or alongside the map callback.
        MapsInitializer.initialize(RoutePlayBackActivity.this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With no saved id the default is empty, and the vehicle request goes out with nothing
        // after id=.
        mUserID = prefs.getString("customer_id", "");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.routemap);
        // onMapReady runs later on the main thread. mMap stays null until then, which is why the
        // drawing and submit code check it.
        mapFragment.getMapAsync(RoutePlayBackActivity.this);
        OneXDisable.setOnClickListener(this);
        TwoXDisable.setOnClickListener(this);
        ThreeXDisable.setOnClickListener(this);
        FourXDisable.setOnClickListener(this);
        mTxtBeginDate.setOnClickListener(this);
        mTxtBeginTime.setOnClickListener(this);
        mTxtEndDate.setOnClickListener(this);
        mTxtEndTime.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mImgPlayTracking.setOnClickListener(this);
        mImgPlayStop.setOnClickListener(this);
        // The default window covers the whole current day, 12:00AM to 11:59PM. The texts use the
        // MMM dd, yyyy and hh:mma shapes that validateDate and callForPostService parse, so an
        // untouched form passes both checks (23 hours, begin before end).
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
        String todayDate = dateFormat.format(calendar.getTime());
        mTxtBeginDate.setText(todayDate);
        mTxtEndDate.setText(todayDate);
        mTxtBeginTime.setText("12:00AM");
        mTxtEndTime.setText("11:59PM");
    }

    /**
     * Request runtime permission
     */
    private void requestPermissions()
    {
        // Asks for PermissionUtils.PERMISSIONS_ACCOUNT under request code REQUEST_ACCOUNT. This
        // class does not override onRequestPermissionsResult.
        ActivityCompat.requestPermissions(RoutePlayBackActivity.this, PermissionUtils.PERMISSIONS_ACCOUNT, PermissionUtils.REQUEST_ACCOUNT);

    }

    /**
     * Shows the action bar 1000 ms later through a Handler bound to the main thread.
     */
    private void showActionBar() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActionBar().show();
            }
        }, 1000);
    }

    /**
     * @param savedInstanceState saved state, not used
     * @methodName inItViews
     */
    @SuppressLint("NewApi")
    private void inItViews(Bundle savedInstanceState) {
        // Wires the drawer toggle. The open and close callbacks do nothing. The slide callback
        // brings the drawer to the front of its siblings and requests a layout, so the panel draws
        // above the map while it moves.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_route_layout);
        mDrawerList = (LinearLayout) findViewById(R.id.right_drawer);
        mDrawerToggle = new ActionBarDrawerToggle(this,                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.drawable.ic_menu_signout,        /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,            /* "open drawer" description for accessibility */
                R.string.drawer_close            /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View view) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * @param v to handle click event on particular view
     * @methodName onClick
     */
    @Override
    public void onClick(View v) {

        // Dispatches by view id. The four form fields open pickers, submit loads a route, play and
        // stop drive playback, and the four speed views restart playback with a new tick delay.
        switch (v.getId()) {
            case R.id.tvroutebegindate:
                showDateDialog("date", "beginDate");
                break;
            case R.id.tvroutebegintime:
                showTimeDialog("Time", "beginTime");
                break;
            case R.id.tvrouteenddate:
                showDateDialog("date", "endDate");
                break;
            case R.id.tvrouteendtime:
                showTimeDialog("Time", "endTime");
                break;
            case R.id.btnroutesubmit:
                // If the switch was on, this change runs its listener first, while stopPoint still
                // holds its old value.
                mTxtStoppagePoint.setChecked(false);


                // indexnew above 1 means playback has drawn at least one segment, so a timer
                // exists and the map holds a partial replay. This branch stops the timer and
                // resets the cursor and speed before loading. With indexnew at 1 the timer is not
                // touched.
                if (indexnew != 1) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    if (mMap != null) {
                        mBar.show();
                    }
                    mBar.setCancelable(false);
                    mBar.setMessage("Loading depends on your connection speed.");
                    mMap.clear();
                    routes = null;
                    mRoutePlayBackList = null;
                    timer.interrupt();
                    indexnew = 1;
                    // Resets the speed level. The play button then starts at 500 ms, either
                    // through the level 1 branch or the final fallback branch, which uses the same
                    // delay.
                    selectedresult = String.valueOf(1);
                    mImgPlayStop.setVisibility(View.GONE);
                    StatusResult.setVisibility(View.GONE);
                    mImgPlayTracking.setVisibility(View.VISIBLE);
                    OneXActive.setVisibility(View.GONE);
                    OneXDisable.setVisibility(View.GONE);
                    TwoXActive.setVisibility(View.GONE);
                    ThreeXActive.setVisibility(View.GONE);
                    FourXActive.setVisibility(View.GONE);
                    TwoXDisable.setVisibility(View.GONE);
                    ThreeXDisable.setVisibility(View.GONE);
                    FourXDisable.setVisibility(View.GONE);

                    // Three checks run in order. A real vehicle must be chosen, not the Choose
                    // Vehicle placeholder and not nothing. The window must span no more than 24
                    // whole hours, and the begin must be strictly before the end. The route is
                    // requested only when all three pass; each failure hides the dialog and shows
                    // an alert.
                    if (vehicleName != null && !vehicleName.equalsIgnoreCase("Choose Vehicle")) {
                        if (validateDate()) {
                            if (validateFromDate()) {
                                stopPoint = "0";
                                mImgPlayTracking.setVisibility(View.GONE);
                                callForPostService();
                            } else {
                                mBar.hide();
                                mImgPlayTracking.setVisibility(View.GONE);
                                alert = new AlertClass(RoutePlayBackActivity.this, "From date should be less than To date.");
                            }
                        } else {
                            mBar.hide();
                            mImgPlayTracking.setVisibility(View.GONE);
                            alert = new AlertClass(RoutePlayBackActivity.this,
                                    "Time difference can not exceed 24 hours.");
                        }
                    } else {
                        mBar.hide();
                        mImgPlayTracking.setVisibility(View.GONE);
                        alert = new AlertClass(RoutePlayBackActivity.this, "Please select a vehicle first");
                        mDrawerLayout.openDrawer(mDrawerList);
                    }

                } else {
                    // No playback has run, so only the map and the old route are cleared before
                    // the same three checks.
                    mDrawerLayout.closeDrawer(mDrawerList);
                    if (mMap != null) {
                        mMap.clear();
                    }
                    mRoutePlayBackList = null;
                    if (vehicleName != null && !vehicleName.equalsIgnoreCase("Choose Vehicle")) {
                        if (validateDate()) {
                            if (validateFromDate()) {
                                stopPoint = "0";
                                mImgPlayTracking.setVisibility(View.GONE);
                                callForPostService();
                            } else {
                                mBar.hide();
                                mImgPlayTracking.setVisibility(View.GONE);
                                alert = new AlertClass(RoutePlayBackActivity.this, "From date should be less than To date.");
                            }
                        } else {
                            mBar.hide();
                            mImgPlayTracking.setVisibility(View.GONE);
                            alert = new AlertClass(RoutePlayBackActivity.this,
                                    "Time difference can not exceed 24 hours.");
                        }
                    } else {
                        mBar.hide();
                        mImgPlayTracking.setVisibility(View.GONE);
                        alert = new AlertClass(RoutePlayBackActivity.this, "Please select a vehicle first");
                        mDrawerLayout.openDrawer(mDrawerList);
                    }
                }
                break;

            // Stops playback without resetting indexnew, so the next play tap continues from the
            // same segment at the stored speed level.
            case R.id.mapplay_stop:
                mImgPlayStop.setVisibility(View.GONE);
                StatusResult.setVisibility(View.VISIBLE);
                mImgPlayTracking.setVisibility(View.VISIBLE);
                valueresult = "run";
                OneXActive.setVisibility(View.GONE);
                OneXDisable.setVisibility(View.GONE);
                TwoXActive.setVisibility(View.GONE);
                ThreeXActive.setVisibility(View.GONE);
                FourXActive.setVisibility(View.GONE);
                TwoXDisable.setVisibility(View.GONE);
                ThreeXDisable.setVisibility(View.GONE);
                FourXDisable.setVisibility(View.GONE);
                timer.interrupt();
                break;

            // Once the cursor has passed the last point, a tap only resets the controls. Otherwise
            // the speed level picks the tick delay: level 4 is 250 ms, 3 is 350 ms, 2 is 400 ms
            // and 1 is 500 ms. Each branch shows the active view for its level and the inactive
            // views of the other three.
            case R.id.mapplay:
                if (indexnew ==
                        mRoutePlayBackList.size() + 1) {
                    mImgPlayStop.setVisibility(View.GONE);
                    StatusResult.setVisibility(View.VISIBLE);
                    mImgPlayTracking.setVisibility(View.VISIBLE);
                    valueresult = "run";
                    OneXActive.setVisibility(View.GONE);
                    OneXDisable.setVisibility(View.GONE);
                    TwoXActive.setVisibility(View.GONE);
                    ThreeXActive.setVisibility(View.GONE);
                    FourXActive.setVisibility(View.GONE);
                    TwoXDisable.setVisibility(View.GONE);
                    ThreeXDisable.setVisibility(View.GONE);
                    FourXDisable.setVisibility(View.GONE);
                    timer.interrupt();
                } else {
                    if (selectedresult == "4") {


                        valueresult = "track";
                        mImgPlayStop.setVisibility(View.VISIBLE);
                        StatusResult.setVisibility(View.VISIBLE);
                        mImgPlayTracking.setVisibility(View.GONE);
                        OneXActive.setVisibility(View.GONE);
                        OneXDisable.setVisibility(View.VISIBLE);
                        TwoXActive.setVisibility(View.GONE);
                        ThreeXActive.setVisibility(View.GONE);
                        FourXActive.setVisibility(View.VISIBLE);
                        TwoXDisable.setVisibility(View.VISIBLE);
                        ThreeXDisable.setVisibility(View.VISIBLE);
                        FourXDisable.setVisibility(View.GONE);
                        timer.interrupt();
                        timersleep = "250";
                        timerworking();


                    } else if (selectedresult == "3") {
                        valueresult = "track";
                        mImgPlayStop.setVisibility(View.VISIBLE);
                        StatusResult.setVisibility(View.VISIBLE);
                        mImgPlayTracking.setVisibility(View.GONE);
                        OneXActive.setVisibility(View.GONE);
                        OneXDisable.setVisibility(View.VISIBLE);
                        TwoXActive.setVisibility(View.GONE);
                        ThreeXActive.setVisibility(View.VISIBLE);
                        FourXActive.setVisibility(View.GONE);
                        TwoXDisable.setVisibility(View.VISIBLE);
                        ThreeXDisable.setVisibility(View.GONE);
                        FourXDisable.setVisibility(View.VISIBLE);
                        timer.interrupt();

                        timersleep = "350";
                        timerworking();

                    } else if (selectedresult == "2") {
                        valueresult = "track";
                        mImgPlayStop.setVisibility(View.VISIBLE);
                        StatusResult.setVisibility(View.VISIBLE);
                        mImgPlayTracking.setVisibility(View.GONE);
                        OneXActive.setVisibility(View.GONE);
                        OneXDisable.setVisibility(View.VISIBLE);
                        TwoXActive.setVisibility(View.VISIBLE);
                        ThreeXActive.setVisibility(View.GONE);
                        FourXActive.setVisibility(View.GONE);
                        TwoXDisable.setVisibility(View.GONE);
                        ThreeXDisable.setVisibility(View.VISIBLE);
                        FourXDisable.setVisibility(View.VISIBLE);
                        timer.interrupt();
                        timersleep = "400";
                        timerworking();
                    } else if (selectedresult == "1") {
                        valueresult = "track";

                        mImgPlayStop.setVisibility(View.VISIBLE);
                        StatusResult.setVisibility(View.VISIBLE);
                        mImgPlayTracking.setVisibility(View.GONE);
                        OneXActive.setVisibility(View.VISIBLE);
                        OneXDisable.setVisibility(View.GONE);
                        TwoXActive.setVisibility(View.GONE);
                        ThreeXActive.setVisibility(View.GONE);
                        FourXActive.setVisibility(View.GONE);
                        TwoXDisable.setVisibility(View.VISIBLE);
                        ThreeXDisable.setVisibility(View.VISIBLE);
                        FourXDisable.setVisibility(View.VISIBLE);
                        timer.interrupt();
                        timersleep = "500";
                        timerworking();

                    } else {
                        valueresult = "track";

                        mImgPlayStop.setVisibility(View.VISIBLE);
                        StatusResult.setVisibility(View.VISIBLE);
                        mImgPlayTracking.setVisibility(View.GONE);
                        OneXActive.setVisibility(View.VISIBLE);
                        OneXDisable.setVisibility(View.GONE);
                        TwoXActive.setVisibility(View.GONE);
                        ThreeXActive.setVisibility(View.GONE);
                        FourXActive.setVisibility(View.GONE);
                        TwoXDisable.setVisibility(View.VISIBLE);
                        ThreeXDisable.setVisibility(View.VISIBLE);
                        FourXDisable.setVisibility(View.VISIBLE);

                        timersleep = "500";
                        timerworking();

                    }
                }
                break;

            // Picking a speed stores its level, interrupts the running thread and starts a new one
            // with the new delay. indexnew is kept, so playback continues where it was. Level 1
            // ticks every 500 ms, two segments per second.
            case R.id.one_ax:
                valueresult = "track";
                OneXActive.setVisibility(View.VISIBLE);
                OneXDisable.setVisibility(View.GONE);
                TwoXActive.setVisibility(View.GONE);
                ThreeXActive.setVisibility(View.GONE);
                FourXActive.setVisibility(View.GONE);
                TwoXDisable.setVisibility(View.VISIBLE);
                ThreeXDisable.setVisibility(View.VISIBLE);
                FourXDisable.setVisibility(View.VISIBLE);

                selectedresult = "1";
                timer.interrupt();
                timersleep = "500";
                timerworking();
                break;

            // Level 2 ticks every 400 ms, two and a half segments per second.
            case R.id.two_ax:
                valueresult = "track";
                OneXActive.setVisibility(View.GONE);
                OneXDisable.setVisibility(View.VISIBLE);
                TwoXActive.setVisibility(View.VISIBLE);
                ThreeXActive.setVisibility(View.GONE);
                FourXActive.setVisibility(View.GONE);
                TwoXDisable.setVisibility(View.GONE);
                ThreeXDisable.setVisibility(View.VISIBLE);
                FourXDisable.setVisibility(View.VISIBLE);

                selectedresult = "2";
                timer.interrupt();
                timersleep = "400";
                timerworking();

                break;

            // Level 3 ticks every 350 ms, a little under three segments per second.
            case R.id.three_ax:
                valueresult = "track";
                OneXActive.setVisibility(View.GONE);
                OneXDisable.setVisibility(View.VISIBLE);
                TwoXActive.setVisibility(View.GONE);
                ThreeXActive.setVisibility(View.VISIBLE);
                FourXActive.setVisibility(View.GONE);
                TwoXDisable.setVisibility(View.VISIBLE);
                ThreeXDisable.setVisibility(View.GONE);
                FourXDisable.setVisibility(View.VISIBLE);

                selectedresult = "3";
                timer.interrupt();
                timersleep = "350";
                timerworking();

                break;
            // Level 4 ticks every 250 ms, four segments per second, twice the rate of level 1.
            case R.id.four_ax:
                valueresult = "track";
                OneXActive.setVisibility(View.GONE);
                OneXDisable.setVisibility(View.VISIBLE);
                TwoXActive.setVisibility(View.GONE);
                ThreeXActive.setVisibility(View.GONE);
                FourXActive.setVisibility(View.VISIBLE);
                TwoXDisable.setVisibility(View.VISIBLE);
                ThreeXDisable.setVisibility(View.VISIBLE);
                FourXDisable.setVisibility(View.GONE);

                selectedresult = "4";
                timer.interrupt();
                timersleep = "250";
                timerworking();
                break;
            default:
                break;
        }

    }


    /**
     * @methodName timerworking
     */
    private void timerworking() {
        // A fresh thread loops until interrupted. Each pass sleeps for timersleep milliseconds,
        // read anew on every pass, then posts a MovingCarResult to the main thread so that all
        // drawing happens there. An interrupt during the sleep throws InterruptedException and
        // ends the thread; one between sleeps ends it at the loop test. MovingCarResult interrupts
        // the thread when it reaches the last point.
        timer = new Thread() {
            public void run() {
                try {

                    while (!isInterrupted()) {
                        Thread.sleep(Long.parseLong(timersleep));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each tick starts a new task because an AsyncTask instance can be
                                // executed only once.
                                new MovingCarResult().execute(mRoutePlayBackList);
                            }

                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        timer.start();
    }

    /**
     * AsyncTask for Moving car result
     */
    public class MovingCarResult extends AsyncTask<ArrayList<RoutePlayBackList>, Integer, ArrayList<RoutePlayBackList>> {
        @Override
        protected ArrayList<RoutePlayBackList> doInBackground(ArrayList<RoutePlayBackList>... rout) {
            routes = null;
            routes = rout[0];
            return routes;
        }

        @Override
        protected void onPostExecute(ArrayList<RoutePlayBackList> result) {
            mBar.hide();

            // A cursor equal to the size means the previous tick drew the last segment. This tick
            // only restores the controls and interrupts the thread.
            if (indexnew == result.size()) {
                mBar.hide();
                mImgPlayStop.setVisibility(View.GONE);
                mImgPlayTracking.setVisibility(View.VISIBLE);
                valueresult = "run";
                OneXActive.setVisibility(View.GONE);
                OneXDisable.setVisibility(View.GONE);
                TwoXActive.setVisibility(View.GONE);
                ThreeXActive.setVisibility(View.GONE);
                FourXActive.setVisibility(View.GONE);
                TwoXDisable.setVisibility(View.GONE);
                ThreeXDisable.setVisibility(View.GONE);
                FourXDisable.setVisibility(View.GONE);
                timer.interrupt();
            } else {
                mBar.hide();
                ArrayList<LatLng> mapPoint = new ArrayList<>();
                PolylineOptions linee = new PolylineOptions();
                // Coordinates arrive as text and must parse as doubles.
                String beginLatitude = result.get(indexnew - 1).getLatitude();
                String beginLongitude = result.get(indexnew - 1).getLongitude();
                String endLatitude = result.get(indexnew).getLatitude();
                String endLongitude = result.get(indexnew).getLongitude();
                linee.color(Color.BLACK);
                linee.width(6);

                double Blat = Double.parseDouble(beginLatitude);
                double Blong = Double.parseDouble(beginLongitude);
                double Elat = Double.parseDouble(endLatitude);
                double Elong = Double.parseDouble(endLongitude);

                LatLng beginPoint = new LatLng(Blat, Blong);
                LatLng endPoint = new LatLng(Elat, Elong);

                mapPoint.add(beginPoint);
                mapPoint.add(endPoint);
                linee.addAll(mapPoint);
                // Each tick adds a black 6 px segment. These segments pile up over the gray route
                // drawn by ParserTask until the map is cleared.
                mMap.addPolyline(linee);

                String Cumuladistance = result.get(indexnew).getCumuladistance();
                String speed = result.get(indexnew).getSpeed();
                String location = result.get(indexnew).getLocation();
                // The panel shows the values of the segment's end point: location, speed in km/h
                // and cumulative distance in kms.
                CurrentLocation.setText(location);
                CurrentSpeed.setText("Speed : " + speed + " km/h");
                CurrentDistance.setText("Distance: " + Cumuladistance + " kms");

                // The result is stored in Angle_Bring and used as the car's rotation below.
                bearingBetweenLocations(beginPoint, endPoint);
                if (marker != null) {
                    marker.remove();
                }
                // flat(true) keeps the icon lying on the map surface, so its rotation is measured
                // against north rather than the screen. The camera then follows the car at zoom
                // 13.05.
                marker = mMap
                        .addMarker(new MarkerOptions().position(new LatLng(Elat, Elong))
                                .flat(true)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car))
                                .rotation((float) Angle_Bring));
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Elat, Elong),
                        13.05f));
                // A centered anchor makes the rotation turn the car about its middle instead of
                // the default bottom-center point.
                marker.setAnchor(0.5f, 0.5f);
                marker.setPosition(new LatLng(Elat, Elong));
            }
            // The cursor is incremented on both branches, which is how it moves past the size
            // after the final tick.
            indexnew++;
            if (mBar != null && mBar.isShowing()) {
                mBar.dismiss();
            }
        }

        /**
         * @methodName bearingBetweenLocations
         */
        private double bearingBetweenLocations(LatLng start, LatLng end) {

            // Computes the initial great-circle bearing from start to end in degrees clockwise
            // from north, using 3.14159 for pi. Due east, from (0, 0) to (0, 1): dLon is about
            // 0.01745, y is about 0.01745 and x is 0, so atan2 gives pi/2 and the result is 90.
            // Due west first gives -90; adding 360 and taking % 360 turns it into 270. Results
            // therefore fall in [0, 360).
            double PI = 3.14159;
            double lat1 = start.latitude * PI / 180;
            double long1 = start.longitude * PI / 180;
            double lat2 = end.latitude * PI / 180;
            double long2 = end.longitude * PI / 180;

            double dLon = (long2 - long1);

            double y = Math.sin(dLon) * Math.cos(lat2);
            double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                    * Math.cos(lat2) * Math.cos(dLon);

            double brng = Math.atan2(y, x);

            brng = Math.toDegrees(brng);
            brng = (brng + 360) % 360;

            return Angle_Bring = brng;
        }

    }

    /**
     * @methodName validateDate
     */
    private boolean validateDate() {
        // Checks that the window spans at most 24 whole hours. toHours truncates, so 24 h 59 min
        // still passes while 25 h fails. A negative span also passes here; validateFromDate
        // rejects it next. Text that fails to parse returns false.
        String dateStart = mTxtBeginDate.getText() + " " + mTxtBeginTime.getText();
        String dateStop = mTxtEndDate.getText() + " " + mTxtEndTime.getText();
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mma");

        Date d1;
        try {
            d1 = format.parse(dateStart);
            Date d2 = format.parse(dateStop);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            long diffHours = TimeUnit.MILLISECONDS.toHours(diff);

            if (diffHours <= 24) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * @methodName validateFromDate check validation on begin date and time
     * with end date and time
     */
    private boolean validateFromDate() {
        // Returns true only when the begin instant is strictly before the end. Equal instants,
        // such as both fields at 12:00AM on the same day, or text that fails to parse, give false.
        String dateStart = mTxtBeginDate.getText() + " " + mTxtBeginTime.getText();
        String dateStop = mTxtEndDate.getText() + " " + mTxtEndTime.getText();
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mma");

        Date d1;
        try {
            d1 = format.parse(dateStart);
            Date d2 = format.parse(dateStop);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            long diffHours = TimeUnit.MILLISECONDS.toHours(diff);

            if (d1.getTime() < d2.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @methodName startTracking
     */
    private void startTracking() {
        // Draws the loaded route with ParserTask. Without a route it opens the drawer and asks for
        // the details first.
        if (mRoutePlayBackList == null) {
            mDrawerLayout.openDrawer(mDrawerList);
            alert = new AlertClass(RoutePlayBackActivity.this, "Submit Details First");
        } else {
            new ParserTask().execute(mRoutePlayBackList);
        }
    }

    /**
     * @methodName bearingBetweenMarkerLocations
     */
    private double bearingBetweenMarkerLocations(LatLng start, LatLng end) {

        // Uses the same bearing formula as MovingCarResult but stores into Angle_Marker_Bring for
        // the route arrows. Due south, from (1, 0) to (0, 0): y = 0 and x is about -0.01745, so
        // atan2 returns pi and the bearing is 180.
        double PI = 3.14159;
        double lat1 = start.latitude * PI / 180;
        double long1 = start.longitude * PI / 180;
        double lat2 = end.latitude * PI / 180;
        double long2 = end.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        brng = (brng + 360) % 360;

        return Angle_Marker_Bring = brng;
    }

    /**
     * @param googleMap to load google
     * @methodName onMapReady
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Runs once the map exists. It enables the my-location layer when permitted, centers on
        // the device position and wires the map-type toggle. Only then does it request the vehicle
        // list.
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (mMap != null) {
            // Below KitKat the permissions are requested outright. From KitKat on, the my-location
            // layer is enabled only when PermissionUtils reports the account permissions granted
            // and both location permissions are held.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            {
                requestPermissions();
            } else {
                if (PermissionUtils.checkPermissions(RoutePlayBackActivity.this, PermissionUtils.PERMISSIONS_ACCOUNT))
                {
                    // for showing current location on map
                    if (ActivityCompat.checkSelfPermission(RoutePlayBackActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(RoutePlayBackActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED) {
                        mMap.setMyLocationEnabled(true);
                        // 110 px of bottom padding moves the map's own controls, including the
                        // my-location button, up by that amount.
                        mMap.setPadding(0, 0, 0, 110);
                    }

                }

            }
        }

        // Centers at zoom 10 on the GpsTracker position when it reports one; otherwise the camera
        // keeps its default.
        GpsTracker gpsTracker = new GpsTracker(RoutePlayBackActivity.this);
        if (gpsTracker.canGetLocation()) {
            if (mMap != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gpsTracker.getLatitude(),
                        gpsTracker.getLongitude()), 10f));
            }
        }
        // Toggles between normal and hybrid; any type other than hybrid switches to hybrid.
        findViewById(R.id.maptype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
            }
        });

        // The vehicle spinner is filled only through this call, so it stays empty until the map is
        // ready.
        serviceForGetData();
    }

    /**
     * @methodName serviceForGetData
     */
    private void serviceForGetData() {
        // Requests the vehicle list as a GET through ServiceCalls, passing this activity as its
        // ServiceCallInterface. The branch of onCallComplete without MESSAGE_TYPE parses a vehicle
        // array.
        String url_Next = "";
        url_Next = url + mUserID;
        Log.e("URLLL", url + mUserID);
        if (Network.isNetworkAvailable(RoutePlayBackActivity.this)) {
            new ServiceCalls(RoutePlayBackActivity.this, this, url_Next, ServiceCalls.ServerURLType.HUMBHI, true).execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert = new AlertClass(RoutePlayBackActivity.this, "No Network Connection");
        }
    }

    /**
     * @methodName callForPostService
     */
    private void callForPostService() {
        // Turns the form texts into server query values and starts Connection. DateFormatter
        // converts the dates from MMM dd, yyyy to yyyy-MM-dd.
        selectBeginDate = mTxtBeginDate.getText().toString();
        selectEndDate = mTxtEndDate.getText().toString();

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        Date d1 = new Date();
        // If a date text fails to parse, that date stays at the current time, because d1 and d2
        // start as new Date().
        Date d2 = new Date();

        try {
            d1 = sdf.parse(selectBeginDate);
            d2 = sdf.parse(selectEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long beginDate = d1.getTime();
        long endDate = d2.getTime();
        selectBeginDate = DateFormatter.getCurrentDateTime("yyyy-MM-dd", beginDate, null, -1);
        selectEndDate = DateFormatter.getCurrentDateTime("yyyy-MM-dd", endDate, null, -1);
        // Removes spaces from the times and converts them from 12-hour to 24-hour text: 12:00AM
        // becomes 00:00:00, 11:59PM becomes 23:59:00 and 9:05PM becomes 21:05:00. A failed parse
        // leaves the compact 12-hour text in place.
        beginTime = mTxtBeginTime.getText().toString().replace(" ", "");
        endTime = mTxtEndTime.getText().toString().replace(" ", "");

        SimpleDateFormat inFormat = new SimpleDateFormat("hh:mmaa");

        try {
            Date tim = inFormat.parse(beginTime);
            Date tim1 = inFormat.parse(endTime);

            SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm:ss");
            beginTime = outFormat.format(tim);
            endTime = outFormat.format(tim1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both URLs share the table name from the spinner's bbid and the same window, with %20
        // between date and time. StopPostURL is kept in a field for GetListofStoppagePoint, which
        // reads it when constructed; strURL fetches the route points.
        StopPostURL = "http://api1.tracking.example/api/MapAPI/RouteHaltsDataforapp?tableName="
                + bbid
                + "&fromDate="
                + selectBeginDate
                + "%20"
                + beginTime
                + "&toDate="
                + selectEndDate
                + "%20"
                + endTime;


        String strURL = "http://api1.tracking.example/api/MapAPI/GetPlayBackDataResult?tableName="
                + bbid
                + "&fromDate="
                + selectBeginDate
                + "%20"
                + beginTime
                + "&toDate="
                + selectEndDate
                + "%20"
                + endTime;

        Log.e("ROUTE_TAG_URL", StopPostURL);
        String resultstr = strURL.replaceAll(" ", "%20");

        if (Network.isNetworkAvailable(RoutePlayBackActivity.this)) {
            // MESSAGE_TYPE Tracking is what sends the reply into the route branch of
            // onCallComplete.
            new Connection(RoutePlayBackActivity.this, this, resultstr, "Tracking").execute(1);
        } else {
            mBar.hide();
            alert = new AlertClass(RoutePlayBackActivity.this, "No Network Connection");
        }
    }

    /**
     * Fetches one URL with GET on a background thread and hands the body to a ServiceCallInterface
     * in a Bundle with the keys RESPONSE, MESSAGE and MESSAGE_TYPE. On an IOException the Bundle
     * stays empty and no callback is made; the user only sees the dialog close.
     */
    private class Connection extends AsyncTask<Object, Void, Bundle> {

        String responseBody = "", postUrl, MESSAGE_TYPE;
        Bundle result;
        private ServiceCallInterface intefaceObj;

        public Connection(Context context, ServiceCallInterface inteface,
                          String url, String MESSAGE_TYPE) {
            result = new Bundle();
            this.intefaceObj = inteface;
            this.postUrl = url;
            this.MESSAGE_TYPE = MESSAGE_TYPE;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the current progress dialog with a new one that cannot be cancelled, so
            // only this request's dialog stays on screen.
            mBar.dismiss();
            mBar = new ProgressDialog(RoutePlayBackActivity.this);
            mBar.setMessage("Loading depends on your connection speed.");
            mBar.setCancelable(false);
            mBar.show();
        }

        @Override
        protected Bundle doInBackground(Object... params) {

            try {
                HttpParams httpParameters = getHTTPParams(0);
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                HttpGet httppost = new HttpGet(postUrl);

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity responseEntity = response.getEntity();
                // Reads the whole body as a string whatever the status code. MESSAGE becomes OK
                // whenever the read succeeds.
                responseBody = EntityUtils.toString(responseEntity);

                result.putString("RESPONSE", responseBody);
                result.putString("MESSAGE", "OK");
                result.putString("MESSAGE_TYPE", MESSAGE_TYPE);

            } catch (IOException e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(Bundle result) {
            super.onPostExecute(result);

            if (mBar != null && mBar.isShowing()) {
                mBar.dismiss();
            }
            mBar.hide();
            // Without RESPONSE the request failed, and onCallComplete is skipped.
            if (result.containsKey("RESPONSE")) {
                intefaceObj.onCallComplete(result);
            }


        }
    }

    /**
     * @param savedInstanceState
     * @methodName onPostCreate
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * @methodName onConfigurationChanged
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * @param menu This hook is called whenever the menu is about to be shown.
     * @methodName onPrepareOptionsMenu
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, every item, the filter icon included, is hidden if the
        // drawer is open and shown otherwise.
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
        int intSize = menu.size();
        for (int i = 0; i < intSize; i++) {
            menu.getItem(i).setVisible(!drawerOpen);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * @param menu
     * @methodName onCreateOptionsMenu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one item, id 1, with the filter icon and an empty title, always shown in the action
        // bar. onOptionsItemSelected matches it by that id.
        menu.add(0, 1, 1, "").setIcon(R.drawable.ic_filter).
                setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * @param item The menu item that was selected.
     * @methodName onOptionsItemSelected
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Home returns to HomeActivity and closes this screen.
            case android.R.id.home:
                startActivity(new Intent(RoutePlayBackActivity.this, HomeActivity.class));
                finish();
                return true;
            case 1:
                // The filter item toggles the drawer. Both known valueresult states do the same
                // thing; any other value does nothing.
                if (valueresult.equalsIgnoreCase("track")) {
                    if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                        mDrawerLayout.closeDrawer(mDrawerList);
                    } else {
                        mDrawerLayout.openDrawer(mDrawerList);
                    }

                } else if (valueresult.equalsIgnoreCase("run")) {
                    if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                        mDrawerLayout.closeDrawer(mDrawerList);
                    } else {
                        mDrawerLayout.openDrawer(mDrawerList);
                    }

                }
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param title          not used
     * @param dateCallerType to handle date type
     * @methodName showDateDialog
     */
    private void showDateDialog(String title, final String dateCallerType) {
        // Removes any existing date_dialog fragment in the same transaction before showing a new
        // one, and adds the transaction to the back stack. At most one date picker therefore
        // exists, and back dismisses it. The picker opens at the date stored in mCalendar.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment previous = fragmentManager.findFragmentByTag("date_dialog");
        if (previous != null) {
            fragmentTransaction.remove(previous);
        }
        fragmentTransaction.addToBackStack(null);
        DatePickerDialog dateDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year,
                                          int month, int day) {
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        // The picked date is written to mCalendar before it is checked, so a
                        // rejected future date is still where the next picker opens.
                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, month);
                        mCalendar.set(Calendar.DAY_OF_MONTH, day);
                        String currentDateTime = DateFormatter
                                .getCurrentDateTime("MMM dd, yyyy",
                                        mCalendar.getTimeInMillis(), null, -1);
                        Date date = new Date();
                        DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
                        try {
                            // The picked day, parsed back, lands at midnight. Today passes because
                            // its midnight is before now, while any later day is rejected with an
                            // alert and the field keeps its old text.
                            if (date.compareTo(dateFormat.parse(currentDateTime)) < 0) {
                                alert = new AlertClass(RoutePlayBackActivity.this,
                                        "You are not allowed to select future date");
                            } else {
                                // The caller type chooses the field; a type that matches neither
                                // changes nothing.
                                if (dateCallerType.equalsIgnoreCase("beginDate")) {
                                    mTxtBeginDate.setText(currentDateTime);
                                }
                                if (dateCallerType.equalsIgnoreCase("endDate")) {
                                    mTxtEndDate.setText(currentDateTime);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

        dateDialog.show(fragmentTransaction, "date_dialog");
    }

    /**
     * @param title          not used
     * @param timeCallerType to check time
     * @methodName showTimeDialog
     */
    private void showTimeDialog(String title, final String timeCallerType) {
        // Handles a single dialog the same way as showDateDialog, under the tag time_dialog, and
        // opens at the hour and minute in mCalendar.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment previous = fragmentManager.findFragmentByTag("time_dialog");
        if (previous != null) {
            fragmentTransaction.remove(previous);
        }
        fragmentTransaction.addToBackStack(null);
        TimePickerDialog timeDialog = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hour,
                                          int minute) {
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        // Only the hour and minute change in mCalendar; its date stays as last
                        // picked.
                        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
                        mCalendar.set(Calendar.MINUTE, minute);
                        String currentDateTime = DateFormatter
                                .getCurrentDateTime("h:mm a",
                                        mCalendar.getTimeInMillis(), null, -1);

                        // h:mm a gives text like 9:05 PM, and removing the space leaves 9:05PM,
                        // the shape that validateDate and callForPostService parse. Times carry no
                        // date, so the window's span also depends on the separate date fields.
                        currentDateTime = currentDateTime.replace(" ", "");

                        if (timeCallerType.equalsIgnoreCase("beginTime")) {
                            mTxtBeginTime.setText(currentDateTime);
                        }
                        if (timeCallerType.equalsIgnoreCase("endTime")) {
                            mTxtEndTime.setText(currentDateTime);
                        }
                    }

                }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar
                .get(Calendar.MINUTE), false, 1);
        timeDialog.show(fragmentTransaction, "time_dialog");
    }

    /**
     * @methodName GetStoppagePointOnMap
     */
    private void GetStoppagePointOnMap() {
        // Runs the stoppage request only when a network is available. The switch has already set
        // stopPoint to 1 or 2, which decides what the result does.
        if (Network.isNetworkAvailable(RoutePlayBackActivity.this)) {
            new GetListofStoppagePoint().execute();
        } else {
            alert = new AlertClass(RoutePlayBackActivity.this, "No Network Connection");
        }
    }

    /**
     * Overridden with an empty body, so setTitle calls on this activity change nothing.
     */
    @Override
    public void setTitle(CharSequence title) {

    }

    /**
     * @param returnBundle
     * @methodName onCallComplete
     */
    @Override
    public void onCallComplete(Bundle returnBundle) {

        // Receives both kinds of reply: route data from Connection and the vehicle list requested
        // in serviceForGetData. A null bundle gives a toast, and a MESSAGE without OK gives an
        // alert. A MESSAGE_TYPE key selects route parsing; otherwise the body is read as a vehicle
        // array.
        if (returnBundle == null) {
            Toast("nothing returned");
        } else {

            if (!returnBundle.getString("MESSAGE").contains("OK")) {
                alert = new AlertClass(RoutePlayBackActivity.this, "There was an error connecting to " +
                        "server, Please retry!");
                return;
            }
            if (returnBundle.containsKey("MESSAGE_TYPE")) {
                try {
                    // The route reply is an object holding RouteDataList, an array of points, and
                    // DistanceTravelled, which is shown as given. A JSONException, such as one
                    // from a missing key, stops parsing and is only logged. Points added before it
                    // stay in the list but are not drawn.
                    JSONObject jsonObject = new JSONObject(returnBundle.getString("RESPONSE"));
                    JSONArray jsonArrayDraw = new JSONArray(jsonObject.getString("RouteDataList"));

                    String sDistance = jsonObject.getString("DistanceTravelled");
                    mTxtDistanceCovered.setText("Distance Covered: " + sDistance);

                    if (jsonArrayDraw.length() > 0) {

                        // A new list is made only when points exist. An empty array leaves
                        // mRoutePlayBackList null from the submit and shows Data not found.
                        mRoutePlayBackList = new ArrayList<>();
                        for (int indexresult = 0; indexresult < jsonArrayDraw.length(); indexresult++) {
                            JSONObject jsonObjectResult = jsonArrayDraw.getJSONObject(indexresult);
                            // Each key must exist or getString throws. An empty value, or the text
                            // null, keeps the field's previous value, so a gap repeats the value
                            // of the point before it. For the first point that value can come from
                            // an earlier response.
                            if (!TextUtils.isEmpty(jsonObjectResult.getString("dDate"))) {
                                if (!(jsonObjectResult.getString("dDate").equalsIgnoreCase("null"))) {
                                    mDateTime = jsonObjectResult.get("dDate").toString();

                                }
                            }
                            if (!TextUtils.isEmpty(jsonObjectResult.getString("Latitude"))) {
                                if (!(jsonObjectResult.getString("Latitude").equalsIgnoreCase("null"))) {
                                    mLatitude = jsonObjectResult.get("Latitude").toString();

                                }
                            }
                            if (!TextUtils.isEmpty(jsonObjectResult.getString("Longitude"))) {
                                if (!(jsonObjectResult.getString("Longitude").equalsIgnoreCase("null"))) {
                                    mLongitude = jsonObjectResult.get("Longitude").toString();

                                }
                            }
                            if (!TextUtils.isEmpty(jsonObjectResult.getString("Location"))) {
                                if (!(jsonObjectResult.getString("Location").equalsIgnoreCase("null"))) {
                                    mLocation = jsonObjectResult.get("Location").toString();

                                }
                            }

                            if (!TextUtils.isEmpty(jsonObjectResult.getString("speed"))) {
                                if (!(jsonObjectResult.getString("speed").equalsIgnoreCase("null"))) {
                                    mSpeed = jsonObjectResult.get("speed").toString();

                                }
                            }
                            if (!TextUtils.isEmpty(jsonObjectResult.getString("distance"))) {
                                if (!(jsonObjectResult.getString("distance").equalsIgnoreCase("null"))) {
                                    mDistance = jsonObjectResult.get("distance").toString();

                                }
                            }

                            if (!TextUtils.isEmpty(jsonObjectResult.getString("Cumuladistance"))) {
                                if (!(jsonObjectResult.getString("Cumuladistance").equalsIgnoreCase("null"))) {
                                    mCumuladistance = jsonObjectResult.get("Cumuladistance").toString();

                                }
                            }
                            if (!TextUtils.isEmpty(jsonObjectResult.getString("Overspeed"))) {
                                if (!(jsonObjectResult.getString("Overspeed").equalsIgnoreCase("null"))) {
                                    moverspeed = jsonObjectResult.get("Overspeed").toString();

                                }
                            }

                            // The eight shared fields are copied into each new RoutePlayBackList
                            // in this order.
                            mRoutePlayBackList.add(new RoutePlayBackList(mDateTime, mLatitude, mLongitude,
                                    mLocation, mSpeed, mDistance, mCumuladistance, moverspeed));

                        }
                        // Play appears and the full route is drawn at once; playback waits for the
                        // play tap.
                        mImgPlayTracking.setVisibility(View.VISIBLE);
                        startTracking();
                    } else {
                        alert = new AlertClass(RoutePlayBackActivity.this, "Data not found");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                try {

                    // In the vehicle reply, an empty array shows the no-record text. Otherwise
                    // each element carries ResponseStatus as JSON text, plus vehname and bbid.
                    JSONArray jsonArray = new JSONArray(returnBundle.getString("RESPONSE"));
                    if (jsonArray.length() <= 0) {
                        mTxtNoRecord.setVisibility(View.VISIBLE);
                    } else {

                        spinnerList = new ArrayList<>();
                        mRouteSpinner = new ArrayList<>();
                        // Index 0 is the Choose Vehicle placeholder with an empty id; submit
                        // rejects it by its name.
                        mRouteSpinner.add(new RoutePlayBackSpinner("Choose Vehicle", ""));
                        for (int index = 0; index < jsonArray.length(); index++) {
                            // Object Response Status
                            JSONObject jsonObjectResponseStatus = jsonArray.getJSONObject(index);

                            JSONObject jsonArrayArrayResponseStatus = new JSONObject(jsonObjectResponseStatus.getString("ResponseStatus"));

                            String mStatus = jsonArrayArrayResponseStatus.getString("Status");
                            // A single element whose Status is not true aborts the whole list with
                            // an alert, and the spinner keeps its previous adapter.
                            if (!mStatus.equalsIgnoreCase("true")) {
                                alert = new AlertClass(RoutePlayBackActivity.this, "There was an error connecting to server, Please retry!");

                                return;
                            } else {
                                if (!TextUtils.isEmpty(jsonObjectResponseStatus.getString("vehname"))) {
                                    if (!(jsonObjectResponseStatus.getString("vehname").equalsIgnoreCase("null"))) {
                                        mVehicleName = jsonObjectResponseStatus.get("vehname").toString();

                                    }
                                }
                                if (!TextUtils.isEmpty(jsonObjectResponseStatus.getString("bbid"))) {
                                    if (!(jsonObjectResponseStatus.getString("bbid").equalsIgnoreCase("null"))) {
                                        mBbID = jsonObjectResponseStatus.get("bbid").toString();

                                    }
                                }
                            }
                            // Empty names and ids, or the text null, carry over from the previous
                            // vehicle, the same way the route fields do.
                            mRouteSpinner.add(new RoutePlayBackSpinner(mVehicleName, mBbID));
                        }
                        mRoutePlayBack = new RoutePlayBack(RoutePlayBackActivity.this,
                                android.R.layout.simple_spinner_item);

                        mRoutePlayBack.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mRoutePlayBack.addAll(mRouteSpinner);
                        mRoutePlayBack.notifyDataSetChanged();
                        navVehicleSpinner.setAdapter(mRoutePlayBack);
                        // Selecting a vehicle only stores its box id and name; nothing loads until
                        // submit. Spinner also reports its initial item, so the placeholder's
                        // values are set first.
                        navVehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view,
                                                       int position, long id) {
                                RoutePlayBackSpinner mVehNameSpinner = (RoutePlayBackSpinner) parent.getItemAtPosition(position);
                                bbid = mVehNameSpinner.getBoxID();
                                vehicleName = mVehNameSpinner.getVehicleName();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * @param params not used
     * @methodName getHTTPParams
     */
    private HttpParams getHTTPParams(int params) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                mTimeOutConn);
        HttpConnectionParams.setSoTimeout(httpParameters, mTimeOutSocket);

        return httpParameters;
    }

    /**
     * @param msg to show toast on response of server side
     * @methodName Toast
     */
    private void Toast(String msg) {
        // Short toast, used when onCallComplete receives a null bundle.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Draws the whole route with start, end and direction markers
     */
    public class ParserTask extends AsyncTask<ArrayList<RoutePlayBackList>, Integer, ArrayList<RoutePlayBackList>> {
        /**
         * Passes the list through unchanged; all drawing happens in onPostExecute on the main
         * thread.
         */
        @Override
        protected ArrayList<RoutePlayBackList> doInBackground(ArrayList<RoutePlayBackList>... rout) {

            routes = null;
            routes = rout[0];
            return routes;
        }

        /**
         * Clears the map and draws the whole route. A start marker goes at the first point with
         * its info window open and an end marker at the last point. Each consecutive pair gets a
         * gray geodesic segment plus a direction arrow at the pair's first point. A list of n
         * points gives n - 1 segments and arrows; a one-point list gives only the two markers on
         * the same spot.
         */
        protected void onPostExecute(ArrayList<RoutePlayBackList> result) {
            if (mMap != null) {
                mMap.clear();
            }


            // The list is not empty here, because onCallComplete builds it only from a non-empty
            // array.
            double ElatFir = Double.parseDouble(result.get(0).getLatitude());
            double ElongFir = Double.parseDouble(result.get(0).getLongitude());


            if (mMap != null) {
                Marker routeEndMarker = mMap.addMarker(new MarkerOptions()
                        .title("Start Location :" + result.get(0).getLocation())
                        .snippet(result.get(0).getDateTime())
                        .position(new LatLng(ElatFir, ElongFir)));
                // The same variable later holds the end marker; the start marker's info window
                // opens now and stays until another one is opened.
                routeEndMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.route_start));
                routeEndMarker.showInfoWindow();


                double ElatFirs = Double.parseDouble(result.get(result.size() - 1).getLatitude());
                double ElongFirs = Double.parseDouble(result.get(result.size() - 1).getLongitude());
                routeEndMarker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(ElatFirs, ElongFirs)));
                routeEndMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.route_end));
                routeEndMarker.setTitle("End Location :" + result.get(result.size() - 1).getLocation());
                routeEndMarker.setSnippet(result.get(result.size() - 1).getDateTime());
            }


            for (int indexReult = 0; indexReult < result.size() - 1; indexReult++) {
                mBar.hide();
                ArrayList<LatLng> mapPoint = new ArrayList<>();
                PolylineOptions lines = new PolylineOptions();
                double Blat = Double.parseDouble(result.get(indexReult).getLatitude());
                double Blong = Double.parseDouble(result.get(indexReult).getLongitude());
                double Elat = Double.parseDouble(result.get(indexReult + 1).getLatitude());
                double Elong = Double.parseDouble(result.get(indexReult + 1).getLongitude());
                LatLng beginPoint = new LatLng(Blat, Blong);
                LatLng endPoint = new LatLng(Elat, Elong);
                mapPoint.add(beginPoint);
                mapPoint.add(endPoint);

                // The arrow's rotation is this pair's bearing, read back from Angle_Marker_Bring.
                bearingBetweenMarkerLocations(beginPoint, endPoint);
                // Speed and Overspeed must be integer text. A point at or above its Overspeed
                // value gets the overspeed arrow: speed 80 with a threshold of 80 counts as
                // overspeed, while 79 does not.
                int mOverspeed = Integer.parseInt(result.get(indexReult).getOverspeed());

                int mSpeedDevice = Integer.parseInt(result.get(indexReult).getSpeed());
                double brng = Angle_Marker_Bring;
                if (mSpeedDevice >= mOverspeed) {
                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Blat, Blong))
                            .title(result.get(indexReult).getLocation())
                            .snippet(" Speed: " + result.get(indexReult).getSpeed() + "Km/h")
                            .rotation((float) brng));
                    marker.setAnchor(0.5f, 0.5f);
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_overspeed));
                    marker.hideInfoWindow();
                } else {
                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Blat, Blong))
                            .title(result.get(indexReult).getLocation())
                            .snippet(" Speed: " + result.get(indexReult).getSpeed() + "Km/h")
                            .rotation((float) brng));
                    marker.setAnchor(0.5f, 0.5f);
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_normal_speed));
                    marker.hideInfoWindow();
                }
                lines.addAll(mapPoint);
                lines.width(6);
                lines.color(getResources().getColor(R.color.dark_gray)).geodesic(true);
                if (mMap != null) {
                    mMap.addPolyline(lines);
                    // The camera jumps to each segment's end, so it finishes on the last point at
                    // zoom 13. Turning off rotate gestures keeps the map north-up, so the arrow
                    // rotations stay lined up with north.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Elat, Elong),
                            13f));
                    mMap.getUiSettings().setRotateGesturesEnabled(false);
                }
            }

            if (mBar != null && mBar.isShowing()) {
                mBar.dismiss();
            }
            mBar.hide();
            // After a route's first draw, stopPoint moves from 0 to 1, which enables the stoppage
            // switch. A redraw triggered by switching off keeps 2. In both cases the switch is
            // shown off.
            if (stopPoint.equals("0")) {
                stopPoint = "1";
                mTxtStoppagePoint.setChecked(false);


            } else {
                if (stopPoint.equals("2")) {
                    stopPoint = "2";
                    mTxtStoppagePoint.setChecked(false);
                }

            }
        }
    }

    /**
     * Fetches the stoppage points for the current route window. Depending on stopPoint, it either
     * adds them as markers (1) or clears the map and reloads the route (2).
     */
    private class GetListofStoppagePoint extends AsyncTask<Void, Void, String> {
        /**
         * Initializers run at construction, so StopPostURL must already be set. The switch allows
         * this task only after a route has been drawn, which requires callForPostService to have
         * run.
         */
        String stopLocURL = StopPostURL;
        String resultstop = stopLocURL.replaceAll(" ", "%20");
        private static final String LOG_TAG = "ExampleApp";

        @Override
        protected String doInBackground(Void... arg0) {
            Log.e("resultstop", resultstop);
            HttpURLConnection connection = null;

            StringBuilder jsonResults = new StringBuilder();
            try {
                // Plain HttpURLConnection GET with no timeouts set here; the body is read 1024
                // chars at a time. On IOException, whatever was read so far is returned, possibly
                // an empty string, and the JSON parse of it is caught and logged.
                URL url = new URL(resultstop);
                connection = (HttpURLConnection) url.openConnection();
                InputStreamReader in = new InputStreamReader(connection.getInputStream());

                // Load the results into a StringBuilder
                int read;
                char[] buff = new char[1024];
                while ((read = in.read(buff)) != -1) {
                    jsonResults.append(buff, 0, read);
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error connecting to service", e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return jsonResults.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created and hidden at once, replacing mBar, so later calls on mBar
            // reach this instance rather than the earlier one.
            mBar = new ProgressDialog(RoutePlayBackActivity.this);
            mBar.setMessage("Loading ...");
            mBar.hide();
        }

        protected void onPostExecute(String s) {
            try {
                // Each element needs StopLatitude, StopLongitude, StopLocation, StartDate,
                // StopDate and Duration. A missing key or a bad number ends the loop through the
                // catch, and markers already added stay.
                JSONArray jsonArray = new JSONArray(s);
                HashMap<Integer, MarkerHolder> mMarkerDatas = new HashMap<>();
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String slat = jsonObject.getString("StopLatitude");
                        String slon = jsonObject.getString("StopLongitude");
                        String loc = jsonObject.getString("StopLocation");
                        String stop = jsonObject.getString("StartDate");
                        String stoptime = jsonObject.getString("StopDate");
                        String duration = jsonObject.getString("Duration");
                        double Elat = Double.parseDouble(slat);
                        double Elong = Double.parseDouble(slon);

                        // Stops with a latitude or longitude of exactly 0 get no marker, but the
                        // camera still moves to them. A marker's snippet shows StartDate followed
                        // by the Duration text.
                        if (Elat != 0 && Elong != 0) {
                            if (stopPoint.equals("1")) {
                                stopmap = mMap.addMarker(new MarkerOptions().title("Location : " + loc).snippet(stop + " Duration " + duration).position(new LatLng(Elat, Elong)).icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_marker)));
                            }
                        }
                        // The camera animates to each stop in turn. Each new animation cuts off
                        // the previous one, so it settles on the last stop.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(Elat, Elong), 12f);

                        if (mMap != null) {
                            mMap.animateCamera(cameraUpdate);
                        }

                    }
                    // When switching off, this clears every overlay, the route included, and
                    // requests the route again. The fresh ParserTask redraws it without stop
                    // markers.
                    if (stopPoint.equals("2")) {
                        mMap.clear();
                        stopPoint = "2";
                        callForPostService();
                    }
                } else {
                    // An empty array only shows a toast; with stopPoint 2 the map is left as it
                    // was.
                    Toast.makeText(RoutePlayBackActivity.this, "No data record", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public holder of three display strings, each empty until the constructor sets it.
     */
    public class MarkerHolder {
        public String Location = "";
        public String Stoppage = "";
        public String Duration = "";

        public MarkerHolder(String location, String stoppage, String duration) {
            Location = location;
            Stoppage = stoppage;
            Duration = duration;
        }
    }

    /**
     * List adapter for spinner
     */
    class RoutePlayBack extends ArrayAdapter<RoutePlayBackSpinner> {
        /**
         * The adapter starts empty; onCallComplete fills it with addAll.
         */
        public RoutePlayBack(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        android.R.layout.simple_spinner_item, parent, false);
                viewHolder.mSpinnerText = (TextView) convertView
                        .findViewById(android.R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String itemTxt = getItem(position).getVehicleName();
            viewHolder.mSpinnerText.setTextColor(getResources().getColor(R.color.logo));
            viewHolder.mSpinnerText.setText(itemTxt);
            return convertView;
        }

        /**
         * Drop-down rows follow the same pattern as getView, using the platform's drop-down
         * layout.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        android.R.layout.simple_spinner_dropdown_item, parent,
                        false);
                viewHolder.mSpinnerText = (TextView) convertView
                        .findViewById(android.R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String itemTxt = getItem(position).getVehicleName();
            viewHolder.mSpinnerText.setTextColor(getResources().getColor(R.color.logo));
            viewHolder.mSpinnerText.setText(itemTxt);
            return convertView;
        }

        private class ViewHolder {
            TextView mSpinnerText;

        }

    }

    /**
     * @methodName onBackPressed
     */
    @Override
    public void onBackPressed() {
        // Back always goes to HomeActivity and finishes, rather than returning to whatever screen
        // opened this one.
        getActionBar().hide();
        startActivity(new Intent(RoutePlayBackActivity.this, HomeActivity.class));
        finish();
    }

}
