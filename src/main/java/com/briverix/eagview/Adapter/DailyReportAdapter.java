/*
 * Binds each daily report entry to one row of a list. The list view asks getCount for the row
 * total and calls getView for each visible position. getView reuses a recycled row when one is
 * offered, finds its text views and fills them from the DailyReport at that position. Distance and
 * speed get unit suffixes, and every value except the vehicle name gets a leading ": " separator.
 * A start or stop location that is empty, null or the literal text "null" shows only the
 * separator.
 */
package com.briverix.eagview.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briverix.eagview.R;
import com.briverix.eagview.model.DailyReport;

import java.util.ArrayList;

// Rows of the daily report list.
public class DailyReportAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Held by reference, not copied. Changes the caller makes to this list show only after the
	 * adapter is told of them, for example through notifyDataSetChanged, because getCount and
	 * getView both read it directly.
	 */
	public ArrayList<DailyReport> DataList;

	@SuppressWarnings("deprecation")
	public DailyReportAdapter(Context c, ArrayList<DailyReport> data) {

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
		// The row index doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	// Views of the row layout "set_dailyreportlistview.xml"
	TextView mTxtVehicleName;
	TextView mTxtDistance;
	TextView mTxtMaxSpeed;
	TextView mTxtStoppageTime;
	TextView mTxtOverStoppages;
	TextView mTxtOverSpeedings;
	TextView mTxtStartLoc;
	TextView mTxtStopLoc;

	/**
	 * Rows are recycled, so each call looks up and rewrites every field. A field left unset would
	 * keep the text of whatever report the recycled row showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.set_dailyreportlistview,
					null);
		}

		// Locate the TextViews in set_dailyreportlistview.xml
		mTxtVehicleName = (TextView) convertView.findViewById(R.id.tvdailyVehicleName);
		mTxtDistance = (TextView) convertView.findViewById(R.id.tvdailydistance);
		mTxtMaxSpeed = (TextView) convertView.findViewById(R.id.tvdailymaxSpeed);
		mTxtStoppageTime = (TextView) convertView.findViewById(R.id.tvdailystoppagetime);
		mTxtOverStoppages = (TextView) convertView.findViewById(R.id.tvdailyoverstoppages);
		mTxtOverSpeedings = (TextView) convertView.findViewById(R.id.tvdailyoverspeedings);
		mTxtStartLoc = (TextView) convertView.findViewById(R.id.tvdailystartloc);
		mTxtStopLoc = (TextView) convertView.findViewById(R.id.tvdailystoploc);		

		// Get the item at the position
		DailyReport report = DataList.get(position);
		
		// Set the results into TextViews
		mTxtVehicleName.setText(report.getVehicleName());
		// For example, a distance of 12.5 is shown as ": 12.5 km".
		mTxtDistance.setText(": " + report.getDistance() + " km");
		mTxtMaxSpeed.setText(": " + report.getMaxSpeed() + " km/h");
		mTxtStoppageTime.setText(": " + report.getStoppageTime());
		mTxtOverStoppages.setText(": " + report.getOverStoppages());
		mTxtOverSpeedings.setText(": " + report.getOverSpeedings());
		// Empty, null or "null" in any letter case all count as no location. TextUtils.isEmpty
		// runs first, so a null value never reaches equalsIgnoreCase.
		if(TextUtils.isEmpty(report.getStartLocation()) || report.getStartLocation().equalsIgnoreCase("null"))
			mTxtStartLoc.setText(": ");
		else
			mTxtStartLoc.setText(": " + report.getStartLocation());
		if(TextUtils.isEmpty(report.getStopLocation()) || report.getStopLocation().equalsIgnoreCase("null"))
			mTxtStopLoc.setText(": ");
		else
			mTxtStopLoc.setText(": " + report.getStopLocation());
		
		return convertView;
	}
}
