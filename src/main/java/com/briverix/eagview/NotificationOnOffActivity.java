/*
 * Shows a settings screen of five tappable rows, each of which opens NotificationListActivity with
 * its own integer under "notification_key" (row 1 sends 1, and so on up to row 5 sending 5).
 * onCreate reads the customer id from default preferences, wires every row to the shared onClick
 * and starts the announcement ticker. It also sets up a white action bar with a custom "Settings"
 * title view. The current instance is published in a static field that onDestroy clears. Back and
 * the home button both go to HomeActivity and finish this screen.
 */
package com.briverix.eagview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverix.eagview.util.AnnouncementDetails;

public class NotificationOnOffActivity extends Activity implements
		View.OnClickListener
{

	/**
	 * Points at the live instance so other code can reach it; set in onCreate and reset to null in
	 * onDestroy only while it still refers to this instance.
	 */
	public static NotificationOnOffActivity notiOnOffActivity;
	ListView mListView;
	RelativeLayout mRelativeLayout1, mRelativeLayout2, mRelativeLayout3,
			mRelativeLayout4, mRelativeLayout5;
	ImageView mImgOverSpeedSwitch, mImgIgnetiousOn, mImgBatteruDisconnection,
			mImgGeofence, mImgOverStoppage;

	ActionBar actionBar;
	
	SharedPreferences prefs;
	String mUserID;
	TextView mTxtNoRecord;
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		actionBar=getActionBar();
		// Hidden right after the action bar is fetched; the isShowing check further down then
		// finds it hidden and schedules it to reappear.
		actionBar.hide();
		setContentView(R.layout.activity_alertnotification);

		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Falls back to an empty string when no customer id has been stored.
		mUserID=prefs.getString("customer_id", "");
		
	
		mTxtNoRecord = (TextView) findViewById(R.id.tvbbalertnorecord);
		
		mImgIgnetiousOn = (ImageView) findViewById(R.id.imageView1);
		mImgBatteruDisconnection = (ImageView) findViewById(R.id.imageView4);
		mImgGeofence = (ImageView) findViewById(R.id.imageView3);
		mImgOverSpeedSwitch = (ImageView) findViewById(R.id.imageView2);
		mImgOverStoppage = (ImageView) findViewById(R.id.imageView5);

		mRelativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		mRelativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		mRelativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		mRelativeLayout4 = (RelativeLayout) findViewById(R.id.relativeLayout4);
		mRelativeLayout5 = (RelativeLayout) findViewById(R.id.relativeLayout5);
		
		// Hands the scrolling text view to AnnouncementDetails, which is built only for its side
		// effects; the object is not kept.
		new AnnouncementDetails(this, (TextView)findViewById(R.id.tvScroll));
		mRelativeLayout1.setOnClickListener(this);
		mRelativeLayout2.setOnClickListener(this);
		mRelativeLayout3.setOnClickListener(this);
		mRelativeLayout4.setOnClickListener(this);
		mRelativeLayout5.setOnClickListener(this);
		notiOnOffActivity = NotificationOnOffActivity.this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Because the bar was hidden above, this is normally true, so the bar comes back one
		// second later through showActionBar while the styling below applies at once.
		if(!getActionBar().isShowing())
		{
			showActionBar();
		}
		
	
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setCustomView(R.layout.without_logo_action_bar);
		getActionBar().setBackgroundDrawable(
				                   new ColorDrawable(getResources().getColor(android.R.color.white)));
	
		// A local that shadows the view field; the custom layout set just above supplies the
		// TextView that receives the title.
		View view = getActionBar().getCustomView();
		TextView textViewtop = (TextView)view.findViewById(R.id.textView1);
		textViewtop.setText("Settings");
		
	}

	@Override
	public void onClick(View v)
	{
		// The cases differ only in the key value sent, so a new row needs its own layout id, click
		// listener and case here.
		switch (v.getId()) {
		case R.id.relativeLayout1: {
			Intent i = new Intent(NotificationOnOffActivity.this,
					NotificationListActivity.class);
			i.putExtra("notification_key", 1);
			startActivity(i);
		}
			break;
		case R.id.relativeLayout2: {
			Intent i = new Intent(NotificationOnOffActivity.this,
					NotificationListActivity.class);
			i.putExtra("notification_key", 2);
			startActivity(i);
		}
			break;
		case R.id.relativeLayout3: {
			Intent i = new Intent(NotificationOnOffActivity.this,
					NotificationListActivity.class);
			i.putExtra("notification_key", 3);
			startActivity(i);
		}
			break;
		case R.id.relativeLayout4: {
			Intent i = new Intent(NotificationOnOffActivity.this,
					NotificationListActivity.class);
			i.putExtra("notification_key", 4);
			startActivity(i);
		}
			break;
		case R.id.relativeLayout5: {
			Intent i = new Intent(NotificationOnOffActivity.this,
					NotificationListActivity.class);
			i.putExtra("notification_key", 5);
			startActivity(i);
		}
			break;
		}
	}

	private void showActionBar()
	{
		// The Handler is created on the UI thread during onCreate, so the Runnable runs there
		// after 1000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run()
			{
				getActionBar().show();
			}
		}, 1000);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
	
			// Same result as Back, except that the action bar is not hidden first.
			case android.R.id.home:
				startActivity(new Intent(NotificationOnOffActivity.this,HomeActivity.class));
				finish();
			    return true;
			default:
				return super.onOptionsItemSelected(item);
			}
	}
	
	@Override	
	public void onBackPressed()
	{
		
		getActionBar().hide();
		startActivity(new Intent(NotificationOnOffActivity.this,HomeActivity.class));
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items; returning true still lets the options menu be displayed.
		return true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The identity check keeps a newer instance, already stored by its own onCreate, from
		// being cleared when an older one is destroyed.
		if (notiOnOffActivity == this)
			notiOnOffActivity = null;
	}
}
