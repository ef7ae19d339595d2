/*
 * Draws a fixed route on a Google map from a hard-coded coordinate string. onCreate parses
 * result_final into arrayPoints and only then requests the map. By the time onMapReady runs, the
 * points are ready, and one red geodesic polyline is drawn through them in order. The line is not
 * closed back to its first point.
 */
package com.briverix.eagview.Geofence;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.R;
import com.briverix.eagview.util.AnnouncementDetails;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class SetGeofencePolyLineActivity extends FragmentActivity implements OnMapReadyCallback{
	GoogleMap googleMap;
	private ArrayList<LatLng> arrayPoints = null;
	String geofence_final_param;
	/**
	 * Each point is written as "(lat,lng)" with no separator between points, and the parser in
	 * onCreate depends on exactly this shape.
	 */
	String result_final = "(30.726506538853645,76.76882889121771)(30.722909915151607,76.76254212856293)(30.717265259779587,76.7680564150214)(30.720751703587897,76.77369978278875)";
	
	String mUserID;
	int i ;
	ActionBar actionBar;
	private SharedPreferences prefs;
	  @Override
	    protected void onCreate(@Nullable Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        actionBar = getActionBar();
			actionBar.hide();
	     	setContentView(R.layout.activity_add_marker_demo);
	      
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			mUserID=prefs.getString("customer_id", "");
	     	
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
			 
			 String fullMessage = "[" + result_final + "]";
			  // For display only: inserting commas between neighbouring pairs gives
			  // "[(a,b),(c,d)]", while the parse below reads result_final directly.
			  fullMessage = fullMessage.replace(")(", "),(");
			  Toast.makeText(this, fullMessage , Toast.LENGTH_LONG).show();
		  arrayPoints = new ArrayList<LatLng>();
		  // Dropping the outer parentheses and splitting on ")(" leaves one "lat,lng" string per
		  // point: "(1,2)(3,4)" becomes "1,2)(3,4", then "1,2" and "3,4". A malformed number makes
		  // parseDouble throw NumberFormatException.
		  for (String pair : result_final.substring(1, result_final.length() - 1).split("\\)\\(")) {
			  arrayPoints.add(new LatLng(Double.parseDouble(pair.split(",")[0]), Double.parseDouble(pair.split(",")[1])));
		  }
		  ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
	  }

	@Override
	public void onMapReady(GoogleMap map) {
		googleMap = map;
		countLineDrawPoints();
	}
	
	 
	public void countLineDrawPoints()
	{
		if (arrayPoints.size() >= 0) {
		    // With the four stored points this draws three connected segments, and geodesic makes
		    // each segment follow the earth's curvature.
		    PolylineOptions polylineOptions =  new PolylineOptions().
			width(5).color(Color.RED).geodesic(true);
			polylineOptions.addAll (arrayPoints);
		  
			googleMap.addPolyline ( polylineOptions );
		}
	}
	
}
