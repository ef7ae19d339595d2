/*
 * A variant of the live status adapter for the parent list. It keeps its superclass's binding flow
 * but uses its own row layout, hides the speed and distance values in the detail view, and sends
 * route taps to the parent playback screen. It redeclares the superclass's context, inflater, list
 * and view fields, and its getView fully replaces the inherited one without calling it, so it
 * works only on these copies. The compact flag isCompactView is not redeclared, so the inherited
 * field is the one callers set.
 */
package com.briverix.eagview.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briverix.eagview.LocationOnMapSingleVehicleActivity;
import com.briverix.eagview.R;
import com.briverix.eagview.RoutePlayBackActivityNewParent;
import com.briverix.eagview.model.LiveStatus;

import java.util.ArrayList;

// Rows of the parent live status list.
public class LiveStatusParentAdapter extends LiveStatusAdapter {

	/**
	 * This field hides the superclass field of the same name. Code in this class sees this one,
	 * while inherited code sees the other.
	 */
	private Context context;
	public boolean isFirstTime = true;
	private LayoutInflater inflater;

	/**
	 * Set from the same constructor argument as the superclass's field, so both point to one list
	 * unless either public field is later reassigned.
	 */
	public ArrayList<LiveStatus> DataList;

	@SuppressWarnings("deprecation")
	public LiveStatusParentAdapter(Context c, ArrayList<LiveStatus> data) {
		// Runs the superclass setup first, which stores the same context and list in its own
		// hidden fields and fetches its own inflater.
		super(c, data);
		this.context = c;// Activity
		this.DataList = data;// Cell Data List

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Counts from this class's field, so the count matches what this getView indexes.
	 */
	@Override
	public int getCount() {
		return DataList.size();// Number of the List Row
	}

	@Override
	public Object getItem(int position) {
		return DataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Views of the row layout "set_livestatusview_parent.xml"
	TextView mTxtVehicleName;
	ImageView mImgStatus;
	TextView mTxtDateTime;
	TextView mTxtStatus;
	TextView mTxtSpeed;
	TextView mTxtDistanse;
	TextView mTxtLocation;
	ImageView mImgMap;
	ImageView mImgDirection;
	TextView mTxtACStatus;
	TextView mTxtAcTitle;
	TextView mTxtStatusTitle;
	TextView mTxtSpeedTitle;
	TextView mTxtDistanceTitle;
	TextView mTxtLocationTitle;
	TextView mTxtDateTitle;
	ImageView mImgAcStatus;

	/**
	 * Overrides the inherited getView completely. Each visibility, weight, background and listener
	 * is reset in both branches for the same reason as in the superclass: recycled rows carry
	 * state from their previous item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.set_livestatusview_parent,
					null);
		}

		// Locate the views in set_livestatusview_parent.xml
		mTxtVehicleName = (TextView) convertView.findViewById(R.id.tvVehicleName);
		mImgStatus = (ImageView) convertView.findViewById(R.id.ivcurrentstatus);
		mTxtDateTime = (TextView) convertView.findViewById(R.id.tvCurrentDateTime);
		mTxtStatus = (TextView) convertView.findViewById(R.id.tvCurrentStatus);
		mTxtSpeed = (TextView) convertView.findViewById(R.id.tvCurrentSpeed);
		mTxtDistanse = (TextView) convertView.findViewById(R.id.tvDistance);
		mTxtLocation = (TextView) convertView.findViewById(R.id.tvCurrentLocation);
		mImgMap = (ImageView) convertView.findViewById(R.id.ivMapIcon);
		mImgDirection = (ImageView) convertView.findViewById(R.id.ivAcStatusrouteicon);
		mTxtACStatus = (TextView) convertView.findViewById(R.id.tvacStatus);
		mTxtAcTitle = (TextView) convertView.findViewById(R.id.tv6);
		mTxtStatusTitle = (TextView) convertView.findViewById(R.id.tv2);
		mTxtSpeedTitle = (TextView) convertView.findViewById(R.id.tv3);
		mTxtDistanceTitle = (TextView) convertView.findViewById(R.id.tv4);
		mTxtLocationTitle = (TextView) convertView.findViewById(R.id.tv5);
		mTxtDateTitle = (TextView) convertView.findViewById(R.id.tv1);
		mImgAcStatus = (ImageView) convertView.findViewById(R.id.ivAcStatusIcon);

		// Get the item at the position
		final LiveStatus liveStatus = DataList.get(position);

		// Bind the Result to the Views
		mTxtVehicleName.setText(liveStatus.getVehicleName());
		mTxtDateTime.setText(": " + liveStatus.getDateTime());
		mTxtSpeed.setText(": " + liveStatus.getSpeed() + " km/h");
		mTxtDistanse.setText(": " + liveStatus.getDistanceStatus() + " km");
		// The literal text "null" in any letter case becomes the GPS message on screen.
		if(liveStatus.getLocation().equalsIgnoreCase("null")) {
			mTxtLocation.setText(": " + "GPS Signal not Available.");
		} else {
			mTxtLocation.setText(": " + liveStatus.getLocation());
		}
		mTxtStatus.setText(": " + liveStatus.getProgressStatus());

		// This is the isCompactView inherited from LiveStatusAdapter, because this class declares
		// none of its own.
		if(isCompactView) {
			// The raw location goes into the title, so a "null" location appears as that text
			// here.
			mTxtDateTitle.setText(liveStatus.getDateTime() + " - " + liveStatus.getLocation());
			// A weight of 2 here and 1 in the full layout changes the title's share of the width
			// between the two modes.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
			mTxtDateTitle.setLayoutParams(params);
			mTxtDateTime.setVisibility(View.GONE);
			mTxtStatus.setVisibility(View.GONE);
			mTxtSpeed.setVisibility(View.GONE);
			mTxtDistanse.setVisibility(View.GONE);
			mTxtLocation.setVisibility(View.GONE);
			mImgStatus.setVisibility(View.GONE);		
			mTxtStatusTitle.setVisibility(View.GONE);
			mTxtSpeedTitle.setVisibility(View.GONE);
			mTxtDistanceTitle.setVisibility(View.GONE);
			mTxtLocationTitle.setVisibility(View.GONE);		
			mTxtACStatus.setVisibility(View.GONE);
			mTxtAcTitle.setVisibility(View.GONE);
			mImgStatus.setVisibility(View.GONE);
			mImgAcStatus.setVisibility(View.VISIBLE);
			// Pick the status icon from the displayed status text
			String status = mTxtStatus.getText().toString();
			if(status.replace(": ", "").equalsIgnoreCase("Stopped")) {
				mImgAcStatus.setBackgroundResource(R.drawable._stopped);
			} else if(status.replace(": ", "").equalsIgnoreCase("Moving")) {
				mImgAcStatus.setBackgroundResource(R.drawable._moving);				
			} else if(status.replace(": ", "").equalsIgnoreCase("IgnitionOn")) {
				mImgAcStatus.setBackgroundResource(R.drawable._ignitionon);
			}else if(status.replace(": ", "").equalsIgnoreCase("Unreachable")) {
				mImgAcStatus.setBackgroundResource(R.drawable._unreachable);
			}else if(status.replace(": ", "").equalsIgnoreCase("Hispeed")) {
				mImgAcStatus.setBackgroundResource(R.drawable._hispeed);
			} else {
				// Resource 0 removes any icon a recycled row still showed.
				mImgAcStatus.setBackgroundResource(0);
			}		
		} else {
			// INVISIBLE keeps the compact icon's space in the row instead of collapsing it.
			mImgAcStatus.setVisibility(View.INVISIBLE);
			mTxtDateTitle.setText("Date and Time ");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			mTxtDateTitle.setLayoutParams(params);
			mTxtDateTime.setVisibility(View.VISIBLE);
			mImgStatus.setVisibility(View.VISIBLE);
			mTxtStatus.setVisibility(View.VISIBLE);
			mTxtSpeed.setVisibility(View.GONE);					// Parent view hides tracker speed.
			mTxtDistanse.setVisibility(View.GONE);				// Parent view hides tracker distance.
			mTxtLocation.setVisibility(View.VISIBLE);		
			mTxtStatusTitle.setVisibility(View.VISIBLE);
			mTxtSpeedTitle.setVisibility(View.VISIBLE);
			mTxtDistanceTitle.setVisibility(View.VISIBLE);
			mTxtLocationTitle.setVisibility(View.VISIBLE);

			// The AC line is shown only when the text is neither null nor empty.
			if(!TextUtils.isEmpty(liveStatus.getACText())) {
				mTxtACStatus.setVisibility(View.VISIBLE);
				mTxtAcTitle.setVisibility(View.VISIBLE);
				mTxtACStatus.setText(": " + liveStatus.getACText());
			} else {
				mTxtACStatus.setVisibility(View.GONE);
				mTxtAcTitle.setVisibility(View.GONE);
			}
			// Pick the status icon from the displayed status text
			String status = mTxtStatus.getText().toString();
			if(status.replace(": ", "").equalsIgnoreCase("Stopped")) {
				mImgStatus.setBackgroundResource(R.drawable._stopped);
			} else if(status.replace(": ", "").equalsIgnoreCase("Moving")) {
				mImgStatus.setBackgroundResource(R.drawable._moving);				
			} else if(status.replace(": ", "").equalsIgnoreCase("IgnitionOn")) {
				mImgStatus.setBackgroundResource(R.drawable._ignitionon);
			} else if(status.replace(": ", "").equalsIgnoreCase("Unreachable")) {
				mImgStatus.setBackgroundResource(R.drawable._unreachable);
			} else if(status.replace(": ", "").equalsIgnoreCase("Hispeed")) {
				mImgStatus.setBackgroundResource(R.drawable._hispeed);
			} else {
				// Resource 0 clears the status icon when the status matches none of the five
				// names.
				mImgStatus.setBackgroundResource(0);
			}
		}
		// Compared with a leading space and upper case, not the text set above.
		if(liveStatus.getLocation().equalsIgnoreCase(" GPS SIGNAL NOT AVAILABLE"))
			mImgMap.setVisibility(View.INVISIBLE);
		else
			mImgMap.setVisibility(View.VISIBLE);

		// Replacing the listener on every bind keeps a tap on a recycled row tied to the current
		// item.
		mImgMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map screen reads these keys. The bundle is the same as the one the
				// superclass builds, minus the date log.
				Bundle b = new Bundle();
				b.putString("key", "1");
				b.putString("lat", liveStatus.getLat());
				b.putString("log", liveStatus.getLng());
				b.putString("vehiclename", liveStatus.getVehicleName());
				b.putString("status", liveStatus.getProgressStatus());
				b.putString("speed", liveStatus.getSpeed());
				b.putString("distance", liveStatus.getDistanceStatus());
				b.putString("location", liveStatus.getLocation());
				b.putBoolean("liveStatus", true);
				b.putString("time", liveStatus.getDateTime());	

				b.putString("boxId", liveStatus.getBBID());

				Intent locationonmap = new Intent(context, LocationOnMapSingleVehicleActivity.class);
				locationonmap.putExtras(b);
				context.startActivity(locationonmap);
			}
		});

		// Route View Details Button Actions
		mImgDirection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The same keys and values as the map icon's bundle.
				Bundle b = new Bundle();
				b.putString("key", "1");
				b.putString("lat", liveStatus.getLat());
				b.putString("log", liveStatus.getLng());
				b.putString("vehiclename", liveStatus.getVehicleName());
				b.putString("status", liveStatus.getProgressStatus());
				b.putString("speed", liveStatus.getSpeed());
				b.putString("distance", liveStatus.getDistanceStatus());
				b.putString("location", liveStatus.getLocation());
				b.putBoolean("liveStatus", true);
				b.putString("time", liveStatus.getDateTime());					
				b.putString("boxId", liveStatus.getBBID());

				// Unlike LiveStatusAdapter, which opens RoutePlayBackActivityNew, this adapter
				// opens the parent playback screen.
				Intent routePlayback = new Intent(context, RoutePlayBackActivityNewParent.class);
				routePlayback.putExtras(b);
				context.startActivity(routePlayback);
			}
		});

		return convertView;
	}
}
