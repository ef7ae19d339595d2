/*
 * Shows the Camera Images screen with a white custom action bar and reads the stored customer id
 * when created. The home button and the back key both open HomeActivity and finish this screen, so
 * it is not left on the back stack.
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
import android.widget.TextView;

import com.briverix.eagview.HomeActivity;
import com.briverix.eagview.R;

public class CameraImagesReportActivity extends Activity {
	private ActionBar actionBar;
	private SharedPreferences prefs;
	private String mUserID;
	
	  @Override
	    protected void onCreate(@Nullable Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        actionBar = getActionBar();
			// Hidden first so that the isShowing check below passes and the custom bar gets
			// configured.
			actionBar.hide();
	        setContentView(R.layout.activity_distance_report);
	     	prefs = PreferenceManager.getDefaultSharedPreferences(this);
			mUserID=prefs.getString("customer_id", "");
	        
			
			if (!getActionBar().isShowing()) 
			{
					getActionBar().show();
					getActionBar().setDisplayShowTitleEnabled(true);
					getActionBar().setDisplayShowCustomEnabled(true);
					getActionBar().setCustomView(R.layout.without_logo_action_bar);
					((TextView) getActionBar().getCustomView().findViewById(R.id.textView1)).setText("Camera Images");
					getActionBar().setHomeButtonEnabled(true);
					getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
			}
	    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Opens HomeActivity directly rather than returning to the previous screen. Every
			// other item goes to the default handler.
			Intent i = new Intent(this, HomeActivity.class);
			startActivity(i);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		getActionBar().hide();
		Intent i = new Intent(this, HomeActivity.class);
		startActivity(i);
		finish();
	}
}
