/*
 * Shows the customer's vehicles as markers on a Google map, with an icon picked by each vehicle's
 * status, and keeps them current. Once the map is ready, onMapReady sends a ServiceCalls request
 * whose answer comes back through onCallComplete. That method either places one marker for a
 * single-object response or hands an array to showMap. A Timer posts a MarkerTask to the main
 * thread every minute, and the search field runs MarkerTaskSearch with the typed text; both fetch
 * the live list over HttpURLConnection and draw it the way showMap does. Each drawing path fills
 * the shared markerMap and the latitude and longitude lists, installs an info window adapter that
 * looks markers up in markerMap, and centres the camera on the middle of the points.
 */
package com.briverix.eagview;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.DateFormatter;
import com.briverix.eagview.util.GpsTracker;
import com.briverix.eagview.util.Network;
import com.briverix.eagview.util.PermissionUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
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

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom;

/**
 * Implements ServiceCallInterface so ServiceCalls can deliver results to onCallComplete, and
 * OnMapReadyCallback so getMapAsync in onCreate can hand over the map through onMapReady. Most
 * fields are scratch state shared by the lifecycle callbacks, the timer and the two AsyncTask
 * inner classes, all of which touch it on the main thread.
 */
public class LocationOnMapActivity extends FragmentActivity implements ServiceCallInterface, OnMapReadyCallback {

    /**
     * Assigned in onMapReady; the timer tick, the search action and the map-type button all use
     * it, so they need onMapReady to have run first.
     */
    public GoogleMap mMap;
    ImageView mImgMapType;
    TextView mTxtNoRecord;
    /**
     * url is the relative path handed to ServiceCalls; serviceForLocationOnMap appends mUserID to
     * whatever the field holds, so with a customer id of 42 the first call sends
     * blackbox/live/?id=42.
     */
    String MAP_KEY = "0", url = "blackbox/live/?id=";
    /**
     * LiveStatus decides in onBackPressed whether back just finishes or opens a home screen.
     */
    Boolean LiveStatus = false, CurrentLocation = false, loc = true;
    /**
     * These two lists are created in onCallComplete just before showMap runs; MarkerTask and
     * MarkerTaskSearch recreate them for their own results.
     */
    ArrayList<Double> arrLatitude;
    ArrayList<Double> arrLongitude;
    /**
     * Scratch copies of the last parsed entry's fields. Each drawing loop overwrites a field only
     * when the entry's value is non-empty text other than null, so a field can keep a value from
     * an earlier entry or an earlier refresh. status picks each marker's icon and time is parsed
     * once per marker.
     */
    public String mVehicleName, latitude, longitude, status, speed, distance, location, time, timenew, mUserID;
    boolean mapLocationChk;
    Marker currentLoc = null;
    Boolean infoWindow = true;
    /**
     * Maps each drawn marker to the JSON entry it came from; created in onMapReady and filled by
     * every drawing loop, and the info window adapters look markers up in it to fill their views.
     */
    HashMap<Marker, Object> markerMap;
    /**
     * BoxId is set to the BoxId of the entry whose info window was built most recently.
     */
    String BoxId, myLocId;
    AlertClass alert;
    ActionBar actionBar;
    GpsTracker gps;
    EditText mEdtSearch;
    /**
     * Created while the activity is constructed on the main thread, so work posted through it runs
     * on that thread; the timer uses it to leave its own background thread before touching the
     * map.
     */
    private final Handler handler = new Handler();
    private Runnable locationRunnable;
    /** The minute's refresh; cancelled in onDestroy. */
    Timer timer;
    /**
     * Default shared preferences, read for customer_id in onCreate and for is_sub_user when
     * choosing the home screen and which info window rows to show.
     */
    SharedPreferences prefs;
    RelativeLayout mSearchLayout;
    /**
     * Holds the last non-empty array that onCallComplete passed to showMap.
     */
    JSONArray mArrResponse = new JSONArray();
    /**
     * Builds the screen: hides the action bar and brings it back a second later, starts the
     * one-minute refresh timer, sets up the custom action bar with its refresh button, reads the
     * customer id, wires the search field and the map-type toggle, and asks for the map
     * asynchronously. The first data load waits for onMapReady, so nothing here uses mMap
     * directly, only through listeners and the timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getActionBar();
        actionBar.hide();
        setContentView(R.layout.activity_locationonmap);
        Log.e("TAG_CHECk","Enter in location");

        // The bar was hidden just above, so this check holds and showActionBar schedules it to
        // reappear after one second.
        if (!getActionBar().isShowing())
        {
            showActionBar();
        }
        // Refresh the markers every minute
        timer = new Timer();
        // Delay 0 and period 60000 ms: the first tick runs at once and then once a minute on the
        // Timer's own thread, until onDestroy cancels it.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Map calls and AsyncTask.execute belong on the main thread, so the tick only
                // posts its work to handler.
                handler.post(new Runnable()
                {
                    @Override
                    public void run() {
                        // If a tick runs before onMapReady has set mMap, clear throws and the
                        // empty catch drops it, so that tick does nothing and the next one tries
                        // again. Otherwise the map is wiped and a new MarkerTask refetches and
                        // redraws every marker.
                        try {
                            mMap.clear();
                            MarkerTask task = new MarkerTask();
                            task.execute();
                        }
                        catch (Exception e)
                        {
                        }
                    }
                });
            }
        }, 0, 60000);
        new AnnouncementDetails(this,  (TextView)findViewById(R.id.tvScroll));

        getActionBar().setDisplayShowTitleEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setCustomView(R.layout.without_logo_actionbar_location);
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        // Both views come from the custom action bar layout set just above, so these lookups have
        // to follow setCustomView.
        TextView titleTextView = (TextView) getActionBar().getCustomView().findViewById(R.id.textView1);
        ImageView refresh_image=(ImageView) getActionBar().getCustomView().findViewById(R.id.imgRefresh);
        titleTextView.setText("Map");

        // MapsInitializer prepares the Maps classes so BitmapDescriptorFactory can build marker
        // icons even before the map itself is ready.
        MapsInitializer.initialize(this);
        refresh_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Refreshing finishes this activity and starts it again with the same intent. This
                // rebuilds the map, the timer and all state from scratch; onDestroy cancels the old
                // timer.
                finish();
                startActivity(getIntent());
            }
        });

        prefs= PreferenceManager.getDefaultSharedPreferences(this);
        // Yields an empty string when no customer_id is stored, and that empty id then goes into
        // every request URL.
        mUserID = prefs.getString("customer_id", "");
        mTxtNoRecord = (TextView) findViewById(R.id.tvmapnorecord);
        mImgMapType = (ImageView) findViewById(R.id.maptype);

        infoWindow = true;
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mEdtSearch = (EditText) findViewById(R.id.edtlivesearch);
        mSearchLayout = (RelativeLayout) findViewById(R.id.ll1);


        // Keeps the keyboard hidden when the screen opens even though the search field is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Only the keyboard's search action starts a search; any other action returns false so the
        // default editor handling applies.
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Clearing first removes the current markers so only the search results
                    // remain; MarkerTaskSearch captures the field's text when it is constructed on
                    // the next line.
                    mMap.clear();
                    MarkerTaskSearch task = new MarkerTaskSearch();
                    task.execute();

                    // Hides the keyboard after submitting so the results on the map are not
                    // covered.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(),
                            0);
                    return true;
                }
                return false;
            }
        });
        // The map arrives later in onMapReady, and the first request is sent from there rather
        // than from here.
        mapFragment.getMapAsync(this);


        mImgMapType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Toggles between hybrid and normal; any type other than hybrid, including the
                // default normal, switches to hybrid.
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
            }
        });

    }

    /**
     * Asks for the PermissionUtils.PERMISSIONS_ACCOUNT set under REQUEST_ACCOUNT; onMapReady calls
     * it only on SDK levels below KITKAT.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, PermissionUtils.PERMISSIONS_ACCOUNT, PermissionUtils.REQUEST_ACCOUNT);
    }

    /**
     * Shows the action bar one second later through a new Handler on the calling thread, which is
     * how onCreate brings back the bar it hid.
     */
    private void showActionBar() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getActionBar().show();
            }
        }, 1000);
    }

    private void serviceForAllOnMap() {
        url = url + mUserID;

        if(Network.isNetworkAvailable(this)) {
            new ServiceCalls(LocationOnMapActivity.this, this, url, ServiceCalls.ServerURLType.HUMBHI, true).execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert = new AlertClass(LocationOnMapActivity.this, "No Network Connection");
        }
    }

    /**
     * Sends the GET for the customer's live vehicle list through ServiceCalls when a network is
     * available, and the result arrives in onCallComplete. Without a network it only builds an
     * AlertClass with the message, and nothing is requested.
     */
    private void serviceForLocationOnMap() {
        url = url + mUserID;

        if(Network.isNetworkAvailable(this)) {
            Log.e("URL--->", url + "");
            new ServiceCalls(LocationOnMapActivity.this, this, url, ServiceCalls.ServerURLType.HUMBHI, true).execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert = new AlertClass(LocationOnMapActivity.this, "No Network Connection");
        }
    }

    /**
     * Home in the action bar opens ParentHome for sub-users and HomeActivity otherwise, then
     * finishes this activity so it is not kept on the back stack; other items get the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                Intent in;

                if(prefs.getBoolean("is_sub_user",false)){
                    in = new Intent(LocationOnMapActivity.this, ParentHome.class);
                }else{
                    in = new Intent(LocationOnMapActivity.this, HomeActivity.class);
                }

                startActivity(in);
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the ServiceCalls result. An OK response whose text contains LastDate is read as one
     * object and shown as a single marker; other OK responses are parsed as an array and drawn by
     * showMap, and a non-OK message shows the no-record text.
     */
    @Override
    public void onCallComplete(Bundle bundle) {
        if (bundle == null) {
            // A null bundle only shows a short toast and leaves the map unchanged.
            Toast("nothing returned");
        } else {
            String message = bundle.getString("MESSAGE");


                // Uses contains, not equals, so any message with OK anywhere in it counts as
                // success.
                if (message.contains("OK"))
                {
                    try {
                        // The match is case-sensitive, so array entries keyed Lastdate, the way
                        // showMap reads them, do not send the response down this branch.
                        if (bundle.getString("RESPONSE").contains("LastDate"))
                        {
                            JSONObject jsonObjectTst = new JSONObject(bundle.getString("RESPONSE"));
                            // Only a position with both coordinates non-zero is drawn here. If
                            // either is zero the code falls through and tries to parse the object
                            // text as an array, which throws JSONException that is only printed,
                            // so nothing is drawn.
                            if (jsonObjectTst.getDouble("Latitude") != 0 && jsonObjectTst.getDouble("Longitude") != 0) {
                                // A null map skips drawing, but the return below still ends the
                                // call for a non-zero position.
                                if (mMap != null) {
                                    mMap.clear();
                                    location = jsonObjectTst.getString("Location");
                                    // This marker is not put into markerMap, so an adapter
                                    // installed by an earlier draw finds no entry for it and the
                                    // map shows its default window.
                                    Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(jsonObjectTst.getDouble("Latitude"), jsonObjectTst.getDouble("Longitude"))));
                                    // The object's own VehicleStatus; without one the marker keeps
                                    // the default icon.
                                    status = jsonObjectTst.optString("VehicleStatus");
                                    // Same six status names and drawables as the array draws,
                                    // compared ignoring case.
                                    if (status.equalsIgnoreCase("Stopped")) {
                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_stopped));
                                    } else if (status.equalsIgnoreCase("Moving")) {
                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_moving));
                                    } else if (status.equalsIgnoreCase("IgnitionOn")) {
                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ignitionon));
                                    } else if (status.equalsIgnoreCase("UnReachable")) {
                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_unreachable));
                                    } else if (status.equalsIgnoreCase("Hispeed")) {
                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hispeed));
                                    } else if (status.equalsIgnoreCase("Towed")) {
                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_towed));
                                    }
                                    // Zoom 11 centres closely on the single vehicle, where the
                                    // multi-vehicle draws use 5.
                                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(jsonObjectTst.getDouble("Latitude"), jsonObjectTst.getDouble("Longitude")), 11));
                                }
                                return;
                            }
                        }
                        // Any text that is not a JSON array, including an object that failed the
                        // checks above, throws here and is only printed.
                        JSONArray jsonArrayMarker = new JSONArray(bundle.getString("RESPONSE"));
                        arrLatitude = new ArrayList();
                        arrLongitude = new ArrayList();
                        // An empty array shows the no-record text and leaves the map as it was.
                        if (jsonArrayMarker.length() > 0) {
                            mArrResponse = jsonArrayMarker;
                            showMap(jsonArrayMarker);
                        }
                        else {
                            mTxtNoRecord.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    mTxtNoRecord.setVisibility(View.VISIBLE);
                }
            }
    }

    /**
     * Inside this method Toast.makeText still names the android.widget.Toast class, because a
     * method name does not hide a type name.
     */
    private void Toast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the action bar first. When LiveStatus is true the activity only finishes; otherwise it
     * opens ParentHome for sub-users or HomeActivity, as the home button does, and then finishes.
     */
    @Override
    public void onBackPressed() {

        Intent in;
        getActionBar().hide();
        if (LiveStatus)
        {
            finish();
        }
        else
        {
            if(prefs.getBoolean("is_sub_user",false)){
                in = new Intent(LocationOnMapActivity.this, ParentHome.class);
            }else{
                in = new Intent(LocationOnMapActivity.this, HomeActivity.class);
            }
            startActivity(in);
            this.finish();
        }
    }

    @Override
    public void onDestroy()
    {
        // Cancelling stops further ticks; without it the Timer thread would keep posting refreshes
        // after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Draws every entry of a non-empty array. For each entry whose ResponseStatus says Status true
     * it copies the fields into the scratch fields, places a marker at the entry's own coordinates
     * with an icon for its status, and records marker and entry in markerMap. After the loop it
     * centres the camera on the points gathered in arrLatitude and arrLongitude, or shows the
     * no-record text when none were gathered.
     */
    @SuppressWarnings({"ResourceType", "deprecation"})
    public void showMap(JSONArray jsonArrayMarker) {
        // Hidden up front; an entry with a false status, or no gathered point at all, turns it
        // back on below.
        mTxtNoRecord.setVisibility(View.GONE);
        try {
            if (jsonArrayMarker.length() > 0)
            {
                mMap.clear();
                for (int i = 0; i < jsonArrayMarker.length(); i++) {
                    JSONObject jsonTemp = jsonArrayMarker.getJSONObject(i);
                    // getString returns the text of ResponseStatus whether it is a nested object
                    // or a string holding JSON, and that text is parsed again here; Status true in
                    // any letter case counts.
                    JSONObject jsonObjResponseStatus = new JSONObject(jsonTemp.getString("ResponseStatus"));
                    if (jsonObjResponseStatus.getString("Status").equalsIgnoreCase("true")) {
                        // Each field below is copied only when present as non-empty text other
                        // than null. A missing key makes getString throw JSONException, which
                        // leaves the loop and, because the camera step sits inside the same try,
                        // skips centring too.
                        if (!TextUtils.isEmpty(jsonTemp.getString("VehName")) && !jsonTemp.getString("VehName").equalsIgnoreCase("null")) {
                            mVehicleName = jsonTemp.get("VehName").toString();
                        }

                        if (!TextUtils.isEmpty(jsonTemp.getString("Latitude")) && !jsonTemp.getString("Latitude").equalsIgnoreCase("null")) {
                            latitude = jsonTemp.get("Latitude").toString();
                        }

                        if (!TextUtils.isEmpty(jsonTemp.getString("Longitude")) && !jsonTemp.getString("Longitude").equalsIgnoreCase("null")) {
                            longitude = jsonTemp.get("Longitude").toString();
                        }

                        if (!TextUtils.isEmpty(jsonTemp.getString("VehicleStatus")) && !jsonTemp.getString("VehicleStatus").equalsIgnoreCase("null")) {
                            status = jsonTemp.get("VehicleStatus").toString();
                        }

                        if (!TextUtils.isEmpty(jsonTemp.getString("Speed")) && !jsonTemp.getString("Speed").equalsIgnoreCase("null")) {
                            speed = jsonTemp.get("Speed").toString();
                        }

                        if (!TextUtils.isEmpty(jsonTemp.getString("Distance")) && !jsonTemp.getString("Distance").equalsIgnoreCase("null")) {
                            distance = jsonTemp.get("Distance").toString();
                        }

                        if (!TextUtils.isEmpty(jsonTemp.getString("Location")) && !jsonTemp.getString("Location").equalsIgnoreCase("null")) {
                            location = jsonTemp.get("Location").toString();
                        }

                        if (!TextUtils.isEmpty(jsonTemp.getString("Lastdate")) && !jsonTemp.getString("Lastdate").equalsIgnoreCase("null")) {
                            time = jsonTemp.get("Lastdate").toString();
                        }
                        // The entry's own position; an entry without one (empty or "null")
                        // gets no marker.
                        double mLat = jsonTemp.optDouble("Latitude");
                        double mLong = jsonTemp.optDouble("Longitude");
                        if (Double.isNaN(mLat) || Double.isNaN(mLong)) continue;
                        // Zero values are left out of the bounds lists, but the marker below is
                        // still placed at the entry's coordinates.
                        if (mLat != 0) {
                            arrLatitude.add(mLat);
                        }
                        if (mLong != 0) {
                            arrLongitude.add(mLong);
                        }

                        if (mMap != null) {
                            Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(mLat, mLong)));
                            // Six status names, matched ignoring case, each pick a drawable, and
                            // any other status keeps the map's default icon. The value comes from
                            // the status field, which this entry updates only when its own
                            // VehicleStatus is non-empty.
                            if (status.equalsIgnoreCase("Stopped"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_stopped));
                            }
                            else if (status.equalsIgnoreCase("Moving"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_moving));
                            }
                            else if (status.equalsIgnoreCase("IgnitionOn"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ignitionon));
                            }
                            else if (status.equalsIgnoreCase("UnReachable"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_unreachable));
                            }
                            else if (status.equalsIgnoreCase("Hispeed"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hispeed));
                            }
                            else if (status.equalsIgnoreCase("Towed"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_towed));
                            }

                            // Keyed by the Marker object, which the map hands back to the info
                            // window adapter when that marker is tapped.
                            markerMap.put(marker, jsonTemp);

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date date = new Date();
                            try {
                                date = formatter.parse(time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String currenttime = DateFormatter.getCurrentDateTime("MMM dd yyyy, hh:mm a", date.getTime(), null, -1);

                                // Installed once per drawn marker, each call replacing the
                                // previous adapter. That still serves every marker because each
                                // adapter reads the same markerMap object, which holds all the
                                // markers and not just this one.
                                mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                    HashMap<Marker, Object> markerMap = LocationOnMapActivity.this.markerMap;

                                    @Override
                                    public View getInfoWindow(Marker marker) {
                                        // A marker with no stored entry gets null here, and
                                        // returning null lets the map fall back to getInfoContents
                                        // and, since that also returns null, to its default
                                        // window.
                                        JSONObject jsonObjinfo = (JSONObject) markerMap.get(marker);
                                        // The whole window is this custom layout, inflated afresh
                                        // with no parent each time a window opens.
                                        View v = getLayoutInflater().inflate(R.layout.set_custom_marker_parent, null);

                                        TextView vName = (TextView) v.findViewById(R.id.tvmVehicleName);
                                        ImageView vloc = (ImageView) v.findViewById(R.id.ivlocstatus);

                                        TextView vLocation = (TextView) v.findViewById(R.id.tvmCurrentLocation);
                                        TextView vSpeed = (TextView) v.findViewById(R.id.tvmCurrentSpeed);
                                        TextView vDistance = (TextView) v.findViewById(R.id.tvmDistance);
                                        TextView vTime2 = (TextView) v.findViewById(R.id.tvmCurrenttime);

                                        if (jsonObjinfo == null || jsonObjinfo.length() <= 0)
                                            return null;

                                        if (marker != null && jsonObjinfo != null) {
                                            try {
                                                // getString throws for a missing key, and the catch
                                                // below then returns null so the default window is
                                                // shown instead.
                                                BoxId = jsonObjinfo.getString("BoxId");

                                                String name = jsonObjinfo.getString("VehName");
                                                String location = jsonObjinfo.getString("Location");


                                               // Sub-users do not see speed or distance; everyone
                                               // else sees them with units appended, so a Speed of
                                               // 40 shows as 40 km/h.
                                               if(prefs.getBoolean("is_sub_user",false)){
                                                   vSpeed.setVisibility(View.GONE);
                                                   vDistance.setVisibility(View.GONE);
                                               }else{
                                                   String speed = jsonObjinfo.getString("Speed");
                                                   String distance = jsonObjinfo.getString("Distance");
                                                   vSpeed.setText(speed+" km/h");
                                                   vDistance.setText(distance +" km");
                                               }
                                              

                                                String time = jsonObjinfo.getString("Lastdate");

                                                vName.setText(name);
                                                vLocation.setText(location);

                                                // Lastdate has to match yyyy-MM-dd'T'HH:mm:ss. When
                                                // it does not, parse throws ParseException, date
                                                // keeps the moment the window was built, and the
                                                // window shows that time instead.
                                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                                Date date = new Date();
                                                try {
                                                    date = formatter.parse(time);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                vTime2.setText(DateFormatter.getCurrentDateTime("MMM dd yyyy, hh:mm a", date.getTime(), null, -1));

                                                // Repeats the sub-user choice for vSpeed and also
                                                // sets the tv3 view, so speed ends hidden for
                                                // sub-users and visible for others.
                                                if(prefs.getBoolean("is_sub_user",false)){
                                                    vSpeed.setVisibility(View.GONE);
                                                    v.findViewById(R.id.tv3).setVisibility(View.GONE);
                                                }else{
                                                    vSpeed.setVisibility(View.VISIBLE);
                                                    v.findViewById(R.id.tv3).setVisibility(View.VISIBLE);
                                                }

                                                vloc.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        marker.hideInfoWindow();
                                                    }
                                                });
                                                return v;
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                                return null;
                                            }
                                        }
                                        return null;
                                    }


                                    @Override
                                    public View getInfoContents(Marker arg0) {
                                        return null;
                                    }
                                });

                                // Tapping an open info window closes it.
                                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                    public void onInfoWindowClick(Marker marker) {
                                        marker.hideInfoWindow();
                                    }
                                });
                        }
                    } else {
                        // A false Status shows the no-record text, but the loop continues, so
                        // later entries can still be drawn.
                        mTxtNoRecord.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Uses only the points gathered in this call. For points (10, 20) and (14, 30) the
            // bounds are 10 to 14 and 20 to 30, so the camera moves to (12, 25) at zoom 5.
            if (arrLatitude.size() > 0) {
                // center the camera on the middle of the bounds of the latlngs
                double maxLat = -Double.MAX_VALUE;
                double minLat = Double.MAX_VALUE;
                double maxLon = -Double.MAX_VALUE;
                double minLon = Double.MAX_VALUE;

                for (int i = 0; i < arrLatitude.size(); i++) {
                    double latitude = arrLatitude.get(i);
                    double longitude = arrLongitude.get(i);

                    maxLat = Math.max(latitude, maxLat);
                    minLat = Math.min(latitude, minLat);
                    maxLon = Math.max(longitude, maxLon);
                    minLon = Math.min(longitude, minLon);
                }
                // The zoom stays at 5 whatever the spread of the points; only the centre depends
                // on them.
                CameraUpdate updateCam = newLatLngZoom(new LatLng((maxLat + minLat) / 2, (maxLon + minLon) / 2), 5f);
                if (mMap != null) {
                    mMap.animateCamera(updateCam);
                }
            } else {
                mTxtNoRecord.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Receives the map from getMapAsync, turns on the my-location layer when permission allows,
     * creates markerMap, hides the built-in my-location button, shows the search bar and map-type
     * toggle, and sends the first request.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (mMap != null) {
            // Now that map has loaded, let's get our location!
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (PermissionUtils.checkPermissions(this, PermissionUtils.PERMISSIONS_ACCOUNT)) {

                    // setMyLocationEnabled throws SecurityException without a location permission,
                    // which is why both checks come first.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mMap.setMyLocationEnabled(true);
                    }
                }
            } else {
                requestPermissions();
            }
        } else {
            // Reached only with a null map; shows the Play services error dialog, with request
            // code 1, when services are not available.
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (status != ConnectionResult.SUCCESS) {
                int requestCode = 1;
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
                dialog.show();
            }
        }

        // Created before serviceForLocationOnMap runs below, so the draws it leads to have a map
        // to record their markers in.
        markerMap = new HashMap<Marker, Object>();
        mapLocationChk = false;

        // Only the button is hidden; the location dot still appears when the layer is on.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);


        if (mMap != null) {
            mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    gps = new GpsTracker(getApplicationContext());
                    if (gps.canGetLocation()) {

                        if (mapLocationChk) {
                        } else {
                        }
                    }
                    return false;
                }
            });
            // The search bar and map-type toggle appear only once a map exists, since both act on
            // mMap.
            mSearchLayout.setVisibility(View.VISIBLE);
            mImgMapType.setVisibility(View.VISIBLE);
            // Starts the first load through ServiceCalls. The result arrives in onCallComplete.
            serviceForLocationOnMap();
        }


    }

    /**
     * Returns true without inflating anything, so the options menu gets no items from this
     * activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Fetches the live list for mUserID in the background and, back on the main thread, draws it
     * the way showMap does, then centres the camera. The timer creates a new instance each minute
     * because an AsyncTask can be executed only once.
     */
    private class MarkerTask extends AsyncTask<Void, Void, String> {

        private static final String LOG_TAG = "ExampleApp";
        /**
         * Built when the task is constructed, so it uses the customer id held at that moment.
         */
        private final String SERVICE_URL = "https://api.fleet.example/api/blackbox/live/?id=" + mUserID;

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            StringBuilder result = new StringBuilder();
            try {
                // A plain GET with default settings. An error status of 400 or above makes
                // getInputStream throw IOException, which is logged below and leaves the result
                // empty.
                URL url = new URL(SERVICE_URL);
                connection = (HttpURLConnection) url.openConnection();

                InputStreamReader in = new InputStreamReader(connection.getInputStream());

                // Load the results into a StringBuilder
                int read;
                // Reads 1024-char chunks until read returns -1 at end of stream, decoding with the
                // platform default charset.
                char[] buff = new char[1024];
                while ((read = in.read(buff)) != -1) {
                    result.append(buff, 0, read);
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error connecting to service", e);
            } finally {
                // Disconnecting in finally releases the connection after success and failure
                // alike.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // An empty string after a failure fails JSON parsing in onPostExecute, which then
            // draws nothing.
            return result.toString();
        }

        /* Called once the background activity has completed */
        @Override
        protected void onPostExecute(String result) {
            // Resets the bounds lists so the camera centres only on this answer's points.
            mTxtNoRecord.setVisibility(View.GONE);
            arrLatitude = new ArrayList<>();
            arrLongitude = new ArrayList<>();
            JSONArray jsonArrayMLine = null;
            JSONObject jsonObjMLine = null;

            try {
                jsonArrayMLine = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonArrayMLine = new JSONArray();
            }
            try {

                // A failed parse leaves an empty array, so nothing is drawn.
                for (int i = 0; i < jsonArrayMLine.length(); i++) {
                    try {
                        jsonObjMLine = jsonArrayMLine.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObjMLine = null;
                    }
                    // Same entry layout as showMap: ResponseStatus is parsed again and only Status
                    // true draws. A missing key throws JSONException and ends the loop, but unlike
                    // showMap the camera step after this try still runs with the points gathered
                    // so far.
                    JSONObject jsonObjResponseStatus = new JSONObject(jsonObjMLine.getString("ResponseStatus"));
                    if (jsonObjResponseStatus.getString("Status").equalsIgnoreCase("true")) {
                        if (!TextUtils.isEmpty(jsonObjMLine.getString("VehName")) && !jsonObjMLine.getString("VehName").equalsIgnoreCase("null")) {
                            mVehicleName = jsonObjMLine.get("VehName").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Latitude")) && !jsonObjMLine.getString("Latitude").equalsIgnoreCase("null")) {
                            latitude = jsonObjMLine.get("Latitude").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Longitude")) && !jsonObjMLine.getString("Longitude").equalsIgnoreCase("null")) {
                            longitude = jsonObjMLine.get("Longitude").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("VehicleStatus")) && !jsonObjMLine.getString("VehicleStatus").equalsIgnoreCase("null")) {
                            status = jsonObjMLine.get("VehicleStatus").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Speed")) && !jsonObjMLine.getString("Speed").equalsIgnoreCase("null")) {
                            speed = jsonObjMLine.get("Speed").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Distance")) && !jsonObjMLine.getString("Distance").equalsIgnoreCase("null")) {
                            distance = jsonObjMLine.get("Distance").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Location")) && !jsonObjMLine.getString("Location").equalsIgnoreCase("null")) {
                            location = jsonObjMLine.get("Location").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Lastdate")) && !jsonObjMLine.getString("Lastdate").equalsIgnoreCase("null")) {
                            time = jsonObjMLine.get("Lastdate").toString();
                        }
                        // The entry's own position, as in showMap.
                        double mLat = jsonObjMLine.optDouble("Latitude");
                        double mLong = jsonObjMLine.optDouble("Longitude");
                        // optDouble gives NaN when the key is missing or not a number, so such an
                        // entry is skipped; zeros get a marker but stay out of the bounds lists.
                        if (Double.isNaN(mLat) || Double.isNaN(mLong)) continue;
                        if (mLat != 0) {
                            arrLatitude.add(mLat);
                        }
                        if (mLong != 0) {
                            arrLongitude.add(mLong);
                        }
                        if (mMap != null) {
                            Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(mLat, mLong)));
                            // Icon chosen from the status field, with the same six names as
                            // showMap.
                            if (status.equalsIgnoreCase("Stopped"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_stopped));
                            }
                            else if (status.equalsIgnoreCase("Moving"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_moving));
                            }
                            else if (status.equalsIgnoreCase("IgnitionOn"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ignitionon));
                            }
                            else if (status.equalsIgnoreCase("UnReachable"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_unreachable));
                            }
                            else if (status.equalsIgnoreCase("Hispeed"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hispeed));
                            }
                            else if (status.equalsIgnoreCase("Towed"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_towed));
                            }

                            // Recorded so the adapter below can find this entry when the marker is
                            // tapped.
                            markerMap.put(marker, jsonObjMLine);


                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date date = new Date();
                            try {
                                date = formatter.parse(time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String currenttime = DateFormatter.getCurrentDateTime("MMM dd yyyy, hh:mm a", date.getTime(), null, -1);


                                // This adapter again replaces the previous one; it reads the
                                // shared markerMap, so it serves every marker drawn so far.
                                mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                    HashMap<Marker, Object> markerMap = LocationOnMapActivity.this.markerMap;

                                    @Override
                                    public View getInfoWindow(Marker marker) {
                                        JSONObject jsonObjinfo = (JSONObject) markerMap.get(marker);
                                        View v = getLayoutInflater().inflate(R.layout.set_custom_marker_parent, null);

                                        TextView vName = (TextView) v.findViewById(R.id.tvmVehicleName);
                                        ImageView vloc = (ImageView) v.findViewById(R.id.ivlocstatus);

                                        TextView vLocation = (TextView) v.findViewById(R.id.tvmCurrentLocation);
                                        TextView vSpeed = (TextView) v.findViewById(R.id.tvmCurrentSpeed);
                                        TextView vDistance = (TextView) v.findViewById(R.id.tvmDistance);
                                        TextView vTime2 = (TextView) v.findViewById(R.id.tvmCurrenttime);

                                        // No entry, or an empty one, gives null and the map's
                                        // default window.
                                        if (jsonObjinfo == null || jsonObjinfo.length() <= 0)
                                            return null;

                                        if (marker != null && jsonObjinfo != null)
                                        {
                                            try {
                                                // Unlike showMap's adapter, this one fills speed and
                                                // distance for everyone, then hides only vSpeed and
                                                // tv3 for sub-users and leaves vDistance visible.
                                                BoxId = jsonObjinfo.getString("BoxId");
                                                String name = jsonObjinfo.getString("VehName");
                                                String location = jsonObjinfo.getString("Location");

                                                String speed = jsonObjinfo.getString("Speed");
                                                String distance = jsonObjinfo.getString("Distance");
                                                String time = jsonObjinfo.getString("Lastdate");

                                                vName.setText(name);
                                                vLocation.setText(location);
                                                vSpeed.setText(speed+" km/h");
                                                vDistance.setText(distance +" km");

                                                // A Lastdate that does not match the pattern leaves
                                                // date at the time the window was built.
                                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                                Date date = new Date();
                                                try {
                                                    date = formatter.parse(time);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                vTime2.setText(DateFormatter.getCurrentDateTime("MMM dd yyyy, hh:mm a", date.getTime(), null, -1));

                                                if(prefs.getBoolean("is_sub_user",false)){
                                                    vSpeed.setVisibility(View.GONE);
                                                    v.findViewById(R.id.tv3).setVisibility(View.GONE);
                                                }else{
                                                    vSpeed.setVisibility(View.VISIBLE);
                                                    v.findViewById(R.id.tv3).setVisibility(View.VISIBLE);
                                                }

                                                vloc.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        marker.hideInfoWindow();
                                                    }
                                                });
                                                return v;
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                                return null;
                                            }
                                        }
                                        return null;
                                    }

                                    @Override
                                    public View getInfoContents(Marker arg0) {
                                        return null;
                                    }
                                });

                                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                    public void onInfoWindowClick(Marker marker) {
                                        marker.hideInfoWindow();
                                    }
                                });
                        }
                    } else {
                        // Shown for any entry with a false Status, even when other entries are
                        // drawn.
                        mTxtNoRecord.setVisibility(View.VISIBLE);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Centres on the midpoint of this answer's points.
            if (arrLatitude.size() > 0) {
                // center the camera on the middle of the bounds of the latlngs
                double maxLat = -Double.MAX_VALUE;
                double minLat = Double.MAX_VALUE;
                double maxLon = -Double.MAX_VALUE;
                double minLon = Double.MAX_VALUE;

                for (int i = 0; i < arrLatitude.size(); i++) {
                    double latitude = arrLatitude.get(i);
                    double longitude = arrLongitude.get(i);

                    maxLat = Math.max(latitude, maxLat);
                    minLat = Math.min(latitude, minLat);
                    maxLon = Math.max(longitude, maxLon);
                    minLon = Math.min(longitude, minLon);
                }
                // A single vehicle gives equal minimum and maximum, so for one point at (-33.9,
                // 151.2) the camera centres on exactly that point at zoom 5.
                CameraUpdate updateCam = newLatLngZoom(new LatLng((maxLat + minLat) / 2, (maxLon + minLon) / 2), 5f);
                if (mMap != null) {
                    mMap.animateCamera(updateCam);
                }
            } else {
                mTxtNoRecord.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same fetch and draw as MarkerTask, but the request also carries searchVeh with the typed
     * text. The search action creates and executes it right after clearing the map.
     */
    private class MarkerTaskSearch extends AsyncTask<Void, Void, String> {
        private static final String LOG_TAG = "ExampleApp";
        /**
         * Read when the task is constructed on the main thread, so later edits to the field do not
         * change this search.
         */
        String etsearch = mEdtSearch.getText().toString();
        /**
         * Uri.encode escapes the text for the query string, so AB 12 is sent as AB%2012.
         */
        private final String SERVICE_URL_NEW = "https://api.fleet.example/api/blackbox/live/?id="
                + mUserID + "&searchVeh=" + Uri.encode(etsearch);

        protected String doInBackground(Void... voids) {
            StringBuilder result = new StringBuilder();
            HttpURLConnection conn = null;
            try {
                // Any IOException, including one from an error status, is logged and leaves an
                // empty result; that fails parsing, draws nothing and shows the no-record text.
                URL url = new URL(SERVICE_URL_NEW);

                conn = (HttpURLConnection) url.openConnection();
                InputStreamReader in = new InputStreamReader(conn.getInputStream());

                // Load the results into a StringBuilder
                int read;
                char[] buff = new char[1024];
                while ((read = in.read(buff)) != -1) {
                    result.append(buff, 0, read);

                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error connecting to service", e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result.toString();
        }

        /* Called once the background activity has completed */
        @Override
        protected void onPostExecute(String result) {
            // The search action already cleared the map, so this resets only the bounds lists and
            // the no-record text.
            mTxtNoRecord.setVisibility(View.GONE);
            arrLatitude = new ArrayList<>();
            arrLongitude = new ArrayList<>();
            JSONArray jsonArrayMLine = null;
            JSONObject jsonObjMLine = null;

            try {
                jsonArrayMLine = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonArrayMLine = new JSONArray();
            }
            try {

                // A failed parse leaves an empty array, so nothing is drawn.
                for (int i = 0; i < jsonArrayMLine.length(); i++) {
                    try {
                        jsonObjMLine = jsonArrayMLine.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonObjMLine = null;
                    }
                    // Same per-entry rules as MarkerTask: only Status true draws, and a missing
                    // key ends the loop while the camera step still runs.
                    JSONObject jsonObjResponseStatus = new JSONObject(jsonObjMLine.getString("ResponseStatus"));
                    if (jsonObjResponseStatus.getString("Status").equalsIgnoreCase("true")) {
                        if (!TextUtils.isEmpty(jsonObjMLine.getString("VehName")) && !jsonObjMLine.getString("VehName").equalsIgnoreCase("null")) {
                            mVehicleName = jsonObjMLine.get("VehName").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Latitude")) && !jsonObjMLine.getString("Latitude").equalsIgnoreCase("null")) {
                            latitude = jsonObjMLine.get("Latitude").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Longitude")) && !jsonObjMLine.getString("Longitude").equalsIgnoreCase("null")) {
                            longitude = jsonObjMLine.get("Longitude").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("VehicleStatus")) && !jsonObjMLine.getString("VehicleStatus").equalsIgnoreCase("null")) {
                            status = jsonObjMLine.get("VehicleStatus").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Speed")) && !jsonObjMLine.getString("Speed").equalsIgnoreCase("null")) {
                            speed = jsonObjMLine.get("Speed").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Distance")) && !jsonObjMLine.getString("Distance").equalsIgnoreCase("null")) {
                            distance = jsonObjMLine.get("Distance").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Location")) && !jsonObjMLine.getString("Location").equalsIgnoreCase("null")) {
                            location = jsonObjMLine.get("Location").toString();
                        }

                        if (!TextUtils.isEmpty(jsonObjMLine.getString("Lastdate")) && !jsonObjMLine.getString("Lastdate").equalsIgnoreCase("null")) {
                            time = jsonObjMLine.get("Lastdate").toString();
                        }
                        double mLat = jsonObjMLine.optDouble("Latitude");
                        double mLong = jsonObjMLine.optDouble("Longitude");
                        // Skips entries without numeric coordinates; zeros are drawn but kept out
                        // of the bounds lists.
                        if (Double.isNaN(mLat) || Double.isNaN(mLong)) continue;
                        if (mLat != 0) {
                            arrLatitude.add(mLat);
                        }
                        if (mLong != 0) {
                            arrLongitude.add(mLong);
                        }

                        if (mMap != null) {
                            Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(mLat, mLong)));
                            // Icon chosen from the status field, as in the other draws.
                            if (status.equalsIgnoreCase("Stopped"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_stopped));
                            }
                            else   if (status.equalsIgnoreCase("Moving"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_moving));
                            }
                            else   if (status.equalsIgnoreCase("IgnitionOn"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ignitionon));
                            }
                            else   if (status.equalsIgnoreCase("UnReachable"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_unreachable));
                            }
                            else   if (status.equalsIgnoreCase("Hispeed"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hispeed));
                            }
                            else if (status.equalsIgnoreCase("Towed"))
                            {
                                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_towed));
                            }

                            // Search results go into the same markerMap as the refresh draws.
                            markerMap.put(marker, jsonObjMLine);


                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date date = new Date();
                            try {
                                date = formatter.parse(time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String currenttime = DateFormatter.getCurrentDateTime("MMM dd yyyy, hh:mm a", date.getTime(), null, -1);


                                // Replaces the adapter again; the next timer tick clears these
                                // search results and redraws the full list.
                                mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                    HashMap<Marker, Object> markerMap = LocationOnMapActivity.this.markerMap;

                                    @Override
                                    public View getInfoWindow(Marker marker) {
                                        JSONObject jsonObjinfo = (JSONObject) markerMap.get(marker);
                                        View v = getLayoutInflater().inflate(R.layout.set_custom_marker_parent, null);

                                        TextView vName = (TextView) v.findViewById(R.id.tvmVehicleName);
                                        ImageView vloc = (ImageView) v.findViewById(R.id.ivlocstatus);

                                        TextView vLocation = (TextView) v.findViewById(R.id.tvmCurrentLocation);
                                        TextView vSpeed = (TextView) v.findViewById(R.id.tvmCurrentSpeed);
                                        TextView vDistance = (TextView) v.findViewById(R.id.tvmDistance);
                                        TextView vTime2 = (TextView) v.findViewById(R.id.tvmCurrenttime);

                                        if (jsonObjinfo == null || jsonObjinfo.length() <= 0)
                                            return null;

                                        if (marker != null && jsonObjinfo != null)
                                        {
                                            try {
                                                // Speed and distance are filled for all users, and
                                                // only vSpeed and tv3 are hidden for sub-users, as
                                                // in MarkerTask.
                                                BoxId = jsonObjinfo.getString("BoxId");
                                                String name = jsonObjinfo.getString("VehName");
                                                String location = jsonObjinfo.getString("Location");

                                                String speed = jsonObjinfo.getString("Speed");
                                                String distance = jsonObjinfo.getString("Distance");
                                                String time = jsonObjinfo.getString("Lastdate");

                                                vName.setText(name);
                                                vLocation.setText(location);
                                                vSpeed.setText(speed+" km/h");
                                                vDistance.setText(distance +" km");


                                                // A Lastdate that does not match the pattern leaves
                                                // the window showing the time it was built.
                                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                                Date date = new Date();
                                                try {
                                                    date = formatter.parse(time);
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                vTime2.setText(DateFormatter.getCurrentDateTime("MMM dd yyyy, hh:mm a", date.getTime(), null, -1));

                                                if(prefs.getBoolean("is_sub_user",false)){
                                                    vSpeed.setVisibility(View.GONE);
                                                    v.findViewById(R.id.tv3).setVisibility(View.GONE);
                                                }else{
                                                    vSpeed.setVisibility(View.VISIBLE);
                                                    v.findViewById(R.id.tv3).setVisibility(View.VISIBLE);
                                                }

                                                vloc.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        marker.hideInfoWindow();
                                                    }
                                                });
                                                return v;
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                                return null;
                                            }
                                        }
                                        return null;
                                    }

                                    @Override
                                    public View getInfoContents(Marker arg0) {
                                        return null;
                                    }
                                });

                                mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                    public void onInfoWindowClick(Marker marker) {
                                        marker.hideInfoWindow();
                                    }
                                });
                        }
                    } else {
                        // Shown for any entry with a false Status, even when other results are
                        // drawn.
                        mTxtNoRecord.setVisibility(View.VISIBLE);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Centres on the search results alone, at zoom 5; with no point gathered it shows the
            // no-record text and leaves the camera where it was.
            if (arrLatitude.size() > 0) {
                // center the camera on the middle of the bounds of the latlngs
                double maxLat = -Double.MAX_VALUE;
                double minLat = Double.MAX_VALUE;
                double maxLon = -Double.MAX_VALUE;
                double minLon = Double.MAX_VALUE;

                for (int i = 0; i < arrLatitude.size(); i++) {
                    double latitude = arrLatitude.get(i);
                    double longitude = arrLongitude.get(i);

                    maxLat = Math.max(latitude, maxLat);
                    minLat = Math.min(latitude, minLat);
                    maxLon = Math.max(longitude, maxLon);
                    minLon = Math.min(longitude, minLon);
                }
                CameraUpdate updateCam = newLatLngZoom(new LatLng((maxLat + minLat) / 2, (maxLon + minLon) / 2), 5f);
                if (mMap != null) {
                    mMap.animateCamera(updateCam);
                }

            } else {
                mTxtNoRecord.setVisibility(View.VISIBLE);
            }
        }
    }
}
