/*
 * Lets a user draw a geofence on a Google map by tapping points, then sends it to a web service
 * under a name and a chosen vehicle. onCreate wires the buttons and drawer and requests the map,
 * and onMapReady registers the map listeners and starts VehicleList, which fills the drawer's
 * vehicle spinner. Map clicks add markers and redraw a red line through arrayPoints, while a
 * marker tap shows the area and turns the points into geofence_final_param. Tapping the first
 * marker closes the shape and locks further clicks via checkClick. Save starts
 * GenoFenceApiConnect, which reads the name, box id, point string and customer id from shared
 * fields.
 */
package com.briverix.eagview.Geofence;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.HomeActivity;
import com.briverix.eagview.R;
import com.briverix.eagview.list.RoutePlayBackSpinner;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.Network;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolyLineMarkerGeofenceActivity extends FragmentActivity implements  GoogleMap.OnMapClickListener,GoogleMap.OnMapLongClickListener,
                                                                                 GoogleMap.OnMarkerClickListener, View.OnClickListener,OnMapReadyCallback{
    /**
     * Customer id read from default preferences in onCreate ("" if absent), later appended to both
     * request URLs.
     */
    String mUserID;
    private SharedPreferences prefs;

    GoogleMap googleMap;
    ActionBar actionBar;
    private ProgressDialog pDialog;
    /**
     * Fence vertices in click order; each map click adds one, and long click and Reset empty it
     * together with the map so markers and points stay in step.
     */
    private ArrayList<LatLng> arrayPoints=null;
    /**
     * True once the polygon has been closed; while true, onMapClick ignores taps until a long
     * click or Reset sets it back to false.
     */
    private boolean checkClick=false;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout mDrawerList;

    Spinner navVehicleSpinner;
    private EditText SetFenceName;
    private Button SaveFence,ResetFence;
    /**
     * vehicleName and bbid hold the current spinner selection; mVehicleName and mBbID are per-row
     * scratch values used while parsing the vehicle list; geofence_final_param is the point string
     * built in onMarkerClick.
     */
    String mVehicleName,mBbID,fenceName,bbid,geofence_final_param,vehicleName;

    GeofencePlayBack mRoutePlayBack;
    ArrayList<RoutePlayBackSpinner> mPolySpinner;
    PolylineOptions polylineOptions;
    AlertClass alert;
    ArrayList<String> spinnerList;
    /**
     * Base address of the vehicle list request; VehicleList appends mUserID to it.
     */
    String url="http://vehicles.example/api/Blackbox/Vehicles?id=";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        actionBar = getActionBar();
        // Hiding first makes the isShowing check below pass, so the custom white action bar with
        // the "Set Fence" title is installed.
        actionBar.hide();

        setContentView(R.layout.activity_add_marker_demo);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mUserID = prefs.getString("customer_id", "");

        navVehicleSpinner = (Spinner) findViewById(R.id.spinnerrouteplay);
        SetFenceName = (EditText) findViewById(R.id.etfence_name);
        SaveFence = (Button) findViewById(R.id.btnfencesubmit);
        ResetFence = (Button) findViewById(R.id.btnresetfence);
        SaveFence.setOnClickListener(this);
        ResetFence.setOnClickListener(this);
        arrayPoints=new ArrayList<LatLng>();

        // Sets up the drawer; must run before onCreateOptionsMenu, which opens mDrawerList through
        // mDrawerLayout.
        inItViews(savedInstanceState);
        AnnouncementDetails details = new AnnouncementDetails(this, (TextView)findViewById(R.id.tvScroll));
        if(!getActionBar().isShowing())
        {
            getActionBar().show();
            getActionBar().setDisplayShowTitleEnabled(true);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setCustomView(R.layout.without_logo_action_bar);
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
            TextView tv=(TextView)getActionBar().getCustomView().findViewById(R.id.textView1);
            tv.setText("Set Fence");
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady; googleMap stays null until then, and the
        // map listeners and vehicle fetch are only set up there.
        mapFragment.getMapAsync(this);

    }
    /**
     * Starts the vehicle list download only when a network is available; otherwise shows an alert
     * and the spinner stays without an adapter.
     */
    private void GetVehicleList() {
        if (Network.isNetworkAvailable(PolyLineMarkerGeofenceActivity.this)) {
            PolyLineMarkerGeofenceActivity.VehicleList task = new PolyLineMarkerGeofenceActivity.VehicleList();
            task.execute();
        } else {
            alert = new AlertClass(PolyLineMarkerGeofenceActivity.this, "No Network Connection");
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if(!checkClick)
        {
            googleMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.geofence_location_point)));
            arrayPoints.add(latLng);
            // Each call adds a new polyline over the earlier ones through all points so far, so
            // the visible path always reaches the newest point.
            countLineDrawPoints();
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        googleMap.clear();
        arrayPoints.clear();
        geofence_final_param=null;
        checkClick=false;

    }
    public void countPolygonPoints()
    {
        if(arrayPoints.size()>=3)
        {
            // Locks further map clicks so no vertex can be added to a closed fence.
            checkClick=true;

            PolygonOptions opts = new PolygonOptions();
            opts.addAll(arrayPoints);
            opts.strokeColor(Color.RED);
            opts.strokeWidth(5);
            opts.fillColor(Color.RED);
            googleMap.addPolygon(opts);
        }
    }
    public void countLineDrawPoints()
    {
        if(arrayPoints.size()>=0)
        {
            checkClick=false;
            PolylineOptions line = new PolylineOptions().width(5).color(Color.RED).geodesic(true);
            line.addAll(arrayPoints);
            googleMap.addPolyline(line);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        System.out.println("Marker lat long="+marker.getPosition());
        System.out.println("First postion check"+String.valueOf(arrayPoints.get(0)));
        System.out.println("**********All arrayPoints***********"+arrayPoints);
        // SphericalUtil.computeArea gives square metres; the factors convert to hectares and
        // acres, e.g. 10000 m² rounds to 1 hectare and 2 acres (2.47 rounded).
        String mtr = "computeArea " + Math.round(SphericalUtil.computeArea(arrayPoints));
        String hct = "Hectares  " + Math.round(SphericalUtil.computeArea(arrayPoints)*0.0001);
        String acr = "Acres " + Math.round(SphericalUtil.computeArea(arrayPoints)*0.000247105);
        // LatLng prints as "lat/lng: (a,b)", so a list of two prints as "[lat/lng: (1.0,2.0),
        // lat/lng: (3.0,4.0)]"; these replacements turn it into " (1.0,2.0) (3.0,4.0)", with a
        // leading space.
        geofence_final_param=String.valueOf(arrayPoints).replaceAll(", lat/lng:","");
        geofence_final_param=geofence_final_param.replaceAll("lat/lng:","");
        geofence_final_param=geofence_final_param.replace("[","");
        geofence_final_param=geofence_final_param.replace("]","");
        Toast.makeText(this,mtr+","+hct+","+acr,Toast.LENGTH_LONG).show();

        // Tapping the first marker closes the shape into a polygon
        if(arrayPoints.get(0).equals(marker.getPosition()))
        {
            System.out.println("********First Point choose************");
            countPolygonPoints();
        }
        // Returning false keeps the map's default marker behaviour, such as centring on the
        // marker.
        return false;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Item id 1 is the filter icon handled in onOptionsItemSelected; the drawer is also opened
        // each time the menu is created.
        menu.add(0, 1, 1, "").setIcon(R.drawable.ic_filter)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mDrawerLayout.openDrawer(mDrawerList);
        return true;
    }
    @SuppressLint("NewApi")
    private void inItViews(Bundle savedInstanceState)
    {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_route_layout);
        mDrawerList = (LinearLayout) findViewById(R.id.right_drawer);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_menu_signout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {


            }
            // Bringing the drawer to the front and re-laying out while it slides keeps it drawn
            // above the map.
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();


            }
            public void onDrawerOpened(View drawerView) {


            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The filter icon toggles the right-hand drawer that holds the vehicle spinner, name
            // field and buttons.
            case 1:
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
                return true;

            case android.R.id.home:
                // Home and back both return to HomeActivity and finish this screen, so drawn
                // points are not kept.
                startActivity(new Intent(PolyLineMarkerGeofenceActivity.this, HomeActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
    @Override
    public void onBackPressed() {
        getActionBar().hide();
        startActivity(new Intent(PolyLineMarkerGeofenceActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnfencesubmit:
                mDrawerLayout.closeDrawer(mDrawerList);

                // vehicleName is null until the spinner listener first fires, and "Choose Vehicle"
                // is the placeholder row added by VehicleList.
                if (vehicleName != null && !vehicleName.equalsIgnoreCase("Choose Vehicle")) {

                    fenceName = SetFenceName.getText().toString();
                    if (fenceName.isEmpty()) {
                        alert = new AlertClass(PolyLineMarkerGeofenceActivity.this, "Please add fence name first !");
                        mDrawerLayout.openDrawer(mDrawerList);

                    } else {
                        // The new task captures fenceName, bbid, geofence_final_param and mUserID
                        // into its URL at this moment; geofence_final_param is only set by a
                        // marker tap, so later changes do not affect this request.
                        new GenoFenceApiConnect().execute();
                    }
                } else {
                    alert = new AlertClass(PolyLineMarkerGeofenceActivity.this, "Please select a vehicle first");
                    mDrawerLayout.openDrawer(mDrawerList);
                }
                break;
            case R.id.btnresetfence:
                // Reset clears the same state as a long click, and also closes the drawer and
                // confirms with a toast.
                googleMap.clear();
                arrayPoints.clear();
                geofence_final_param=null;
                checkClick=false;
                mDrawerLayout.closeDrawer(mDrawerList);
                Toast.makeText(this,"clear fence",Toast.LENGTH_LONG).show();
                break;

        }


    }
    @Override
    public void onMapReady(GoogleMap map)
    {
        googleMap=map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // The my-location layer is enabled only when either location permission is already
        // granted; no permission is requested here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        googleMap.setOnMapClickListener(this);
        googleMap.setOnMapLongClickListener(this);
        googleMap.setOnMarkerClickListener(this);
        // Vehicle list is fetched after the map is ready, so the loading dialog follows map setup.
        GetVehicleList();

    }
    /**
     * Spinner adapter showing only each row's vehicle name in the logo colour, for both the closed
     * spinner and its dropdown.
     */
    private class GeofencePlayBack extends ArrayAdapter<RoutePlayBackSpinner> {


        public GeofencePlayBack(Context context, int resource) {
            super(context, resource);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder views;

            // Inflates a row only when no recycled view is given; recycled views carry their
            // ViewHolder in the tag, which saves the findViewById lookup.
            if (convertView == null) {
                views = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        android.R.layout.simple_spinner_item, parent, false);
                views.mSpinnerText = (TextView) convertView
                        .findViewById(android.R.id.text1);
                convertView.setTag(views);
            } else {
                views = (ViewHolder) convertView.getTag();
            }
            String mData = getItem(position).getVehicleName();

            views.mSpinnerText.setTextColor(getResources().getColor(
                    R.color.logo));

            views.mSpinnerText.setText(mData);
            return convertView;
        }

        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            ViewHolder views;

            if (convertView == null) {
                views = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        android.R.layout.simple_spinner_dropdown_item, parent,
                        false);
                views.mSpinnerText = (TextView) convertView
                        .findViewById(android.R.id.text1);
                convertView.setTag(views);
            } else {
                views = (ViewHolder) convertView.getTag();
            }
            String mData = getItem(position).getVehicleName();
            views.mSpinnerText.setTextColor(getResources().getColor(
                    R.color.logo));
            views.mSpinnerText.setText(mData);
            return convertView;
        }

        private class ViewHolder {
            TextView mSpinnerText;
        }

    }

    /**
     * Downloads the customer's vehicles and installs them in the drawer spinner; the URL is built
     * when the task is constructed, using mUserID as read in onCreate.
     */
    private class VehicleList extends AsyncTask<Void, Void, String> {
        String vehlist = url + mUserID;

        private static final String LOG_TAG = "ExampleApp";

        /**
         * Reads the whole response in 1024-char chunks; on an IOException it logs and returns
         * whatever was read, possibly "", which then fails JSON parsing in onPostExecute.
         */
        protected String doInBackground(Void... urls) {
            HttpURLConnection urlConnection = null;
            StringBuilder result = new StringBuilder();
            try {
                URL url = new URL(vehlist);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
                int read;
                char[] buff = new char[1024];
                while ((read = in.read(buff)) != -1) {
                    result.append(buff, 0, read);
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error connecting to service", e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is shared with GenoFenceApiConnect; each task replaces it on start, and
            // every onPostExecute path hides it.
            pDialog = new ProgressDialog(PolyLineMarkerGeofenceActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected void onPostExecute(String response) {

            try {
                // Expects a JSON array with one object per vehicle; an empty array just hides the
                // dialog and leaves the spinner unset.
                JSONArray obj = new JSONArray(response);
                if (obj.length() > 0) {
                    spinnerList = new ArrayList<String>();
                    mPolySpinner = new ArrayList<RoutePlayBackSpinner>();
                    // Placeholder first row with an empty box id; onClick refuses to save while it
                    // is selected.
                    mPolySpinner.add(new RoutePlayBackSpinner("Choose Vehicle", ""));
                    for (int i = 0; i < obj.length(); i++) {

                        JSONObject objects = obj.getJSONObject(i);
                        // ResponseStatus is itself a JSON string, parsed separately to read its
                        // Status flag.
                        JSONObject jobj = new JSONObject(objects.getString("ResponseStatus"));
                        String status = jobj.getString("Status");
                        // A single row whose Status is not "true" aborts the whole list: an alert
                        // is shown, and the spinner gets no adapter.
                        if (status.equalsIgnoreCase("true")) {

                            // An empty or "null" name or bbid keeps the value from the previous
                            // row (null for the first), so such rows repeat earlier data.
                            if (!TextUtils.isEmpty(objects.getString("vehname"))) {
                                if (!objects.getString("vehname").equalsIgnoreCase("null"))
                                    mVehicleName = objects.get("vehname").toString();
                            }
                            if (!TextUtils.isEmpty(objects.getString("bbid"))) {
                                if (!objects.getString("bbid").equalsIgnoreCase("null"))
                                    mBbID = objects.get("bbid").toString();
                            }
                            mPolySpinner.add(new RoutePlayBackSpinner(mVehicleName, mBbID));

                        } else {
                            alert = new AlertClass(PolyLineMarkerGeofenceActivity.this, "There was an error connecting to server, Please retry!");
                            pDialog.hide();
                            return;
                        }

                    }

                    mRoutePlayBack = new GeofencePlayBack(
                            PolyLineMarkerGeofenceActivity.this,
                            android.R.layout.simple_spinner_item);
                    mRoutePlayBack
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Rows are copied into the adapter after the loop, so a failure partway
                    // through installs nothing.
                    mRoutePlayBack.addAll(mPolySpinner);
                    mRoutePlayBack.notifyDataSetChanged();

                    navVehicleSpinner.setAdapter(mRoutePlayBack);
                    navVehicleSpinner
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(
                                        AdapterView<?> spinner, View v,
                                        int position, long id) {

                                    RoutePlayBackSpinner item = (RoutePlayBackSpinner) spinner
                                            .getItemAtPosition(position);

                                    // Selecting a row stores its box id and name, which onClick
                                    // checks and GenoFenceApiConnect sends.
                                    bbid = item.getBoxID();
                                    vehicleName = item.getVehicleName();

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> spinner) {

                                }
                            });




                    pDialog.hide();
                } else {
                    pDialog.hide();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                alert = new AlertClass(PolyLineMarkerGeofenceActivity.this, "There was an error connecting to server, Please retry!");
                pDialog.hide();
            }

        }
    }
    /**
     * Sends the drawn fence to the service in one GET request and reports the result with a toast.
     */
    private class GenoFenceApiConnect extends AsyncTask<Void, Void, String> {
        /**
         * Only the fence name is URL-encoded; the other values are concatenated as they are,
         * including the spaces and parentheses of geofence_final_param.
         */
        String AddGeoFencePOI=  "http://geofence.example/api/GeofenceAPI/AddNewGeoFence?fenceName="+Uri.encode(fenceName)+"&bbid="+bbid+"&latLongPairs="+ geofence_final_param + "&alertson='NA'&custid="+mUserID;

        private static final String LOG_TAG = "ExampleApp";

        /**
         * Same download loop as VehicleList: IO errors are logged and yield a partial or empty
         * body.
         */
        protected String doInBackground(Void... urls) {
            HttpURLConnection urlConnection = null;
            StringBuilder result = new StringBuilder();
            try {
                URL url = new URL(AddGeoFencePOI);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
                int read;
                char[] buff = new char[1024];
                while ((read = in.read(buff)) != -1) {
                    result.append(buff, 0, read);
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error connecting to service", e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PolyLineMarkerGeofenceActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(String response) {

            try {
                JSONObject obj = new JSONObject(response);
                // The service signals success with result "1"; any other value, a missing key or
                // unparseable text all show the failure toast.
                if (obj.getString("result").equalsIgnoreCase("1")) {
                    Toast.makeText(PolyLineMarkerGeofenceActivity.this,"Add Geofence Success",Toast.LENGTH_LONG).show();
                    pDialog.hide();

                } else {
                    Toast.makeText(PolyLineMarkerGeofenceActivity.this,"Geofence cannot created.",Toast.LENGTH_LONG).show();
                    pDialog.hide();
                }
            }catch (JSONException e){
                e.printStackTrace();
                Toast.makeText(PolyLineMarkerGeofenceActivity.this,"Geofence cannot created.",Toast.LENGTH_LONG).show();
                pDialog.hide();
            }

        }
    }





}
