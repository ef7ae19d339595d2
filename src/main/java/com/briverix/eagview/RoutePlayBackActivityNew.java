/*
 * Plays back a vehicle's recorded route on a Google map for a chosen date and time window. The
 * user sets begin and end date and time in a side drawer and submits; callForPostService builds
 * the playback and halt URLs, Connection fetches the playback JSON, onCallComplete turns it into a
 * list of RoutePlayBackList points, and ParserTask draws the whole route with start, end and
 * direction markers. Pressing play starts a background thread from timerworking that, every 250 to
 * 500 ms depending on the chosen speed, posts a MovingCarResult which draws one more black segment
 * and moves the car marker. Shared fields carry state between these steps: indexnew is the
 * playback cursor, stopPoint tracks the route and halt-marker state, and timer holds the ticking
 * thread that the speed, stop and resubmit actions interrupt.
 */
package com.briverix.eagview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.briverix.eagview.util.PermissionUtils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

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
 * Acts as its own click listener, network callback through ServiceCallInterface.onCallComplete,
 * and map-ready callback, so all three entry points share the fields below.
 */
public class RoutePlayBackActivityNew extends FragmentActivity implements View.OnClickListener, ServiceCallInterface, OnMapReadyCallback {

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    ActionBar actionBar;
    AlertClass alert;
    ImageView mImgPlayTracking, mImgPlayStop;

    TextView mTxtBeginDate, mTxtBeginTime, mTxtEndDate, mTxtEndTime, mTxtNoRecord, mTxtDistanceCovered;

    /**
     * Plain TextView that shows the vehicle name passed in by the launching Intent.
     */
    TextView navVehicleSpinner;

    Button mBtnSubmit;
    ArrayList<RoutePlayBackList> mRoutePlayBackList;
    ArrayList<RoutePlayBackSpinner> mRouteSpinner, mSpinner;
    RoutePlayBack mRoutePlayBack;
    /**
     * Shared by both picker dialogs: the date dialog writes its year, month and day and the time
     * dialog its hour and minute, so each picker opens on the last value chosen in either.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Scratch fields reused across rows while onCallComplete parses playback and vehicle JSON; a
     * row whose value is empty or the text "null" keeps the value left by the previous row.
     */
    String mVehicleName, mLatitude, mLongitude, mLocation, mSpeed, mCumuladistance, mDateTime, mDistance, bbid, moverspeed, mBbID;
    public String mUserID;
    /**
     * Progress dialog shown while data loads; Connection.onPreExecute and
     * GetListofStoppagePoint.onPreExecute each replace it with a new ProgressDialog.
     */
    private ProgressDialog mBar;
    /**
     * Playback thread created by timerworking; it is null until playback first starts, and
     * interrupting it ends its loop.
     */
    Thread timer;

    SharedPreferences prefs;

    /**
     * Each speed from 1x to 4x has a Disable view, clickable and shown when that speed is not
     * selected, and an Active view shown when it is; only the Disable views get click listeners.
     */
    private TextView OneXDisable, TwoXDisable, ThreeXDisable, FourXDisable,
            OneXActive, TwoXActive, ThreeXActive, FourXActive;
    private Marker stopmap;
    /**
     * Panel holding the current location, speed and distance texts that MovingCarResult updates on
     * each tick.
     */
    private LinearLayout StatusResult;

    TextView CurrentLocation;
    TextView CurrentSpeed;
    TextView CurrentDistance;

    /**
     * Relative path to which serviceForGetData appends the customer id before handing it to
     * ServiceCalls.
     */
    String url = "blackbox/live/?id=";

    String vehicleName;
    String Vehiclename;
    public GoogleMap mMap;

    ArrayList<String> spinnerList;
    /**
     * Playback cursor: MovingCarResult draws the segment from point indexnew-1 to point indexnew
     * and then increments it. It starts at 1, equals the list size once the last segment has been
     * drawn, and becomes size+1 after the final tick, which the play button treats as finished.
     */
    int indexnew = 1;
    /**
     * selectedresult holds the chosen speed as "1" to "4"; timersleep is the matching tick
     * interval in milliseconds as text (500, 400, 350, 250), parsed on every tick; valueresult is
     * "track" while playing and "run" when stopped.
     */
    String selectedresult, timersleep, valueresult = "run";
    /**
     * Bearings in degrees from 0 to 360 written by the two bearing helpers; the drawing code reads
     * these fields right after calling a helper rather than using its return value.
     */
    double Angle_Bring, Angle_Marker_Bring;

    /**
     * The moving car marker; MovingCarResult removes the previous one before adding the next, so
     * only one car shows at a time.
     */
    private Marker marker;

    // for time out
    static final int mTimeOutConn = 100000;
    /**
     * Connect timeout of 100000 ms (100 s) and socket read timeout of 150000 ms (150 s), applied
     * by getHTTPParams to the playback request.
     */
    static final int mTimeOutSocket = 150000;

    /**
     * Switch in the drawer that shows or hides halt markers; what it does depends on stopPoint.
     */
    private Switch mTxtStoppagePoint;
    /**
     * Route and halt state as text: "0" means no route drawn yet and the halt switch refuses to
     * act, "1" means show halt markers, "2" means hide them. ParserTask moves "0" to "1" once a
     * route is on the map.
     */
    String stopPoint;

    /**
     * Last list handed to ParserTask or MovingCarResult; set in their doInBackground and cleared
     * on resubmit.
     */
    ArrayList<RoutePlayBackList> routes;

    /**
     * Halt-data URL built by callForPostService for the same box and window;
     * GetListofStoppagePoint reads it when it is constructed, so a route must have been requested
     * first.
     */
    String StopPostURL;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // The action bar is hidden here; because it is then not showing, the block further down
        // installs the custom title view and shows the bar one second later through showActionBar.
        actionBar = getActionBar();
        actionBar.hide();
        Log.e("TAGGG", "i am in route playback");
        setContentView(R.layout.activity_routeplayback_new);

        mTxtBeginDate = (TextView)
                findViewById(R.id.tvroutebegindate);
        mTxtBeginTime = (TextView)
                findViewById(R.id.tvroutebegintime);
        mTxtEndDate = (TextView)
                findViewById(R.id.tvrouteenddate);
        mTxtEndTime = (TextView)
                findViewById(R.id.tvrouteendtime);
        navVehicleSpinner = (TextView)
                findViewById(R.id.spinnerrouteplay);
        mBtnSubmit = (Button) findViewById(R.id.btnroutesubmit);
        mImgPlayTracking = (ImageView)
                findViewById(R.id.mapplay);
        mImgPlayStop = (ImageView)
                findViewById(R.id.mapplay_stop);
        mTxtNoRecord = (TextView)
                findViewById(R.id.tvrouteplaymapnorecord);
        mTxtDistanceCovered = (TextView)
                findViewById(R.id.txtDistanceCovered);

        // Starts at "0" so the halt switch is refused until a route has been drawn.
        stopPoint = "0";
        mTxtStoppagePoint = (Switch) findViewById(R.id.switch1);
        // Toggling before a route exists reverts the switch and asks for a route. Otherwise
        // checked requests halt markers ("1") and unchecked requests their removal ("2"), both
        // through GetStoppagePointOnMap, whose task reads stopPoint again when its response
        // arrives.
        mTxtStoppagePoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (stopPoint.equals("0")) {
                    mTxtStoppagePoint.setChecked(false);
                    Toast.makeText(RoutePlayBackActivityNew.this, "Please firstly create Route", Toast.LENGTH_LONG).show();
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    if (mTxtStoppagePoint.isChecked()) {
                        stopPoint = "";
                        stopPoint = "1";
                        GetStoppagePointOnMap();
                        mDrawerLayout.closeDrawer(mDrawerList);
                    } else if (!mTxtStoppagePoint.isChecked()) {
                        stopPoint = "";
                        stopPoint = "2";
                        GetStoppagePointOnMap();
                        mDrawerLayout.closeDrawer(mDrawerList);
                    }
                }
            }
        });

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

        // The drawer must be set up here, since the switch listener and the submit and menu
        // handlers all open or close mDrawerLayout.
        inItViews(savedInstance);

        @SuppressWarnings("unused")
        AnnouncementDetails announcementDetails = new AnnouncementDetails(this, (TextView) findViewById(R.id.tvScroll));

        mBar = new ProgressDialog(RoutePlayBackActivityNew.this);

        if (!getActionBar().isShowing()) {

            showActionBar();
            getActionBar().setDisplayShowTitleEnabled(true);
            getActionBar().setDisplayShowCustomEnabled(true);

            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setCustomView(R.layout.without_logo_action_bar);

            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            ((TextView) getActionBar().getCustomView().findViewById(R.id.textView1))
                    .setText("Route Play Back");
        }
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

        // Defaults to the whole of today, 12:00AM to 11:59PM, which validateDate accepts because
        // the 23 h 59 min span truncates to 23 hours.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        String formattedDate = df.format(c.getTime());
        mTxtBeginDate.setText(formattedDate);
        mTxtEndDate.setText(formattedDate);
        mTxtBeginTime.setText("12:00AM");
        mTxtEndTime.setText("11:59PM");

        // The launching Intent must carry extras: vehiclename is shown in the drawer and compared
        // against "Choose Vehicle" on submit, and boxId becomes the tableName query value of both
        // URLs.
        Bundle bundle = getIntent().getExtras();
        mVehicleName = bundle.getString("vehiclename");
        bbid = bundle.getString("boxId");
        navVehicleSpinner.setText(mVehicleName);

        MapsInitializer.initialize(RoutePlayBackActivityNew.this);

        // customer_id falls back to an empty string when absent; only serviceForGetData reads it.
        prefs = PreferenceManager.getDefaultSharedPreferences(RoutePlayBackActivityNew.this);
        mUserID = prefs.getString("customer_id", "");

        // mMap stays null until onMapReady runs; several paths below check it before drawing.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.routemap);
        mapFragment.getMapAsync(this);
    }

    private void requestPermissions() {
        // Asks for the PermissionUtils.PERMISSIONS_ACCOUNT group; onMapReady calls this only below
        // KitKat.
        ActivityCompat.requestPermissions(RoutePlayBackActivityNew.this, PermissionUtils.PERMISSIONS_ACCOUNT,
                PermissionUtils.REQUEST_ACCOUNT);
    }

    private void showActionBar() {
        // The Handler is created on the UI thread here, so the delayed show runs on that thread
        // one second later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getActionBar().show();
            }
        }, 1000);
    }

    @SuppressLint("NewApi")
    private void inItViews(Bundle saveInstance) {
        // Wires the right-hand drawer to an ActionBarDrawerToggle. While the drawer slides, its
        // view is brought to the front and a layout is requested so it draws over the map rather
        // than behind it; the open and closed callbacks do nothing.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_route_layout);

        mDrawerList = (LinearLayout) findViewById(R.id.right_drawer);
        mDrawerToggle = new ActionBarDrawerToggle(RoutePlayBackActivityNew.this, mDrawerLayout, // nav menu toggle
                R.drawable.ic_menu_signout, // nav drawer icon
                R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // draw it first
                mDrawerLayout.bringChildToFront(drawerView);
                // request a layout
                mDrawerLayout.requestLayout();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }
        };
        // set drawer listener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    @Override
    public void onClick(View v) {
        // One handler for every clickable view: the four date and time pickers, submit, play, stop
        // and the four speed buttons.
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
                // indexnew above 1 means a playback has advanced, so the old thread is
                // interrupted, the map cleared, the cursor and speed reset to 1 and all playback
                // controls hidden before validating again; otherwise only the map is cleared.
                if (indexnew != 1) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    if (mMap != null)
                        timer.interrupt();

                    // Shown here and hidden again on each failure branch; when the request does go
                    // out, Connection.onPreExecute replaces it with its own dialog.
                    mBar.show();
                    mBar.setCancelable(false);
                    mBar.setMessage("Loading depends on your connection speed.");
                    mMap.clear();
                    routes = null;
                    mRoutePlayBackList = null;
                    indexnew = 1;
                    selectedresult = String.valueOf(1);
                    mImgPlayStop.setVisibility(View.GONE);
                    StatusResult.setVisibility(View.GONE);
                    OneXActive.setVisibility(View.GONE);
                    OneXDisable.setVisibility(View.GONE);
                    TwoXActive.setVisibility(View.GONE);
                    ThreeXActive.setVisibility(View.GONE);
                    FourXActive.setVisibility(View.GONE);
                    TwoXDisable.setVisibility(View.GONE);
                    ThreeXDisable.setVisibility(View.GONE);
                    FourXDisable.setVisibility(View.GONE);

                    // Checks run in order: a vehicle must be chosen, the span must be at most 24
                    // whole hours, and the start must be strictly before the end. Only when all
                    // three pass is stopPoint reset to "0" and the playback request sent.
                    if (!mVehicleName.equalsIgnoreCase("Choose Vehicle")) {
                        if(validateDate()){
                            if(validateFromDate()) {
                                stopPoint = "0";
                                callForPostService();
                                mImgPlayTracking.setVisibility(View.GONE);
                            } else {
                                mBar.hide();
                                mImgPlayTracking.setVisibility(View.GONE);
                                alert = new AlertClass(RoutePlayBackActivityNew.this, "From date should be less than To date.");
                            }
                        } else {
                            mBar.hide();
                            mImgPlayTracking.setVisibility(View.GONE);
                            alert = new AlertClass(RoutePlayBackActivityNew.this, "Time difference can not exceed 24 hours.");
                        }
                    } else {
                        mBar.hide();
                        mImgPlayTracking.setVisibility(View.GONE);
                        alert = new AlertClass(RoutePlayBackActivityNew.this, "Please select a vehicle first");
                        mDrawerLayout.openDrawer(mDrawerList);
                    }

                } else {
                    mDrawerLayout.closeDrawer(mDrawerList);
                    if (mMap != null) {
                        mMap.clear();
                    }
                    if (!mVehicleName.equalsIgnoreCase("Choose Vehicle")) {
                        if(validateDate()){
                            if(validateFromDate()) {
                                stopPoint = "0";
                                callForPostService();
                                mImgPlayTracking.setVisibility(View.GONE);
                            } else {
                                mImgPlayTracking.setVisibility(View.GONE);
                                alert = new AlertClass(RoutePlayBackActivityNew.this, "From date should be less than To date.");
                            }
                        } else {
                            mImgPlayTracking.setVisibility(View.GONE);
                            alert = new AlertClass(RoutePlayBackActivityNew.this, "Time difference can not exceed 24 hours.");
                        }
                    } else {
                        mImgPlayTracking.setVisibility(View.GONE);
                        alert = new AlertClass(RoutePlayBackActivityNew.this, "Please select a vehicle first");
                        mDrawerLayout.openDrawer(mDrawerList);
                    }
                }
                break;
            case R.id.mapplay:
                // Equal to size+1 only after MovingCarResult has handled the last point, so
                // pressing play at the end just resets the controls to the stopped state instead
                // of restarting. Example: with 5 points the cursor moves from 1 to 4 drawing
                // segments, stops at 5 and becomes 6.
                if (indexnew == (mRoutePlayBackList.size() + 1)) {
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
                    // Otherwise play resumes from the current cursor at the chosen speed: the old
                    // thread is interrupted, timersleep is set to that speed's interval and a
                    // fresh thread is started, and the speed views are switched so the current
                    // speed shows as active.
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
            case R.id.mapplay_stop:
                // Stop interrupts the ticking thread but leaves indexnew as it is, so a later play
                // continues from the same point.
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
            // Each speed button marks its own Active view, shows the other three Disable views,
            // records the speed in selectedresult and restarts the thread with its interval.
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
            // The 4x interval is half of the 1x one: 250 ms against 500 ms.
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

    private void GetStoppagePointOnMap() {
        // Halts are fetched only when a network is available; otherwise an alert is shown and the
        // map is left untouched.
        if (Network.isNetworkAvailable(RoutePlayBackActivityNew.this)) {
            new GetListofStoppagePoint().execute();

        } else {
            alert = new AlertClass(RoutePlayBackActivityNew.this, "No Network Connection");
        }
    }

    /**
     * Downloads the halt list for the current route window and adds a marker for each halt while
     * stopPoint is "1". When stopPoint is "2" it instead clears the map and requests the route
     * again, so the route is redrawn without halts.
     */
    private class GetListofStoppagePoint extends AsyncTask<Void, Void, String> {
        private static final String LOG_TAG = "ExampleApp";

        /**
         * Field initialisers run when the task is constructed on the UI thread, so the URL is the
         * StopPostURL current at that moment, with its spaces encoded as %20.
         */
        String stopLocURL = StopPostURL;
        String resultstop = stopLocURL.replaceAll(" ", "%20");

        /**
         * Reads the raw response in 1024-char chunks. On an IOException the error is logged and
         * whatever was read, possibly an empty string, is returned; onPostExecute then fails to
         * parse it and the exception is printed.
         */
        protected String doInBackground(Void... urls) {

            StringBuilder builder = new StringBuilder();
            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) new URL(resultstop).openConnection();
                InputStreamReader in = new InputStreamReader(connection.getInputStream());
                int read;
                char[] buff = new char[1024];
                while ((read = in.read(buff)) != -1) {
                    builder.append(buff, 0, read);
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error connecting to service", e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return builder.toString();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces mBar with a new dialog and hides it, so no progress dialog is visible while
            // halts load.
            mBar = new ProgressDialog(RoutePlayBackActivityNew.this);
            mBar.setMessage("Loading ...");
            mBar.hide();
        }


        protected void onPostExecute(String json) {
            try {
                // Extract JSON array from the response
                JSONArray array = new JSONArray(json);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String lat = obj.getString("StopLatitude");
                        String longt = obj.getString("StopLongitude");
                        String loc = obj.getString("StopLocation");
                        String stoptime = obj.getString("StartDate");

                        double lats = Double.parseDouble(lat);
                        double longis = Double.parseDouble(longt);

                        // A halt at exactly 0.0 latitude or longitude gets no marker, and markers
                        // are only added while the switch is on.
                        if(lats!=0.0 && longis!=0.0){
                            if (stopPoint.equals("1")) {
                                stopmap = mMap.addMarker(new MarkerOptions()
                                        .title("Location : " + loc)
                                        .snippet(stoptime)
                                        .position(new LatLng(lats, longis))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_marker)));
                            }
                        }
                        // The camera animates towards each halt in turn at zoom 12 and so settles
                        // on the last one; this also happens when halts are being hidden.
                        CameraUpdate update = null;
                        update = CameraUpdateFactory.newLatLngZoom(new LatLng(lats, longis), 12);

                        if(mMap!=null){
                            mMap.animateCamera(update);
                        }

                    }
               } else {
                    Toast.makeText(RoutePlayBackActivityNew.this, "No data record", Toast.LENGTH_LONG).show();
                }

                // hiding stops: clear the map and redraw the route
                if (stopPoint.equals("2")) {
                    mMap.clear();
                    stopPoint = "2";
                    // callForPostService leads through Connection and onCallComplete back to
                    // ParserTask, which sees "2" and leaves the switch unchecked.
                    callForPostService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap mapreadymap) {

        mMap = mapreadymap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        if (mMap != null) {
            // Below KitKat it only asks for the PermissionUtils group. From KitKat on, the
            // my-location layer is enabled, with 110 px of bottom padding, only when
            // PermissionUtils reports the group granted and both fine and coarse location are
            // granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                requestPermissions();
            } else if (PermissionUtils.checkPermissions(this, PermissionUtils.PERMISSIONS_ACCOUNT)) {
                if (ActivityCompat.checkSelfPermission(RoutePlayBackActivityNew.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(RoutePlayBackActivityNew.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);

                    mMap.setPadding(0, 0, 0, 110);
                }
            }
        }

        // Centres the camera at zoom 10 on the device position when GpsTracker reports that a
        // location is available; otherwise the map keeps its default camera.
        GpsTracker gpsTracker = new GpsTracker(
                RoutePlayBackActivityNew.this);

        if (gpsTracker.canGetLocation()) {
            if (mMap != null)
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(gpsTracker.getLatitude(), gpsTracker
                                .getLongitude()), 10));
        }

        // The map-type button flips between hybrid and normal.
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
    }

    private void timerworking() {
        // Starts a new thread that sleeps timersleep milliseconds, posts a MovingCarResult to the
        // UI thread and repeats until interrupted. An interrupt during the sleep raises
        // InterruptedException and ends the loop; one between sleeps ends it at the next
        // isInterrupted check. Each call overwrites timer, so callers interrupt the old thread
        // first to keep two threads from advancing the cursor. A tick posted just before the
        // interrupt still runs.
        timer = new Thread() {
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(Long.parseLong(timersleep));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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

    private boolean validateDate() {
        // Joins each date and time text and parses both with "MMM dd, yyyy hh:mma", then accepts
        // the span when its whole hours, truncated, are at most 24. Example: today 12:00AM to
        // today 11:59PM is 23 h 59 min, which truncates to 23 and passes; a span of 24 h 59 min
        // truncates to 24 and also passes. A negative span passes here and is left to
        // validateFromDate. Text that fails to parse gives false.
        String fromDateText = mTxtBeginDate.getText()+" "+mTxtBeginTime.getText();
        String toDateText = mTxtEndDate.getText()+" "+mTxtEndTime.getText();
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy hh:mma");

        Date fromDate, toDate;

        try {
            fromDate = df.parse(fromDateText);
            toDate = df.parse(toDateText);
            Long diff = toDate.getTime() - fromDate.getTime();
            if(TimeUnit.MILLISECONDS.toHours(diff)<=24)
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    private boolean validateFromDate() {
        // Parses the same texts and returns true only when the start is strictly earlier than the
        // end; equal instants, a later start or a parse failure all give false.
        String fromDateText = mTxtBeginDate.getText()+" "+mTxtBeginTime.getText();
        String toDateText = mTxtEndDate.getText()+" "+mTxtEndTime.getText();
        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy hh:mma");

        Date fromDate, toDate;

        try {
            fromDate = df.parse(fromDateText);
            toDate = df.parse(toDateText);
            Long diff = toDate.getTime() - fromDate.getTime();
            TimeUnit.MILLISECONDS.toHours(diff);
            if(fromDate.getTime()<toDate.getTime())
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    private double bearingBetweenMarkerLocations(LatLng location1, LatLng location2)
    {
        // Initial great-circle bearing from the first point to the second, in degrees clockwise
        // from north. Degrees become radians using PI as 3.14159, atan2 of the east and north
        // components gives -180 to 180, and adding 360 then taking the remainder maps it into 0 to
        // 360. Example: from (0,0) to (0,1) x is 0 and y positive, giving 90; from (0,0) to (0,-1)
        // atan2 gives -90, which becomes 270.
        double PI = 3.14159;
        double lat1 = location1.latitude * PI / 180;
        double long1 = location1.longitude * PI / 180;
        double lat2 = location2.latitude * PI / 180;
        double long2 = location2.longitude * PI / 180;


        double dLon = long2 - long1;


        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = (Math.cos(lat1) * Math.sin(lat2)) - (Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon));

        double bearing = Math.atan2(y, x);

        bearing = Math.toDegrees(bearing);
        bearing = (bearing + 360) % 360;

        Angle_Marker_Bring = bearing;
        return (bearing);

    }

    // draws the full route once the playback data is loaded
    private void startTracking() {
        // Without loaded points it opens the drawer and asks for a submit first.
        if (mRoutePlayBackList == null) {
            mDrawerLayout.openDrawer(mDrawerList);
            alert = new AlertClass(RoutePlayBackActivityNew.this, "Submit Details First");
        } else {
            new ParserTask().execute(mRoutePlayBackList);
        }
    }

    /**
     * Draws the start and end markers, the direction arrows and the route lines
     * for the loaded playback points.
     */
    public class ParserTask extends AsyncTask<ArrayList<RoutePlayBackList>, Integer, ArrayList<RoutePlayBackList>> {

        @Override
        protected ArrayList<RoutePlayBackList> doInBackground(ArrayList<RoutePlayBackList>... routeLists) {
            // Does no background work: it stores the list in the shared routes field and passes it
            // straight through to onPostExecute.
            routes = null;
            routes = routeLists[0];
            return routes;
        }

        @Override
        protected void onPostExecute(ArrayList<RoutePlayBackList> routes) {

            if (mMap != null)
                mMap.clear();

            // Needs at least one point; onCallComplete only calls startTracking after adding one
            // entry per row of a non-empty array. With a single point the start and end markers
            // share a position and the loop below draws nothing.
            double lats = Double.parseDouble(routes.get(0).getLatitude());
            double longs = Double.parseDouble(routes.get(0).getLongitude());
            Marker sta_tracking = null;
            if(mMap!=null) {
                sta_tracking = mMap
                        .addMarker(new MarkerOptions().title("Start Location :" + routes.get(0).getLocation())
                                .snippet(routes.get(0).getDateTime())
                                .position(new LatLng(lats, longs)));

                sta_tracking.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.route_start));

                // Only the start marker's info window is opened; the end marker shows its title
                // when tapped.
                sta_tracking.showInfoWindow();


                double lats2 = Double.parseDouble(routes.get(routes
                        .size() - 1).getLatitude());
                double longs2 = Double.parseDouble(routes.get(routes
                        .size() - 1).getLongitude());

                Marker end_tracking = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lats2, longs2)));
                end_tracking.setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.route_end));
                end_tracking.setTitle("End Location :"
                        + routes.get(routes.size() - 1).getLocation());
                end_tracking.setSnippet(routes.get(routes
                        .size() - 1).getDateTime());
            }


            // For each consecutive pair i and i+1 it adds an arrow at point i rotated to the
            // bearing towards i+1 and a gray geodesic segment between them, then moves the camera
            // to point i+1 at zoom 13, so the view ends on the last point.
            for (int i = 0; i < routes.size() - 1; i++) {
                mBar.hide();
                ArrayList<LatLng> points = new ArrayList<LatLng>();
                PolylineOptions lineOptions = new PolylineOptions();
                double lat = Double.parseDouble(routes.get(i).getLatitude());
                double longt = Double.parseDouble(routes.get(i).getLongitude());
                double lats2 = Double.parseDouble(routes.get(  i+ 1)
                        .getLatitude());
                double longs2 = Double.parseDouble(routes.get(i + 1)
                        .getLongitude());
                LatLng strt_point = new LatLng(lat, longt);
                LatLng end_point = new LatLng(lats2, longs2);

                points.add(strt_point);
                points.add(end_point);

                // Called for its side effect: the bearing is read back from Angle_Marker_Bring
                // just below.
                bearingBetweenMarkerLocations(strt_point, end_point);
                // Speed and Overspeed must be integer strings for Integer.parseInt; a speed equal
                // to or above the row's overspeed limit picks the overspeed arrow. Example: speed
                // 80 with limit 80 is drawn as overspeed, 79 as normal.
                String maxspeed = routes.get(i).getOverspeed();
                int max = Integer.parseInt(maxspeed);
                String currspeed = routes.get(i).getSpeed();
                int curr = Integer.parseInt(currspeed);
                double Angle = Angle_Marker_Bring;

                Marker speedMarker = null;

                if (curr >= max) {
                    speedMarker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lat, longt))
                            .title(routes.get(i).getLocation())
                            .snippet(" Speed: " + routes.get(i).getSpeed() + "Km/h")
                            .rotation((float) Angle)
                    );

                    // Anchoring at the icon centre makes the rotation turn the arrow about its
                    // middle rather than its bottom edge.
                    speedMarker.setAnchor(0.5f, 0.5f);
                    speedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_overspeed));
                    speedMarker.hideInfoWindow();
                } else {
                    speedMarker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lat, longt))
                            .title(routes.get(i).getLocation())
                            .snippet(" Speed: " + routes.get(i).getSpeed() + "Km/h")
                            .rotation((float) Angle)
                    );
                    speedMarker.setAnchor(0.5f, 0.5f);
                    speedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_normal_speed));
                    speedMarker.hideInfoWindow();
                }

                lineOptions.addAll(points);
                lineOptions.width(6);
                lineOptions.color(getResources().getColor(R.color.dark_gray)).geodesic(true);

                if(mMap!=null) {
                    mMap.addPolyline(lineOptions);
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(lats2, longs2), 13);
                    mMap.moveCamera(update);

                    UiSettings mapsettings = mMap.getUiSettings();
                    // Rotate gestures are turned off, which keeps the map north-up, the frame the
                    // bearings are measured in.
                    mapsettings.setRotateGesturesEnabled(false);
                }

            }

            if (mBar != null && mBar.isShowing())
                mBar.dismiss();
            mBar.hide();

            // The first draw after a submit moves "0" to "1", which unlocks the halt switch; after
            // a redraw triggered by hiding halts, stopPoint stays "2". Either way the switch is
            // then set unchecked.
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
     * One playback tick. It draws the next segment in black over the gray route, updates the
     * location, speed and cumulative distance texts from the point reached, and moves a single
     * rotated car marker there; at the end of the list it stops the thread and restores the
     * stopped controls.
     */
    public class MovingCarResult extends AsyncTask<ArrayList<RoutePlayBackList>, Integer, ArrayList<RoutePlayBackList>> {

        @Override
        protected ArrayList<RoutePlayBackList> doInBackground(ArrayList<RoutePlayBackList>... routeLists) {
            routes = null;
            routes = routeLists[0];
            return routes;
        }

        @Override
        protected void onPostExecute(ArrayList<RoutePlayBackList> routes) {

            mBar.hide();
            // indexnew equals the size once every segment has been drawn; the increment below
            // still runs, leaving size+1 for the play button to detect. Example: with 5 points,
            // ticks at cursor 1 to 4 draw four segments and the fifth tick stops.
            if (indexnew == routes.size()) {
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
                ArrayList<LatLng> points = new ArrayList<LatLng>();
                PolylineOptions lineOptions = new PolylineOptions();

                double lat = Double.parseDouble(routes.get(indexnew - 1).getLatitude());
                double longt = Double.parseDouble(routes.get(indexnew - 1).getLongitude());
                double lats2 = Double.parseDouble(routes.get(indexnew).getLatitude());
                double longs2 = Double.parseDouble(routes.get(indexnew).getLongitude());

                lineOptions.color(Color.BLACK);
                lineOptions.width(6);
                LatLng strt_point = new LatLng(lat, longt);
                LatLng end_point = new LatLng(lats2, longs2);

                points.add(strt_point);
                points.add(end_point);

                lineOptions.addAll(points);
                mMap.addPolyline(lineOptions);


                // The status texts describe the point being reached, at indexnew, not the one just
                // left.
                String CumulativeDistance = routes.get(indexnew).getCumuladistance();
                String Speed = routes.get(indexnew).getSpeed();
                String Location= routes.get(indexnew).getLocation();
                CurrentLocation.setText(Location);
                CurrentSpeed.setText("Speed : " + Speed + " km/h");
                CurrentDistance.setText("Distance: " + CumulativeDistance + " kms");

                // Side effect only: the angle is read back from Angle_Bring.
                bearingBetweenLocations(strt_point, end_point);
                double Angle = Angle_Bring;

                if(marker != null){
                    marker.remove();
                }
                // flat(true) lays the car on the map so its rotation stays tied to the map, and
                // the anchor set just after adding centres it on the point.
                marker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(lats2, longs2)).flat(true)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_car))
                        .rotation((float) Angle));

                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(lats2, longs2), 13.05f);
                mMap.animateCamera(update);
                marker.setAnchor(0.5f, 0.5f);
                marker.setPosition(new LatLng(lats2, longs2));

            }
            indexnew++;

            if (mBar != null && mBar.isShowing())
                mBar.dismiss();
        }

        /**
         * Same bearing formula as bearingBetweenMarkerLocations, stored in Angle_Bring for the car
         * marker. Example: from (0,0) to (1,0) y is 0 and x positive, so the car faces 0, due
         * north.
         */
        private double bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

            double PI = 3.14159;
            double lat1 = latLng1.latitude * PI / 180;
            double long1 = latLng1.longitude * PI / 180;
            double lat2 = latLng2.latitude * PI / 180;
            double long2 = latLng2.longitude * PI / 180;

            double dLon = long2 - long1;

            double y = Math.sin(dLon) * Math.cos(lat2);
            double x = (Math.cos(lat1) * Math.sin(lat2)) - (Math.sin(lat1)
                    * Math.cos(lat2) * Math.cos(dLon));

            double bearing = Math.atan2(y, x);

            bearing = Math.toDegrees(bearing);
            bearing = (bearing + 360) % 360;

            Angle_Bring = bearing;
            return (bearing);

        }
    }

    private void serviceForGetData() {
        // Requests the live list for the stored customer id through ServiceCalls, passing this
        // activity as both context and callback interface; with no network it only shows an alert.
        String finalURL = url + mUserID;
        if (Network.isNetworkAvailable(RoutePlayBackActivityNew.this)) {

            new ServiceCalls(RoutePlayBackActivityNew.this, RoutePlayBackActivityNew.this, finalURL, ServiceCalls.ServerURLType.HUMBHI, true).execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert = new AlertClass(RoutePlayBackActivityNew.this, "No Network Connection");
        }
    }

    private void callForPostService() {

        // Turns the drawer texts into query values: dates are parsed with "MMM dd, yyyy" and
        // passed to DateFormatter with the yyyy-MM-dd pattern, and times are parsed as 12-hour and
        // formatted as 24-hour HH:mm:ss. Example: 12:00AM becomes 00:00:00 and 11:59PM becomes
        // 23:59:00.
        String beginDate = mTxtBeginDate.getText().toString();
        String endDate = mTxtEndDate.getText().toString();

        SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
        // If a date fails to parse, the current date and time stays in its place; a time that
        // fails to parse is sent as its raw text.
        Date fdt = new Date();
        Date edt = new Date();
        try {
            fdt = df.parse(beginDate);
            edt = df.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long beginDateMillis = fdt.getTime();
        long endDateMillis = edt.getTime();

        beginDate = DateFormatter.getCurrentDateTime("yyyy-MM-dd", beginDateMillis, null, -1);
        endDate = DateFormatter.getCurrentDateTime("yyyy-MM-dd", endDateMillis, null, -1);

        String time1 = mTxtBeginTime.getText().toString();
        String time2 = mTxtEndTime.getText().toString();

        time1 = time1.replace(" ", "");
        time2 = time2.replace(" ", "");


        SimpleDateFormat df1 = new SimpleDateFormat("hh:mmaa");
        Date td1 = null;
        Date td2 = null;
        try {
            td1 = df1.parse(time1);
            td2 = df1.parse(time2);
            SimpleDateFormat dfFORMATTime = new SimpleDateFormat("HH:mm:ss");
            time1 = dfFORMATTime.format(td1);
            time2 = dfFORMATTime.format(td2);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // Date and time within each bound are joined by an encoded space, %20; only the playback
        // URL has its remaining spaces encoded here, while the halt URL is encoded by
        // GetListofStoppagePoint.
        StopPostURL = "http://api1.fleetapi.example/api/MapAPI/RouteHaltsDataforapp?tableName=" + bbid + "&fromDate=" + beginDate + "%20" + time1 + "&toDate=" + endDate + "%20" + time2;
        String fianlPostURL = "http://api1.fleetapi.example/api/MapAPI/GetPlayBackDataResult?tableName=" + bbid + "&fromDate=" + beginDate + "%20" + time1 + "&toDate=" + endDate + "%20" + time2;
        String fianlPostURL1 = fianlPostURL.replaceAll(" ", "%20");

        if (Network.isNetworkAvailable(RoutePlayBackActivityNew.this)) {

            // The "Tracking" tag comes back as MESSAGE_TYPE, which is what routes the response to
            // the playback parser in onCallComplete.
            new Connection(this, this, fianlPostURL1, "Tracking").execute(1);
        } else {
            mBar.hide();
            alert = new AlertClass(RoutePlayBackActivityNew.this, "No Network Connection");
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * Called when the screen rotation is changed
     *
     * @param newConfig Configuration for the new screen
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides every action-bar item while the drawer is open and shows them again once it is
        // closed.
        boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);

        final int size = menu.size();
        for (int i = 0; i < size; i++) {
            menu.getItem(i).setVisible(!isDrawerOpen);

        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the single filter item with id 1, always shown in the action bar, and opens the
        // drawer as soon as the menu is built so the filters are the first thing seen.
        MenuItem menuItem = menu.add(0, 1, 1, "");
        menuItem.setIcon(R.drawable.ic_filter);
        menuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mDrawerLayout.openDrawer(mDrawerList);
        return true;
    }

    /**
     * Ignores title changes; the visible title comes from the custom action bar view set up in
     * onCreate.
     */
    @Override
    public void setTitle(CharSequence title) {

    }

    /**
     * Handles selection for ActionBar items
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home returns to HomeActivity and finishes this activity. Item 1 toggles the drawer; the
        // track and run branches do the same thing, so the toggle does not depend on playback
        // state.
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(RoutePlayBackActivityNew.this, HomeActivity.class));
                finish();
                return true;
            case 1:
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

    // showDatePickerDialog
    private void showDateDialog(String title, final String type) {

        // Any earlier date_dialog fragment is removed in the same transaction before the new one
        // is shown, so only one date picker exists at a time; the transaction is added to the back
        // stack.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(
                "date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.

        DatePickerDialog mDatePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        Calendar dateCalendar = Calendar.getInstance();
                        dateCalendar.set(Calendar.YEAR, year);
                        dateCalendar.set(Calendar.MONTH, monthOfYear);
                        dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, monthOfYear);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The picked day is formatted, parsed back at midnight and compared with
                        // now: any day after today is refused with an alert, while today passes
                        // because its midnight is earlier than the current time.
                        String formattedDate = DateFormatter.getCurrentDateTime("MMM dd, yyyy", mCalendar.getTimeInMillis(), null, -1);
                        /* future dates are not allowed */
                        Date currentDate = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
                        Date chooseDate;
                        try {
                            chooseDate = format.parse(formattedDate);
                            if (currentDate.compareTo(chooseDate) < 0) {
                                alert = new AlertClass(RoutePlayBackActivityNew.this, "You are not allowed to select future date");
                            } else {
                                if (type.equalsIgnoreCase("beginDate"))
                                    mTxtBeginDate.setText(formattedDate);
                                if (type.equalsIgnoreCase("endDate"))
                                    mTxtEndDate.setText(formattedDate);
                            }
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }

                    }

                }, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));

        mDatePickerDialog.show(ft, "date_dialog");
    }

    // showTimePickerDialog
    private void showTimeDialog(String title, final String type) {

        // Same single-instance pattern as the date dialog, using the time_dialog tag.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(
                "time_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.

        TimePickerDialog mTimePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                Calendar timeCalendar = Calendar.getInstance();
                timeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                timeCalendar.set(Calendar.MINUTE, minute);

                mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mCalendar.set(Calendar.MINUTE, minute);

                // Formats with the h:mm a pattern and removes the space, giving text such as
                // 3:05PM, the form later parsed with the hh:mma pattern.
                String formattedTime = DateFormatter
                        .getCurrentDateTime("h:mm a",
                                mCalendar.getTimeInMillis(), null, -1);
                formattedTime = formattedTime.replace(" ", "");
                if (type.equalsIgnoreCase("beginTime"))
                    mTxtBeginTime.setText(formattedTime);
                if (type.equalsIgnoreCase("endTime"))
                    mTxtEndTime.setText(formattedTime);

            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false, 1);

        mTimePickerDialog.show(ft, "time_dialog");
    }

    @Override
    public void onCallComplete(Bundle result) {
        // Receives playback and vehicle-list responses. A null bundle shows a short toast, and a
        // MESSAGE without OK shows a retry alert. With a MESSAGE_TYPE key the body is parsed as
        // playback data, without it as a vehicle list; Connection sets MESSAGE_TYPE whenever it
        // reports a response.
        if (result != null) {
            if (result.getString("MESSAGE").contains(
                    "OK")) {
                if (result.containsKey("MESSAGE_TYPE")) {
                    try {
                        // Expects an object with RouteDataList and DistanceTravelled; a missing
                        // key throws JSONException, which is printed and ends parsing with no
                        // route drawn.
                        JSONObject responseObject = new JSONObject(result
                                .getString("RESPONSE"));
                        JSONArray jsonArray = new JSONArray(
                                responseObject.getString("RouteDataList"));
                        String Disdata = responseObject.getString("DistanceTravelled");

                        mTxtDistanceCovered.setText("Distance Covered: "+Disdata);
                        if (jsonArray.length() > 0) {
                            JSONObject obj = null;

                            mRoutePlayBackList = new ArrayList<RoutePlayBackList>();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                obj = jsonArray.getJSONObject(i);

                                // A field is copied only when it is non-empty and not the text
                                // "null"; otherwise the value left by the previous row is reused.
                                // Example: if the third row's speed is "null", it gets the second
                                // row's speed. Each key must still exist, since getString throws
                                // on a missing one.
                                if (!TextUtils.isEmpty(obj.getString("dDate"))
                                        && !obj.getString("dDate").equalsIgnoreCase(
                                        "null")) {
                                    mDateTime = obj.get("dDate")
                                            .toString();
                                }
                                if (!TextUtils.isEmpty(obj.getString("Latitude"))
                                        && !obj.getString("Latitude").equalsIgnoreCase(
                                        "null")) {
                                    mLatitude = obj.get("Latitude")
                                            .toString();
                                }
                                if (!TextUtils.isEmpty(obj.getString("Longitude"))
                                        && !obj.getString("Longitude").equalsIgnoreCase(
                                        "null")) {
                                    mLongitude = obj.get("Longitude")
                                            .toString();
                                }
                                if (!TextUtils.isEmpty(obj.getString("Location"))
                                        && !obj.getString("Location").equalsIgnoreCase(
                                        "null")) {
                                    mLocation = obj.get("Location")
                                            .toString();
                                }
                                if (!TextUtils.isEmpty(obj.getString("speed"))
                                        && !obj.getString("speed").equalsIgnoreCase(
                                        "null")) {
                                    mSpeed = obj.get("speed")
                                            .toString();
                                }
                                if (!TextUtils.isEmpty(obj.getString("distance"))
                                        && !obj.getString("distance").equalsIgnoreCase(
                                        "null")) {
                                    mDistance = obj.get("distance")
                                            .toString();
                                }
                                if (!TextUtils.isEmpty(obj.getString("Cumuladistance"))
                                        && !obj.getString("Cumuladistance").equalsIgnoreCase(
                                        "null")) {
                                    mCumuladistance = obj.get("Cumuladistance")
                                            .toString();
                                }
                                if (!TextUtils.isEmpty(obj.getString("Overspeed"))
                                    && !obj.getString("Overspeed").equalsIgnoreCase(
                                    "null")) {
                                moverspeed = obj.get("Overspeed")
                                        .toString();
                            }

                            // Values are passed in the order date, latitude, longitude, location,
                            // speed, distance, cumulative distance and overspeed.
                            mRoutePlayBackList
                                        .add(new RoutePlayBackList(mDateTime,
                                                mLatitude, mLongitude, mLocation, mSpeed, mDistance, mCumuladistance,moverspeed)
                                            );
                            }


                            // Play becomes available only now that the list is built, and
                            // startTracking draws the static route.
                            mImgPlayTracking.setVisibility(View.VISIBLE);
                            startTracking();

                        } else {
                            alert = new AlertClass(RoutePlayBackActivityNew.this, "Data not found");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    try {
                        JSONArray jsonArray = new JSONArray(
                                result.getString("RESPONSE"));
                        if (jsonArray.length() > 0) {
                            JSONObject obj = null;
                            JSONObject responseStatus = null;
                            spinnerList = new ArrayList<String>();
                            mRouteSpinner = new ArrayList<RoutePlayBackSpinner>();
                            // The list starts with a Choose Vehicle entry with an empty id, the
                            // same text that onClick treats as no vehicle chosen.
                            mRouteSpinner.add(new RoutePlayBackSpinner("Choose Vehicle", ""));

                            for (int i = 0; i < jsonArray.length(); i++) {
                                obj = jsonArray.getJSONObject(i);
                                responseStatus = new JSONObject(obj.getString("ResponseStatus"));

                                // Every row must report Status true; the first row that does not
                                // shows a retry alert and returns, discarding the entries gathered
                                // so far.
                                if (responseStatus.getString("Status").equalsIgnoreCase("true")) {
                                    if (!TextUtils.isEmpty(obj
                                            .getString("VehName"))
                                            && !obj.getString("VehName")
                                            .equalsIgnoreCase("null")) {
                                        mVehicleName = obj.get(
                                                "VehName").toString();
                                    }
                                    if (!TextUtils.isEmpty(obj
                                            .getString("BoxId"))
                                            && !obj.getString("BoxId")
                                            .equalsIgnoreCase("null")) {
                                        mBbID = obj.get("BoxId").toString();
                                    }

                                    mRouteSpinner.add(new RoutePlayBackSpinner(mVehicleName,
                                            mBbID));
                                } else {
                                    alert = new AlertClass(
                                            RoutePlayBackActivityNew.this,
                                            "There was an error connecting to server, Please retry!");
                                    return;
                                }
                            }
                            // The adapter is filled from mRouteSpinner and then notified of the
                            // change.
                            mRoutePlayBack = new RoutePlayBack(RoutePlayBackActivityNew.this,
                                    android.R.layout.simple_spinner_item);
                            mRoutePlayBack
                                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mRoutePlayBack.addAll(mRouteSpinner);
                            mRoutePlayBack.notifyDataSetChanged();

                            navVehicleSpinner.setText(Vehiclename);
                        } else {
                            mTxtNoRecord.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {

                alert = new AlertClass(RoutePlayBackActivityNew.this, "There was an error connecting to server, Please retry!");
            }
        } else {
            Toast("nothing returned");
        }
    }

    /**
     * Adapter over vehicle entries; both the closed view and the drop-down rows reuse convertView
     * through a ViewHolder, so findViewById runs once per row view.
     */
    class RoutePlayBack extends ArrayAdapter<RoutePlayBackSpinner> {

        public RoutePlayBack(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        android.R.layout.simple_spinner_item, parent, false);

                holder.mSpinnerText = (TextView) convertView
                        .findViewById(android.R.id.text1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // initialize with required data

            RoutePlayBackSpinner trackList = getItem(position);

            String text = Vehiclename;

            holder.mSpinnerText.setTextColor(getResources().getColor(R.color.logo));

            holder.mSpinnerText.setText(text);

            return convertView;

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        android.R.layout.simple_spinner_dropdown_item, parent,
                        false);

                holder.mSpinnerText = (TextView) convertView
                        .findViewById(android.R.id.text1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // initialize with required data

            RoutePlayBackSpinner trackList = getItem(position);

            String text = Vehiclename;

            holder.mSpinnerText.setTextColor(getResources().getColor(R.color.logo));

            holder.mSpinnerText.setText(text);

            return convertView;
        }

        private class ViewHolder {
            TextView mSpinnerText;
        }
    }

    /**
     * Short toast helper; method and type names live in separate namespaces in Java, so
     * Toast.makeText inside still resolves to the class.
     */
    private void Toast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    private HttpParams getHTTPParams(int type) {

        // Builds client parameters carrying the 100 s connect timeout and the 150 s socket
        // timeout.
        HttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, mTimeOutConn);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        HttpConnectionParams.setSoTimeout(httpParameters, mTimeOutSocket);

        return httpParameters;
    }

    @Override
    public void onBackPressed() {

        // Back goes to LiveStatusActivityNew and finishes this activity instead of returning to
        // whatever screen launched it.
        getActionBar().hide();

        startActivity(new Intent(RoutePlayBackActivityNew.this, LiveStatusActivityNew.class));

        finish();
    }

    /**
     * Plain HTTP GET of the playback URL. onPreExecute swaps in a fresh non-cancelable progress
     * dialog, doInBackground fills the bundle with RESPONSE, MESSAGE "OK" and MESSAGE_TYPE only
     * after the whole body has been read, and onPostExecute hides the dialog and calls back only
     * when RESPONSE is present.
     */
    private class Connection extends AsyncTask<Object, Void, Bundle> {

        Bundle result = new Bundle();
        String postUrl;
        String MESSAGE_TYPE;
        String responseBody = "";
        private ServiceCallInterface intefaceObj;

        /**
         * The callback receives the bundle on the UI thread from onPostExecute, with MESSAGE_TYPE
         * copied into it.
         */
        public Connection(Context context, ServiceCallInterface intefaceObj,
                          String postUrl, String MESSAGE_TYPE) {
            super();
            this.intefaceObj = intefaceObj;
            this.postUrl = postUrl;
            this.MESSAGE_TYPE = MESSAGE_TYPE;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            mBar.dismiss();
            mBar = new ProgressDialog(RoutePlayBackActivityNew.this);
            mBar.setMessage("Loading depends on your connection speed.");
            mBar.setCancelable(false);
            mBar.show();
        }

        @Override
        protected Bundle doInBackground(Object... arg0) {
            // Any IOException, including a connect or read timeout, leaves the bundle empty, so
            // onPostExecute skips the callback and the user only sees the dialog disappear.
            try {
                HttpResponse httpResponse;
                HttpClient httpClient = new DefaultHttpClient(getHTTPParams(0));
                HttpGet request = new HttpGet(postUrl);
                httpResponse = httpClient.execute(request);
                responseBody = EntityUtils.toString(httpResponse.getEntity());
                result.putString("RESPONSE", responseBody);
                result.putString("MESSAGE",
                        "OK");
                result.putString("MESSAGE_TYPE", MESSAGE_TYPE);
            } catch (IOException e) {

            }

            return result;
        }

        @Override
        protected void onPostExecute(Bundle result) {
            super.onPostExecute(result);
            if (mBar != null && mBar.isShowing())
                mBar.hide();

            // RESPONSE is set only on a completed read, so its presence doubles as the success
            // flag.
            if (result.containsKey("RESPONSE")) {
                intefaceObj.onCallComplete(result);
            }

        }
    }
}
