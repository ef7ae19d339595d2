/*
 * Shows vehicle positions on a Google Map in one of two modes, picked in onMapReady from the
 * launching intent's extras. When the extra "key" is "1", one vehicle's data comes in the extras,
 * and a Runnable on the handler polls every 25 seconds. A vehicle whose status is "Moving" has its
 * recent trail fetched by the nested AsyncTask and drawn as blue segments with heading arrows; any
 * other status asks ServiceCalls for the latest position, which comes back through onCallComplete.
 * With no extras, the activity requests every vehicle of the stored customer id, keeps the array
 * in mArrResponse and plots it through showMap, while the search box re-plots a subset filtered by
 * name. The map arrives asynchronously, so nothing touches mMap before onMapReady, and the status,
 * position and text fields are shared state that each parse overwrites and the info-window
 * adapters read later.
 */
package com.briverix.eagview;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.model.LastLocationModel;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.DateFormatter;
import com.briverix.eagview.util.GpsTracker;
import com.briverix.eagview.util.Network;
import com.briverix.eagview.util.PasswordCheckPermission;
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
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationOnMapSingleVehicleActivity extends FragmentActivity implements ServiceCallInterface, OnMapReadyCallback {

    SharedPreferences prefs;
    public String         mUserID;
    public String         mVehicleName;
    /**
     * Replaced in onMapReady by the "key" extra; only "1" selects the single-vehicle mode.
     */
    String MAP_KEY = "0";
    /**
     * Relative service path; serviceForLocationOnMap appends mUserID to whatever this field holds
     * before passing it to ServiceCalls.
     */
    String url = "blackbox/live/?id=";
    public GoogleMap mMap;
    /**
     * Filled from the "liveStatus" extra; when true, Back just finishes the activity instead of
     * opening a home screen.
     */
    Boolean LiveStatus = false;
    EditText mEdtSearch;
    private ProgressDialog mBar;
    /**
     * Shared per-vehicle values. They are filled from the extras or from each parsed JSON entry,
     * and read by marker icons and info windows. A later parse overwrites them, so they describe
     * the most recent entry handled.
     */
    public String boxId, latitude, longitude, status, distance,speed,location,time;
    AlertClass alert;
    TextView mTxtNoRecord;
    /**
     * Head marker of the moving trail; the AsyncTask removes it before placing the newest one, so
     * only one head marker exists per poll cycle.
     */
    Marker m;
    /**
     * Holds the most recently added direction arrow; each new arrow overwrites the reference.
     */
    Marker arrowMarker;
    GpsTracker gps;
    boolean mapLocationChk;
    int statusCheck;
    double              Angle_Bring;
    /**
     * Sent as the "datetime" query value of the trail request. It starts empty, and onPostExecute
     * sets it to the last point's DataDate, so each poll asks for points from the previous batch's
     * end.
     */
    String dateTime = "";
    /**
     * Polling task; it reposts itself every 25 seconds and is removed in onDestroy.
     */
    private Runnable locationRunnable;
    Boolean infoWindow = true;
    private final Handler handler = new Handler();
    /**
     * Last full vehicle list from the service; the search filter always works from this array,
     * never from an already filtered one.
     */
    JSONArray mArrResponse = new JSONArray();
    ImageView mImgMapType;
    RelativeLayout mSearchLayout;
    /**
     * Location, date, speed and distance of the newest trail point, shown by the single-vehicle
     * info window while the status is "Moving".
     */
    String MovLocation, MovDateTime, MovSpeed, MovDistance;
    /**
     * Non-zero coordinates collected by showMap to compute the camera centre; onCallComplete
     * recreates both lists before each full redraw.
     */
    ArrayList<Double> arrLatitude;
    ArrayList<Double> arrLongitude;
    /**
     * Maps each marker drawn by showMap to its JSON entry so the info window can show that
     * vehicle's own data; created in onMapReady.
     */
    HashMap<Marker, Object> markerMap;
    /**
     * Trail points accumulated across polls as string coordinates; onMapReady clears it when a
     * moving vehicle is first shown.
     */
    ArrayList<LastLocationModel>  list  = new ArrayList<>();
    ArrayList<LatLng>   points= new ArrayList<>();
    ActionBar actionBar;
    /**
     * Marker id excluded from the single-vehicle info window. String.equalsIgnoreCase returns
     * false for a null argument, so while this is null no marker is excluded by this test.
     */
    String              myLocId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getActionBar();
        // The bar is hidden first, and because isShowing() is then false, showActionBar brings it
        // back one second later.
        actionBar.hide();
        setContentView(R.layout.activity_locationonmap);
        if (!getActionBar().isShowing()) {
            showActionBar();
        }

        new PasswordCheckPermission(LocationOnMapSingleVehicleActivity.this);
        new AnnouncementDetails(LocationOnMapSingleVehicleActivity.this,(TextView)findViewById(R.id.tvScroll));
        getActionBar().setDisplayShowTitleEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setCustomView(R.layout.without_logo_action_bar);
        getActionBar().setBackgroundDrawable(
                new ColorDrawable (getResources().getColor(android.R.color.white)));

        TextView tv1 = (TextView) getActionBar().getCustomView().findViewById(R.id.textView1);
        Log.e("TAG_CHECk", "Enter");
        tv1.setText("Map");
        // Initialising the maps library here lets BitmapDescriptorFactory be used for marker icons
        // before the map itself is ready.
        MapsInitializer.initialize(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(LocationOnMapSingleVehicleActivity.this);
        // Customer id used for the vehicle list request; it falls back to an empty string when the
        // preference is absent.
        mUserID = prefs.getString("customer_id", "");
        mTxtNoRecord  = (TextView) findViewById(R.id.tvmapnorecord);
        mImgMapType   = (ImageView)findViewById(R.id.maptype);
        infoWindow = true;
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mEdtSearch    = (EditText) findViewById(R.id.edtlivesearch);
        mSearchLayout = (RelativeLayout)findViewById(R.id.ll1);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Hides the search icon while text is present and restores it when the box is emptied.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-plots on every keystroke. Non-empty text keeps entries whose
                // ResponseStatus.Status is "true" and whose VehName contains the text, ignoring
                // case; clearing the box redraws the full mArrResponse. Each draw centres on its
                // own points.
                arrLatitude = new ArrayList<>();
                arrLongitude = new ArrayList<>();
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONArray arrLiveOnMap = new JSONArray();
                        for (int j=0;j<mArrResponse.length();j++){
                            JSONObject jsonObjectLiveOnMap = mArrResponse.getJSONObject(j);
                            JSONObject measuredStatus_Live = new JSONObject(jsonObjectLiveOnMap.getString("ResponseStatus"));
                            String status_Live = measuredStatus_Live.getString("Status");
                            if (status_Live.equalsIgnoreCase("true")) {
                                if (!TextUtils.isEmpty(jsonObjectLiveOnMap.getString("VehName"))&& !jsonObjectLiveOnMap.getString("VehName").equalsIgnoreCase("null")) {
                                    // This overwrites the shared mVehicleName with each
                                    // candidate's name while filtering.
                                    mVehicleName = jsonObjectLiveOnMap.get("VehName").toString();
                                    if (mVehicleName.toLowerCase().contains(s.toString().toLowerCase())) {
                                        arrLiveOnMap.put(jsonObjectLiveOnMap);
                                    }
                                }
                            }
                        }
                        showMap(arrLiveOnMap);
                    } else {
                        showMap(mArrResponse);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The map is delivered to onMapReady, where the rest of the setup happens.
        mapFragment.getMapAsync(this);
    }

    // requests the account permissions
    private void requestPermissions() {
        // Asks for the account permission set with request code 1; no result handler is shown
        // here.
        ActivityCompat.requestPermissions(this, PermissionUtils.PERMISSIONS_ACCOUNT, PermissionUtils.REQUEST_ACCOUNT);
    }

    private void showActionBar() {
        // Posts the show() call to the main thread with a 1000 ms delay.
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActionBar().show();
            }
        }, 1000);
    }

    // method to call service and get response for all vehicles on map
    private void serviceForAllOnMap() {
        // Appends the customer id to the current url field and starts ServiceCalls; the JSON comes
        // back to onCallComplete. Without a network, only an alert is shown.
        url = url + mUserID;
        if (Network.isNetworkAvailable(this)) {
            ServiceCalls call = new ServiceCalls(LocationOnMapSingleVehicleActivity.this, LocationOnMapSingleVehicleActivity.this, url, ServiceCalls.ServerURLType.HUMBHI, true);
            call.execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert = new AlertClass(LocationOnMapSingleVehicleActivity.this, "No Network Connection");
        }
    }
    // method to call service and get response for all vehicles on map
    private void serviceForLocationOnMap() {
        // Same request as serviceForAllOnMap but with the full URL logged; onMapReady calls this
        // one for the list mode.
        url = url + mUserID;
        Log.e("TAGG",url);
        if (Network.isNetworkAvailable(this)) {
            ServiceCalls call = new ServiceCalls(LocationOnMapSingleVehicleActivity.this, LocationOnMapSingleVehicleActivity.this, url, ServiceCalls.ServerURLType.HUMBHI, true);
            call.execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert = new AlertClass(LocationOnMapSingleVehicleActivity.this, "No Network Connection");
        }
    }

    /**
     * Only the Home/Up item is handled: sub-users go to ParentHome, others to HomeActivity, and
     * this activity finishes so it is not left on the back stack.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        Intent i;
        if (prefs.getBoolean("is_sub_user",false)){
             i = new Intent(LocationOnMapSingleVehicleActivity.this,ParentHome.class);
        }else {
             i = new Intent(this, HomeActivity.class);
        }
        startActivity(i);
        finish();
        return true;
    }

    /**
     * Receives every ServiceCalls response. A single-vehicle refresh (a JSON object containing
     * "LastDate") redraws one marker; anything else is parsed as the vehicle array for the list
     * mode. A null bundle shows a toast, and a MESSAGE without "OK" shows the no-record label.
     */
    public void onCallComplete(Bundle bundle) {
        if (bundle == null) {
            Toast("nothing returned");
            return;
        }

        if (bundle.getString("MESSAGE").contains("OK")) {
            try {
                // Any response text containing "LastDate" is treated as the single-vehicle reply
                // from getLatestLocation.
                if (bundle.getString("RESPONSE").contains("LastDate")){
                    JSONObject jsonObjectGetLatestLocation = new JSONObject(bundle.getString("RESPONSE"));
                    // If either coordinate is exactly 0.0, the early return is skipped and the
                    // text falls through to the array parse below, where an object string raises
                    // JSONException and is only logged.
                    if (jsonObjectGetLatestLocation.getDouble("Latitude")!=0.0&&jsonObjectGetLatestLocation.getDouble("Longitude")!=0.0) {
                        if(mMap!=null) {
                            // Clearing removes the previous marker and any trail, so each refresh
                            // leaves exactly one marker.
                            mMap.clear();
                            mTxtNoRecord.setVisibility(View.GONE);
                            location = jsonObjectGetLatestLocation.getString("Location");
                            Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(jsonObjectGetLatestLocation.getDouble("Latitude"),jsonObjectGetLatestLocation.getDouble("Longitude"))));
                            // The icon comes from the status field set from the extras, not from
                            // this response; a status outside the six names keeps the default
                            // marker.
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
                            // Zoom 11 centres on the refreshed position, the same zoom onMapReady
                            // uses for the first view.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(jsonObjectGetLatestLocation.getDouble("Latitude"),jsonObjectGetLatestLocation.getDouble("Longitude")), 11f));
                        }
                        return;
                    }
                }
                JSONArray arrLiveOnMap = new JSONArray(bundle.getString("RESPONSE"));
                // Fresh bound lists before showMap adds this response's coordinates, so the camera
                // centre reflects only the latest list.
                arrLatitude  = new ArrayList<>();
                arrLongitude = new ArrayList<>();
                if (arrLiveOnMap.length() > 0) {
                    // Only a non-empty array replaces mArrResponse, so an empty reply leaves the
                    // previous list available to the search filter.
                    mArrResponse = arrLiveOnMap;
                    showMap(arrLiveOnMap);
                } else {
                    mTxtNoRecord.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else
            mTxtNoRecord.setVisibility(View.VISIBLE);
    }

    private void Toast(String msg) {
        // Short-duration toast helper; the method name shadows the Toast class only as a method,
        // so Toast.makeText still resolves to the widget class.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // With LiveStatus true the caller is still beneath this activity, so finishing returns to
        // it; otherwise the matching home screen is started explicitly.
        getActionBar().hide();
        if (LiveStatus) {
            finish();
        } else {
            Intent i;
            if (prefs.getBoolean("is_sub_user", false)) {
                i = new Intent(LocationOnMapSingleVehicleActivity.this,ParentHome.class);
            } else {
                i = new Intent(this, HomeActivity.class);
            }
            startActivity(i);
            finish();


        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //clearing the handler so that the recurring calls will be stopped
        handler.removeCallbacks(locationRunnable);
    }

    // method to call service and get response for show one vehicle on map
    public void getLatestLocation() {
        // Requests the newest position of the vehicle in boxId. The response is handled by the
        // "LastDate" branch of onCallComplete, which redraws the marker.
        final String url = "report/vehiclelocation/?bbid=" +boxId;
        if (Network.isNetworkAvailable(LocationOnMapSingleVehicleActivity.this)) {
            // commit() writes the flag synchronously before the request object is created.
            SharedPreferences.Editor edt = prefs.edit();
            edt.putBoolean("is_bar_showing",true);
            edt.commit();
            ServiceCalls call = new ServiceCalls(LocationOnMapSingleVehicleActivity.this, LocationOnMapSingleVehicleActivity.this, url, ServiceCalls.ServerURLType.HUMBHI, true);
            call.execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert = new AlertClass(LocationOnMapSingleVehicleActivity.this, "No Network Connection");
        }
    }

    /**
     * Draws one marker per entry of the array, with an icon chosen by VehicleStatus, and then
     * centres the camera on the collected coordinates. It expects arrLatitude, arrLongitude and
     * markerMap to exist already; onCallComplete and onMapReady create them.
     */
    public void showMap(JSONArray arrLiveOnMap) {
        mTxtNoRecord.setVisibility(View.GONE);
        // Each draw starts from a clear map.
        mMap.clear();
        try {
            if (arrLiveOnMap.length() > 0) {
                for (int k=0;k < arrLiveOnMap.length();k++){
                    JSONObject jsonObjectLiveOnMap = arrLiveOnMap.getJSONObject(k);
                    JSONObject measuredStatus_Live = new JSONObject(jsonObjectLiveOnMap.getString("ResponseStatus"));
                    String status_Live = measuredStatus_Live.getString("Status");
                    // Entries whose ResponseStatus.Status is not "true" draw nothing and reveal
                    // the no-record label, though later entries are still drawn.
                    if (status_Live.equalsIgnoreCase("true")) {
                        // Each field is copied only when present and not the text "null";
                        // otherwise the value from the previous entry stays. A missing key makes
                        // getString throw, which ends the whole loop through the outer catch.
                        if (!TextUtils.isEmpty(jsonObjectLiveOnMap.getString("VehName"))&& !jsonObjectLiveOnMap.getString("VehName").equalsIgnoreCase("null")) {
                            mVehicleName = jsonObjectLiveOnMap.get("VehName").toString();
                        }
                        if (!TextUtils.isEmpty(jsonObjectLiveOnMap.getString("Latitude"))&& !jsonObjectLiveOnMap.getString("Latitude").equalsIgnoreCase("null")) {
                            latitude = jsonObjectLiveOnMap.get("Latitude").toString();
                        }
                        if (!TextUtils.isEmpty(jsonObjectLiveOnMap.getString("Longitude"))&& !jsonObjectLiveOnMap.getString("Longitude").equalsIgnoreCase("null")) {
                            longitude = jsonObjectLiveOnMap.get("Longitude").toString();
                        }
                        if (!TextUtils.isEmpty(jsonObjectLiveOnMap.getString("VehicleStatus"))&& !jsonObjectLiveOnMap.getString("VehicleStatus").equalsIgnoreCase("null")) {
                            status = jsonObjectLiveOnMap.get("VehicleStatus").toString();
                        }
                        if (!TextUtils.isEmpty(jsonObjectLiveOnMap.getString("Speed"))&& !jsonObjectLiveOnMap.getString("Speed").equalsIgnoreCase("null")) {
                            speed = jsonObjectLiveOnMap.get("Speed").toString();
                        }
                        if (!TextUtils.isEmpty(jsonObjectLiveOnMap.getString("Distance"))&& !jsonObjectLiveOnMap.getString("Distance").equalsIgnoreCase("null")) {
                            distance = jsonObjectLiveOnMap.get("Distance").toString();
                        }
                        if (!TextUtils.isEmpty(jsonObjectLiveOnMap.getString("Location"))&& !jsonObjectLiveOnMap.getString("Location").equalsIgnoreCase("null")) {
                            location = jsonObjectLiveOnMap.get("Location").toString();
                        }
                        if (!TextUtils.isEmpty(jsonObjectLiveOnMap.getString("Lastdate"))&& !jsonObjectLiveOnMap.getString("Lastdate").equalsIgnoreCase("null")) {
                            time = jsonObjectLiveOnMap.get("Lastdate").toString();
                        }

                        // The entry's own position; an entry without one (empty or "null")
                        // gets no marker.
                        Double mLatitude = jsonObjectLiveOnMap.optDouble("Latitude");
                        Double mLongitude = jsonObjectLiveOnMap.optDouble("Longitude");
                        if (mLatitude.isNaN() || mLongitude.isNaN()) continue;
                        // Zero coordinates still get a marker but are left out of the bounds
                        // lists, so they do not pull the camera centre toward 0.
                        if (mLatitude!= 0.0){
                            arrLatitude.add(mLatitude);
                        }
                        if (mLongitude!=0.0){
                            arrLongitude.add(mLongitude);
                        }
                        if (mMap != null) {
                            Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(mLatitude, mLongitude)));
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
                            // The marker-to-entry mapping lets the single adapter below look up
                            // each marker's own JSON when its window opens.
                            markerMap.put(marker,jsonObjectLiveOnMap);
                            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            Date dateObj = new Date();
                            try
                            {
                                // On a parse failure dateObj keeps the current time.
                                dateObj = curFormater.parse(time);
                            }
                            catch (ParseException e)
                            {
                                e.printStackTrace();
                            }
                            DateFormatter.getCurrentDateTime("MMM dd yyyy, hh:mm a", dateObj.getTime(), null, -1);
                            // A new adapter replaces the previous one on every marker, but each
                            // one reads the same markerMap, so windows work for every marker drawn.
                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                                HashMap<Marker, Object>hm = markerMap;
                                @Override
                                public View getInfoWindow(Marker marker) {
                                    TextView tvVehicleName, tvCurrentLocation, tvCurrentSpeed, tvDistance, tvCurrenttime;
                                    // Markers not found in markerMap yield null, and because
                                    // getInfoContents also returns null, the map falls back to its
                                    // default info window.
                                    JSONObject jsonObject = (JSONObject) hm.get(marker);
                                    View myContentView  = getLayoutInflater().inflate(R.layout.set_custom_marker, null);
                                    tvVehicleName       = (TextView) myContentView.findViewById(R.id.tvmVehicleName);
                                    ImageView ivClose   = (ImageView)myContentView.findViewById(R.id.ivlocstatus);
                                    tvCurrentLocation   = (TextView) myContentView.findViewById(R.id.tvmCurrentLocation);
                                    tvCurrentSpeed      = (TextView) myContentView.findViewById(R.id.tvmCurrentSpeed);
                                    tvDistance          = (TextView) myContentView.findViewById(R.id.tvmDistance);
                                    tvCurrenttime       = (TextView) myContentView.findViewById(R.id.tvmCurrenttime);
                                    try {
                                        if (jsonObject != null) {
                                            if (jsonObject.length() > 0) {
                                                if (marker != null && jsonObject != null) {
                                                    tvVehicleName.setText(jsonObject.getString("VehName"));
                                                    tvCurrentLocation.setText(jsonObject.getString("Location"));
                                                    tvCurrentSpeed.setText(jsonObject.getString("Speed") + " km/h");
                                                    tvDistance.setText(jsonObject.getString("Distance") + " km");

                                                    // Lastdate is expected as yyyy-MM-dd'T'HH:mm:ss and
                                                    // shown as MMM dd yyyy, hh:mm a; if parsing fails,
                                                    // the current time is shown instead.
                                                    String	mgpsTime = jsonObject.getString("Lastdate");
                                                    SimpleDateFormat curTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                                    Date dateTime = new Date();
                                                    try
                                                    {
                                                        dateTime = curTime.parse(mgpsTime);
                                                    }
                                                    catch (ParseException e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                    tvCurrenttime.setText(DateFormatter.getCurrentDateTime("MMM dd yyyy, hh:mm a", dateTime.getTime(), null, -1));

                                                    // Sub-users get the speed value and its label (tv3)
                                                    // removed from the layout.
                                                    if (!prefs.getBoolean("is_sub_user",false)) { //hide speed if sub user
                                                        tvCurrentSpeed.setVisibility(View.VISIBLE);
                                                        myContentView.findViewById(R.id.tv3).setVisibility(View.VISIBLE);
                                                    } else {
                                                        tvCurrentSpeed.setVisibility(View.GONE);
                                                        myContentView.findViewById(R.id.tv3).setVisibility(View.GONE);
                                                    }
                                                    // The close icon hides this marker's window.
                                                    ivClose.setOnClickListener(new View.OnClickListener(){
                                                        @Override
                                                        public void onClick(View v) {
                                                            marker.hideInfoWindow();
                                                        }
                                                    });
                                                    return myContentView;
                                                }
                                            } else {
                                                return null;
                                            }
                                        } else {
                                            return null;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }

                                @Override
                                public View getInfoContents(Marker arg0) {
                                    return null;
                                }


                            });

                            // Tapping an open window closes it.
                            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                                @Override
                                public void onInfoWindowClick(Marker marker) {
                                    marker.hideInfoWindow();
                                }

                            });

                        }

                    } else {
                        mTxtNoRecord.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Centres on the midpoint of the bounding box of all collected points. For latitudes
            // 12.9 and 13.1 and longitudes 77.5 and 80.2 the centre is (13.0, 78.85), shown at
            // zoom 5.
            if (arrLatitude.size()>0) {
                double latMax = -Double.MAX_VALUE;
                double latMin = Double.MAX_VALUE;
                double longMax = -Double.MAX_VALUE;
                double longMin = Double.MAX_VALUE;
                // Index j reads both lists in step, which assumes they have the same length.
                for(int j=0;j<arrLatitude.size();j++) {

                    double location[]=new double[2];
                    location[0]=arrLatitude.get(j);
                    location[1]=arrLongitude.get(j);
                    latMax = Math.max(location[0], latMax);
                    latMin = Math.min(location[0], latMin);
                    longMax = Math.max(location[1], longMax);
                    longMin = Math.min(location[1], longMin);

                }
                LatLng center = new LatLng((latMax + latMin)/2, (longMax + longMin)/2);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(center, 5);
                if(mMap != null){
                    mMap.animateCamera(update);
                }
            } else {
                // No usable coordinate in this draw reveals the no-record label.
                mTxtNoRecord.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map, sets up the my-location layer, then picks the mode from the extras. All
        // marker drawing and polling start from here.
        mMap = googleMap;
        if(mMap != null) {
            // On API 19 and above the my-location layer turns on only when the account permission
            // set and both location permissions are already granted; below 19 the permissions are
            // requested instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (PermissionUtils.checkPermissions(LocationOnMapSingleVehicleActivity.this, PermissionUtils.PERMISSIONS_ACCOUNT)) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED&&ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mMap.setMyLocationEnabled(true);
                    }
                }
            } else {
                requestPermissions();
            }
        }else {
            // Reached only without a map; a Play Services error dialog is shown when the services
            // are unavailable.
            int status = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(this);

            if (status != ConnectionResult.SUCCESS) { // Google Play Services are
                // not available

                int requestCode = 1;
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this,
                        requestCode);
                dialog.show();

            }
        }
        // The marker map must exist before showMap runs in the list mode.
        markerMap = new HashMap<>();
        mapLocationChk = false;
        // The built-in button is hidden; the listener below returns false, which leaves the
        // default button behaviour in place.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        if (mMap != null) {
            mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener(){
                @Override
                public boolean onMyLocationButtonClick() {
                    gps = new GpsTracker(getApplicationContext());
                    if(gps.canGetLocation()){
                        if (mapLocationChk){
                        }
                    }
                        return false;
                    }
                }
            );
                // Extras with "key" equal to "1" open the single-vehicle mode. Extras with any
                // other key show nothing, since the list mode below runs only when there are no
                // extras at all.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    MAP_KEY = extras.getString("key");
                    if (MAP_KEY.equalsIgnoreCase("1")) {
                        mSearchLayout.setVisibility(View.GONE);
                        mVehicleName = extras.getString("vehiclename");
                        latitude = extras.getString("lat");
                        longitude = extras.getString("log");
                        status = extras.getString("status");
                        distance = extras.getString("distance");
                        speed = extras.getString("speed");
                        location = extras.getString("location");
                        LiveStatus = extras.getBoolean("liveStatus");
                        time = extras.getString("time");

                        // The "time" extra is parsed as EEE, MMM dd yyyy, h:mm a and stored back
                        // as MMM dd yyyy, hh:mm a; if parsing fails, the current time is used.
                        SimpleDateFormat curFormater = new SimpleDateFormat("EEE, MMM dd yyyy, h:mm a");
                        Date dateObj = new Date();
                        try
                        {
                            dateObj = curFormater.parse(time);
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                        time = DateFormatter.getCurrentDateTime("MMM dd yyyy, hh:mm a", dateObj.getTime(), null, -1);
                        arrLatitude = new ArrayList<>();
                        arrLongitude = new ArrayList<>();
                        Marker m;
                        boxId = extras.getString("boxId");

                        // parseDouble throws if the "lat" or "log" extra is missing or not
                        // numeric.
                        final Double mLatitude = Double.parseDouble(latitude);
                        final Double mLongitude = Double.parseDouble(longitude);
                        arrLatitude.add(mLatitude);
                        arrLongitude.add(mLongitude);

                        // A moving vehicle is drawn as a trail, so previous trail points are
                        // dropped (the first fetch is the runnable's below); other statuses get a
                        // single static marker.
                        if (status.equalsIgnoreCase("Moving")) {
                            points.clear();
                            list.clear();
                        } else {
                            // The Moving case is handled above, so the icon chain here has no
                            // branch for it.
                            if (mMap != null) {
                                m = mMap.addMarker(new MarkerOptions().position(new LatLng(mLatitude, mLongitude)));
                                if (status.equalsIgnoreCase("Stopped")) {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_stopped));
                                } else if (status.equalsIgnoreCase("IgnitionOn")) {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_ignitionon));
                                } else if (status.equalsIgnoreCase("UnReachable")) {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_unreachable));
                                } else if (status.equalsIgnoreCase("Hispeed")) {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_hispeed));
                                } else if (status.equalsIgnoreCase("Towed")) {
                                    m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_towed));
                                }
                            }
                        }
                        // Each run re-reads status: "Moving" fetches a new trail batch, anything
                        // else requests the latest position. The run then schedules itself again
                        // 25000 ms later.
                        locationRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (status.equalsIgnoreCase("Moving")) {
                                    new GetLatestFiveLocationOnMap().execute();
                                } else {
                                    getLatestLocation();
                                }
                                handler.postDelayed(locationRunnable, 25000);
                            }
                        };
                        // The first run happens immediately instead of waiting 25 seconds.
                        locationRunnable.run();
                        // Builds the single-vehicle info window from the shared fields rather than
                        // a per-marker lookup, so every marker shows the same vehicle's data.
                        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                            @Override
                            public View getInfoWindow(Marker marker) {
                                // If the marker is null, matches myLocId or mapLocationChk is set,
                                // null is returned and the map shows its default window.
                                if (marker != null && !marker.getId().equalsIgnoreCase(myLocId) && !mapLocationChk) {
                                    // While moving, the window shows the newest trail point's
                                    // values from the Mov* fields.
                                    if (status.equalsIgnoreCase("Moving")) {
                                        TextView tvVehicleName, tvCurrentLocation, tvCurrentSpeed, tvDistance, tvCurrenttime;
                                        View myContentView = getLayoutInflater().inflate(R.layout.set_custom_marker, null);
                                        tvVehicleName = (TextView) myContentView.findViewById(R.id.tvmVehicleName);
                                        tvCurrentLocation = (TextView) myContentView.findViewById(R.id.tvmCurrentLocation);
                                        tvCurrentSpeed = (TextView) myContentView.findViewById(R.id.tvmCurrentSpeed);
                                        tvDistance = (TextView) myContentView.findViewById(R.id.tvmDistance);
                                        tvCurrenttime = (TextView) myContentView.findViewById(R.id.tvmCurrenttime);
                                        tvVehicleName.setText(mVehicleName);
                                        tvCurrentLocation.setText(MovLocation);
                                        tvCurrentSpeed.setText(MovSpeed + " km/h");
                                        tvDistance.setText(MovDistance + " km");
                                        tvCurrenttime.setText(MovDateTime);
                                        if (!prefs.getBoolean("is_sub_user", false)) {
                                            tvCurrentSpeed.setVisibility(View.VISIBLE);
                                            myContentView.findViewById(R.id.tv3).setVisibility(View.VISIBLE);
                                        } else {
                                            tvCurrentSpeed.setVisibility(View.GONE);
                                            myContentView.findViewById(R.id.tv3).setVisibility(View.GONE);
                                        }
                                        return myContentView;
                                    } else {
                                        TextView tvVehicleName, tvCurrentLocation, tvCurrentSpeed, tvDistance, tvCurrenttime;
                                        View myContentView = getLayoutInflater().inflate(R.layout.set_custom_marker, null);
                                        tvVehicleName = (TextView) myContentView.findViewById(R.id.tvmVehicleName);
                                        tvCurrentLocation = (TextView) myContentView.findViewById(R.id.tvmCurrentLocation);
                                        tvCurrentSpeed = (TextView) myContentView.findViewById(R.id.tvmCurrentSpeed);
                                        tvDistance = (TextView) myContentView.findViewById(R.id.tvmDistance);
                                        tvCurrenttime = (TextView) myContentView.findViewById(R.id.tvmCurrenttime);

                                        tvVehicleName.setText(mVehicleName);
                                        // For other statuses the values come from the extras, and
                                        // the time is the raw "time" extra rather than the
                                        // reformatted field.
                                        tvCurrentLocation.setText(location);
                                        tvCurrentSpeed.setText(speed + " km/h");
                                        tvDistance.setText(distance + " km");
                                        if (getIntent().hasExtra("time"))
                                            tvCurrenttime.setText(getIntent().getStringExtra("time"));
                                        if (!prefs.getBoolean("is_sub_user", false)) { //hide speed if sub user
                                            tvCurrentSpeed.setVisibility(View.VISIBLE);
                                            myContentView.findViewById(R.id.tv3).setVisibility(View.VISIBLE);
                                        } else {
                                            tvCurrentSpeed.setVisibility(View.GONE);
                                            myContentView.findViewById(R.id.tv3).setVisibility(View.GONE);
                                        }

                                        return myContentView;
                                    }
                                } else {
                                    infoWindow = true;
                                    return null;
                                }
                            }

                            @Override
                            public View getInfoContents(Marker arg0) {
                                return null;
                            }
                        });

                        // Tapping an open window closes it.
                        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                marker.hideInfoWindow();
                            }
                        });

                        // Starts on the vehicle at zoom 11; a moving trail later moves the camera
                        // to zoom 17.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLatitude, mLongitude), 11f));

                    }
                } else {
                    // List mode: the search box and the map-type toggle are shown, and every
                    // vehicle is requested.
                    mSearchLayout.setVisibility(View.VISIBLE);
                    mImgMapType.setVisibility(View.VISIBLE);
                    serviceForLocationOnMap();
            }
            // Switches between hybrid and normal; any type other than hybrid switches to hybrid.
            mImgMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_HYBRID)
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                else
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items leaves the options menu empty.
        return true;
    }

    /**
     * Fetches the trail of boxId since dateTime on a background thread, then on the main thread
     * draws a blue segment and a heading arrow for each pair of consecutive points, plus a head
     * marker at the last point.
     */
    private class GetLatestFiveLocationOnMap extends AsyncTask<Void, Void , String> implements GoogleMap.OnMarkerClickListener {

        private static final String LOG_TAG = "ExampleApp";

        /**
         * Built when the task object is constructed, so each new task picks up the dateTime left
         * by the previous batch.
         */
        String latestLocURL = "https://api1.tracking-service.example/api/Reportsapi/GetTrailMobileAPP?bbid="
                + boxId + "&datetime="+ dateTime;

        @Override
        protected String doInBackground(Void... params) {
            Log.e("URL-->", latestLocURL);

            StringBuilder builder = new StringBuilder();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(latestLocURL).openConnection();
                // Reads the body in 1024-character chunks; on an IOException, whatever was read so
                // far, possibly nothing, is returned and fails JSON parsing later.
                InputStreamReader in = new InputStreamReader(connection.getInputStream());
                // Load the results into a StringBuilder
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
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built and then hidden, so the fetch runs with no visible progress
            // indicator.
            mBar = new ProgressDialog(LocationOnMapSingleVehicleActivity.this);
            mBar.setMessage("Loading ...");
            mBar.hide();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Any parse or key error is caught by the broad catch, leaving the map unchanged
                // for this poll.
                JSONArray jsonArray = new JSONArray(result);
                if (jsonArray.length() > 0) {
                    if (mMap != null) {
                        Log.e("dateTime", dateTime);
                        // Each point overwrites the Mov* fields and dateTime, so after the loop
                        // they hold the last point's values.
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject trailPoint = jsonArray.getJSONObject(k);
                            MovLocation = trailPoint.getString("Location");
                            MovSpeed = trailPoint.getString("Speed");
                            MovDateTime = trailPoint.getString("DataDate");
                            MovDistance = trailPoint.getString("Distance");

                            dateTime = trailPoint.getString("DataDate");
                            Double mlatitude = trailPoint.getDouble("Latitude");
                            Double mlongitude = trailPoint.getDouble("Longitude");

                            LastLocationModel model = new LastLocationModel();
                            model.setLati(String.valueOf(mlatitude));
                            model.setLongi(String.valueOf(mlongitude));
                            // The list keeps growing across polls, so its last element is always
                            // the newest point from this response.
                            list.add(model);

                        }
                        double latitude = Double.parseDouble(String.valueOf(list.get(list.size() - 1).getLati()));
                        double longitude = Double.parseDouble(String.valueOf(list.get(list.size() - 1).getLongi()));
                        // The previous head marker is removed before the new one is placed at the
                        // newest point.
                        if (m != null) {
                            m.remove();
                        }
                        m = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
                        m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_moving));
                        // A response of n points draws n − 1 segments and arrows; a single point
                        // draws none.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (i < jsonArray.length() - 1) {
                                JSONObject jsonObjectPrev = jsonArray.getJSONObject(i);
                                JSONObject jsonObjectNext = jsonArray.getJSONObject(i + 1);
                                ArrayList<LatLng> pontList = new ArrayList<>();
                                PolylineOptions plo = new PolylineOptions();
                                double latitudePrev = jsonObjectPrev.getDouble("Latitude");
                                double longitudePrev = jsonObjectPrev.getDouble("Longitude");
                                double latitudeNext = jsonObjectNext.getDouble("Latitude");
                                double longitudeNext = jsonObjectNext.getDouble("Longitude");
                                LatLng prevLatLng = new LatLng(latitudePrev, longitudePrev);
                                LatLng nextLatLng = new LatLng(latitudeNext, longitudeNext);

                                pontList.add(prevLatLng);
                                pontList.add(nextLatLng);

                                // The return value is unused here; the bearing is read back from
                                // the Angle_Bring field it sets.
                                bearingBetweenLocations(prevLatLng, nextLatLng);
                                // Flat arrows lie on the map surface, rotated clockwise from north
                                // by the bearing.
                                arrowMarker = mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(latitudeNext, longitudeNext))
                                        .flat(true)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_direction))
                                        .rotation((float) Angle_Bring));
                                // The arrow is centred on its point.
                                arrowMarker.setAnchor(0.5f, 0.5f);
                                arrowMarker.hideInfoWindow();
                                // The click listener is re-registered on every iteration; it
                                // replaces any listener the map had.
                                mMap.setOnMarkerClickListener(this);
                                Log.e("PontList-->", "" + pontList);
                                plo.addAll(pontList);
                                plo.width(4);
                                plo.color(Color.BLUE);
                                mMap.addPolyline(plo);
                                // The camera moves on every segment, so it ends centred on the
                                // second-to-last point at zoom 17.
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(jsonObjectPrev.getDouble("Latitude"), jsonObjectPrev.getDouble("Longitude")), 17f));

                                // Rotate gestures stay off so the map bearing cannot be changed by
                                // touch while the arrows show headings.
                                mMap.getUiSettings().setRotateGesturesEnabled(false);
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Computes the initial great-circle bearing from the first point to the second in degrees,
         * clockwise from north. From (0,0) to (0,1): y = sin(1°) > 0 and x = 0, so atan2 gives 90,
         * which is east. From (0,0) to (1,0) it gives 0, which is north.
         */
        private double bearingBetweenLocations(LatLng latLng1,LatLng latLng2) {
            double PI = 3.14159;
            // Degrees are converted to radians with the local PI constant before the trigonometry.
            double lat1 = latLng1.latitude * PI / 180;
            double long1 = latLng1.longitude * PI / 180;
            double lat2 = latLng2.latitude * PI / 180;
            double long2 = latLng2.longitude * PI / 180;
            double dLon = (long2 - long1);
            double y = Math.sin(dLon) * Math.cos(lat2);
            double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)* Math.cos(lat2) * Math.cos(dLon);
            double brng = Math.atan2(y, x);
            brng = Math.toDegrees(brng);
            // atan2 yields −180 to 180; adding 360 and taking the remainder maps it to [0, 360),
            // so −90 (west) becomes 270.
            brng = (brng + 360) % 360;
            Angle_Bring = brng;
            return brng;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Markers titled "a", ignoring case, consume the tap. Others have their window hidden
            // and return false, so the map's default tap handling (centring and showing the
            // window) still runs.
            if(marker.getTitle()!=null && marker.getTitle().equalsIgnoreCase("a")){
                return true;
            }
            marker.hideInfoWindow();
            return false;
        }
    }
}
