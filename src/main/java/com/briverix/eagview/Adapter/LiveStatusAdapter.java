/*
 * Binds live vehicle status entries to list rows in one of two layouts, chosen by the public
 * isCompactView flag. getView reuses a recycled row or inflates one, looks up its views and writes
 * the common fields. It then either collapses the row to a name, a combined date-and-location
 * title and a status icon, or shows every detail field. The status icon is picked from the status
 * text just written into the row. Two icons on each row open the map screen and the route playback
 * screen with the same bundle of the row's values.
 */
package com.briverix.eagview.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briverix.eagview.LocationOnMapSingleVehicleActivity;
import com.briverix.eagview.R;
import com.briverix.eagview.RoutePlayBackActivityNew;
import com.briverix.eagview.model.LiveStatus;

import java.util.ArrayList;

// Rows of the live status list.
public class LiveStatusAdapter extends BaseAdapter {

	private Context context;
	public boolean isFirstTime = true;
	private LayoutInflater inflater;
	/**
	 * Read on every getView call, so a change affects only rows bound after it. Rows already on
	 * screen keep their old layout until the list rebinds them.
	 */
	public boolean isCompactView;

	/**
	 * Held by reference and indexed directly by getCount, getItem and getView. The caller's list
	 * and this field are the same object.
	 */
	public ArrayList<LiveStatus> DataList;

	@SuppressWarnings("deprecation")
	public LiveStatusAdapter(Context c, ArrayList<LiveStatus> data) {

		this.context = c;// Activity
		this.DataList = data;// Cell Data List

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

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
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	// Views of the row layout "set_livestatuslistview.xml"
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
	 * Every visibility, layout weight, background and listener is set in both branches. A recycled
	 * row may come from the other mode or from another vehicle, and any reset dropped here would
	 * leave that row's old state on screen.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.set_livestatuslistview,
					null);
		}

		// Locate the views in set_livestatuslistview.xml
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
		// A location given as the literal text "null" in any letter case is shown as a GPS message
		// instead.
		if(liveStatus.getLocation().equalsIgnoreCase("null")) {
			mTxtLocation.setText(": " + "GPS Signal not Available.");
		} else {
			mTxtLocation.setText(": " + liveStatus.getLocation());
		}
		mTxtStatus.setText(": " + liveStatus.getProgressStatus());

		if(isCompactView) {
			// The title carries both values: a date D and a location L give "D - L". The raw
			// location is used here, without the "null" replacement above.
			mTxtDateTitle.setText(liveStatus.getDateTime() + " - " + liveStatus.getLocation());
			// A zero width with weight 2 instead of the full mode's 1 gives the title a larger
			// share of the row's width when its siblings are hidden.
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
				// Resource 0 clears the background, so an unmatched status does not keep an icon
				// left over from a recycled row.
				mImgAcStatus.setBackgroundResource(0);
			}		
		} else {
			// INVISIBLE keeps the compact icon's space in the row, whereas GONE would let the
			// other views shift.
			mImgAcStatus.setVisibility(View.INVISIBLE);
			mTxtDateTitle.setText("Date and Time ");
			// The weight goes back to 1 so that a row recycled from compact mode does not keep the
			// wider title.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			mTxtDateTitle.setLayoutParams(params);
			mTxtDateTime.setVisibility(View.VISIBLE);
			mImgStatus.setVisibility(View.VISIBLE);
			mTxtStatus.setVisibility(View.VISIBLE);
			mTxtSpeed.setVisibility(View.VISIBLE);
			mTxtDistanse.setVisibility(View.VISIBLE);
			mTxtLocation.setVisibility(View.VISIBLE);		
			mTxtStatusTitle.setVisibility(View.VISIBLE);
			mTxtSpeedTitle.setVisibility(View.VISIBLE);
			mTxtDistanceTitle.setVisibility(View.VISIBLE);
			mTxtLocationTitle.setVisibility(View.VISIBLE);

			// The AC line appears only when the text is non-empty. Null and "" both hide the value
			// and its title.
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
				mImgStatus.setBackgroundResource(0);
			}
		}
		// This match includes a leading space and upper case, so it differs from the text set
		// above.
		if(liveStatus.getLocation().equalsIgnoreCase(" GPS SIGNAL NOT AVAILABLE"))
			mImgMap.setVisibility(View.INVISIBLE);
		else
			mImgMap.setVisibility(View.VISIBLE);

		// A new listener on each bind replaces the one a recycled row still holds, so a tap always
		// sends this row's liveStatus.
		mImgMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The receiving screen reads these keys. "lat" and "log" carry the strings from
				// getLat and getLng, and "liveStatus" is always true from this adapter.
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
				// Logs the date string at error level under the tag each time the map icon is
				// tapped.
				Log.e("TAG--DATE", liveStatus.getDateTime());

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

				// Carries the same keys and values as the map icon's bundle but without the log
				// call, and is sent to the route playback screen.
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

				Intent routePlayback = new Intent(context, RoutePlayBackActivityNew.class);
				routePlayback.putExtras(b);
				context.startActivity(routePlayback);
			}
		});

		return convertView;
	}
}
