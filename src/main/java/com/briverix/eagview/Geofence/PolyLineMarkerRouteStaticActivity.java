/*
 * Lets the user draw a geofence on a Google map: each tap drops a marker and redraws a red line
 * through all tapped points, and tapping the first marker again closes the shape into a filled
 * polygon. The tap, marker, long-press and reset handlers share the point list arrayPoints and the
 * checkClick flag. onCreate only requests the map. The map listeners are attached in onMapReady,
 * once googleMap is set.
 */
package com.briverix.eagview.Geofence;

import android.Manifest;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.R;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class PolyLineMarkerRouteStaticActivity extends FragmentActivity implements GoogleMap.OnMapClickListener,
		GoogleMap.OnMapLongClickListener,GoogleMap.OnMarkerClickListener,View.OnClickListener,OnMapReadyCallback{
	GoogleMap googleMap;
	/**
	 * Tapped points in tap order; the polyline, the closed polygon and the coordinate text are all
	 * built from this list. It is created in onCreate and emptied by long-press or reset.
	 */
	private ArrayList<LatLng> arrayPoints = null;
	PolylineOptions polylineOptions;
	
	/**
	 * True once the polygon is closed; while it is set, onMapClick adds no more points. Cleared by
	 * long-press, reset or a new line draw.
	 */
	private boolean checkClick = false;
	String geofence_final_param;
	
	String mBbID,mUserID;
	private Button SaveFence, ResetFence;
	
	// Fence name and city inputs
	private EditText SetFenceName,SetFenceCity;
	Spinner navVehicleSpinner;
	AlertClass alert;
	private ProgressDialog pDialog;
	private SharedPreferences prefs;
	ActionBar actionBar;
	
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	
	ArrayList<String> spinnerList;
	String bbid,vehicleName,mVehicleName;
	String fenceName;
	
	String url = "http://api.example/api/Blackbox/Vehicles?id=";
	
	  @Override
	    protected void onCreate(@Nullable Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        actionBar = getActionBar();
			// Hiding the action bar first makes the isShowing check below pass, so the custom
			// title view gets set up.
			actionBar.hide();
			
	     	setContentView(R.layout.activity_add_marker_demo);
	     	
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Empty string when no customer id has been stored.
			mUserID=prefs.getString("customer_id", "");
	     	
			navVehicleSpinner = (Spinner) findViewById(R.id.spinnerrouteplay);
			SetFenceName = (EditText) findViewById(R.id.etfence_name);
			SaveFence = (Button) findViewById(R.id.btnfencesubmit);
			ResetFence = (Button) findViewById(R.id.btnresetfence);
			SaveFence.setOnClickListener(this);
			ResetFence.setOnClickListener(this);			
			
	      //Creation of array for draw line
			arrayPoints = new ArrayList<LatLng>();
			
			// set announcement
			new AnnouncementDetails(this, (TextView) findViewById(R.id.tvScroll));
			
			 if (!getActionBar().isShowing()) 
				{
						getActionBar().show();
						getActionBar().setDisplayShowTitleEnabled(true);
						getActionBar().setDisplayShowCustomEnabled(true);
						getActionBar().setHomeButtonEnabled(true);
						getActionBar().setCustomView(R.layout.without_logo_action_bar);
						getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
						((TextView) getActionBar().getCustomView().findViewById(R.id.textView1)).setText("Set Fence");
				}
			 
			 //Get Map for google map
	    SupportMapFragment fm = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
		// The map arrives asynchronously and googleMap stays null until onMapReady runs, which is
		// why the map listeners are attached there rather than here.
		fm.getMapAsync(this);		        	    
	    }

	  @Override
		public void onMapClick(LatLng point) {
					
			// Taps are ignored once the fence is closed. Otherwise each tap adds a marker, appends
			// the point and draws a new polyline through every point so far, with the earlier
			// polylines left underneath.
			if(checkClick != true)
			{
				googleMap.addMarker(new MarkerOptions()
						.position(point)
		            	.icon(BitmapDescriptorFactory.fromResource(R.drawable.geofence_location_point)));			

				arrayPoints.add(point);
				countLineDrawPoints();	
			}
		}
		
	@Override
		public void onMapLongClick(LatLng point) {
			googleMap.clear();
			// Removes all markers, lines and the polygon together with the stored points, and
			// reopens the fence for tapping.
			arrayPoints.clear();
			checkClick = false;
		}
		
	//Polygon draw
		public void countPolygonPoints()
		{
			
				// A polygon needs at least three points; with fewer, nothing is drawn and
				// checkClick stays false, so tapping can continue.
				if (arrayPoints.size() >= 3) {
					checkClick = true;
					PolygonOptions options = new PolygonOptions();
					options.addAll(arrayPoints);
					options.strokeColor(0xffff0000);
					options.strokeWidth(5);
					// Fill and stroke use the same opaque red, so the closed area shows as one
					// solid red shape.
					options.fillColor(0xffff0000);
					googleMap.addPolygon(options);
			  }			
		}
		
		public void countLineDrawPoints()
		{
			if (arrayPoints.size() >= 0) {
				// Keeps the fence open for further taps after each line is drawn.
				checkClick = false;
			    PolylineOptions options =  new PolylineOptions().
				width(5).color(Color.RED).geodesic(true);
				options.addAll (arrayPoints);
			  
				googleMap.addPolyline ( options );
			}
		}
		
		@Override
		public boolean onMarkerClick(Marker marker) {
			  System.out.println("Marker lat long="+marker.getPosition());
			  System.out.println("First postion check" + String.valueOf(arrayPoints.get(0)));
			  System.out.println("**********All arrayPoints***********" + arrayPoints);
			  
			  // Flattens the point list into bare coordinates, relying on LatLng's "lat/lng:
			  // (lat,lng)" text form: for points (1.0,2.0) and (3.0,4.0), "[lat/lng: (1.0,2.0),
			  // lat/lng: (3.0,4.0)]" becomes " (1.0,2.0) (3.0,4.0)" after these four replacements.
			  geofence_final_param = String.valueOf(arrayPoints).replaceAll(", lat/lng:", "");
			  geofence_final_param = geofence_final_param.replaceAll("lat/lng:", "");
			  geofence_final_param = geofence_final_param.replace("[", "");
			  geofence_final_param = geofence_final_param.replace("]", "");
			  
			  Toast.makeText(this, geofence_final_param , Toast.LENGTH_LONG).show();
			  
			  // Clicking the first marker closes the fence into a polygon
			  if(arrayPoints.get(0).equals(marker.getPosition())){
				    System.out.println("********First Point choose************");
				    countPolygonPoints();
			  }
			  // Returning false keeps the map's default marker-click behaviour, such as moving the
			  // camera to the marker.
			  return false;

		}
	  
	  @Override
	  public void onBackPressed() {
		  getActionBar().hide();
			finish();
		}
		
	  @Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.btnresetfence:
				// Does the same clearing as a long-press, then closes the drawer if one exists and
				// confirms with a toast.
				googleMap.clear();
				arrayPoints.clear();
				checkClick = false;
				if (mDrawerLayout != null) {
					mDrawerLayout.closeDrawer(mDrawerList);
				}
				Toast.makeText(this, "clear fence", Toast.LENGTH_LONG).show();
				break;
			}
		}
		
		@Override
		public void onMapReady(GoogleMap gmap) {
			 googleMap = gmap;
			 googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			 // The location layer needs either location permission; the click listeners do not.
			 if (ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
					googleMap.setMyLocationEnabled(true);
			 }
			 // Registering the listeners only now means no tap handler runs before googleMap is
			 // assigned.
			 googleMap.setOnMapClickListener(this);
			 googleMap.setOnMapLongClickListener(this);
			 googleMap.setOnMarkerClickListener(this);			
			
		}
}
