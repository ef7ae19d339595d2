/*
 * Shows the reports menu screen and turns each tapped report tile into a launch of that report's
 * activity. onCreate hides the action bar, inflates the layout and looks up the eight tile
 * layouts. It then shows the action bar again with a white background and a custom title view
 * reading "Reports", and registers this activity as the click listener for every tile. onClick
 * maps the tapped view's id to a target activity, starts it and finishes this menu. The back
 * button and the action-bar home button both start HomeActivity and finish this screen instead of
 * returning to the previous one.
 */
package com.briverix.eagview.Reports;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverix.eagview.DailyReportActivityNew;
import com.briverix.eagview.HomeActivity;
import com.briverix.eagview.R;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.PasswordCheckPermission;

public class ReportMenuListActivity extends Activity implements View.OnClickListener {

	private SharedPreferences prefs;
	private String mUserID;
	private TextView DailyReportTxt;
	private RelativeLayout DailyReports, DistanceReports, StoppageReports,OverSpeedReports,OverStoppageReports,RefrigratorTempReports,MonthlySummeryReport;
	private ActionBar actionBar;
	private RelativeLayout detailSummry;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		// Hiding here makes isShowing() false, so the block further down always runs and shows the
		// bar again with the custom title view.
		actionBar.hide();
		setContentView(R.layout.activity_report_menu_design);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mUserID = prefs.getString("customer_id", "");
		// Both helpers are built with this activity, and the second also gets the scrolling text
		// view from the layout; their objects are not kept in fields.
		new PasswordCheckPermission(ReportMenuListActivity.this);
		new AnnouncementDetails(ReportMenuListActivity.this,
				(TextView) findViewById(R.id.tvScroll));
		DailyReportTxt = (TextView) findViewById(R.id.txt_daily_report);
		DailyReports = (RelativeLayout) findViewById(R.id.daily_layout);
		DistanceReports = (RelativeLayout) findViewById(R.id.distance_layout);
		StoppageReports = (RelativeLayout) findViewById(R.id.stopage_reports);
		OverSpeedReports = (RelativeLayout) findViewById(R.id.overspeed_report);
		OverStoppageReports= (RelativeLayout) findViewById(R.id.overstoppage_reports);
		RefrigratorTempReports = (RelativeLayout) findViewById(R.id.refrigerator_reports);
		MonthlySummeryReport = (RelativeLayout) findViewById(R.id.monthly_reports);
		detailSummry = (RelativeLayout) findViewById(R.id.detailSummry);
		// Every call re-reads getActionBar() instead of using the cached actionBar field; both
		// refer to this activity's bar.
		if (!getActionBar().isShowing()) {
			getActionBar().show();
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setCustomView(R.layout.without_logo_action_bar);
			// The title text view is looked up inside the custom view set just above, so
			// setCustomView must run first or getCustomView() has nothing to search.
			TextView txt = (TextView) ((getActionBar()).getCustomView())
					.findViewById(R.id.textView1);
			txt.setText("Reports");
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							android.R.color.white)));

		}

		// Every tile goes to the same onClick, which tells them apart by view id, so a new tile
		// needs both a listener here and a case there.
		DailyReports.setOnClickListener(this);
		DistanceReports.setOnClickListener(this);
		StoppageReports.setOnClickListener(this);
		OverSpeedReports.setOnClickListener(this);
		OverStoppageReports.setOnClickListener(this);
		RefrigratorTempReports.setOnClickListener(this);
		MonthlySummeryReport.setOnClickListener(this);
		detailSummry.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called; back behaves like the home button and also hides
		// the action bar first.
		getActionBar().hide();
		Intent intent = new Intent(ReportMenuListActivity.this,
				HomeActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// i stays null when the clicked id matches no case, and then nothing is started or
		// finished.
		Intent i = null;
		switch (v.getId()) {
		case R.id.daily_layout:
			i = new Intent(this,DailyReportActivityNew.class);
			break;
		case R.id.distance_layout:
			i = new Intent(this,DistanceReportDetailsActivity.class);
			break;
		case R.id.stopage_reports:
			i = new Intent(this,StoppageReportActivity.class);
			break;
		case R.id.overspeed_report:
			i = new Intent(this,OverSpeedReportAnalysisActivity.class);
			break;
		case R.id.overstoppage_reports:
			i = new Intent(this,OverStoppageAnalysisActivity.class);
			break;
		case R.id.refrigerator_reports:
			i = new Intent(this,RefrigratorTempReports.class);
			break;
		case R.id.monthly_reports:
			i = new Intent(this,MonthlySummeryReportsActivity.class);
			break;
		case R.id.detailSummry:
			i = new Intent(this,DetailSummaryReport.class);
			break;
		}
		if(i != null)
		{
		startActivity(i);
		// Finishing after each launch removes the menu from the back stack, so leaving a report
		// does not bring this instance back.
		finish();
		}
	}
}
