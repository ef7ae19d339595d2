/*
 * Builds the home screen. It hides the action bar and asks Config for a registration id, with
 * itself as the callback; getGcmId stores the id when it arrives. It then picks a landscape or
 * portrait layout and, on KITKAT and later, requests the account permissions if they are not yet
 * granted. Finally it reads the customer id from the default preferences and looks up four image
 * views.
 */
package com.briverix.eagview;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverix.eagview.list.MainList;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.Config;
import com.briverix.eagview.util.PermissionUtils;

import java.util.ArrayList;

/**
 * Home screen of the app
 *
 */
public class HomeActivityNew extends Activity implements Config.gcmIdInterface {

	// DEVICE_SDK_INT value is the device build version
	public static final int DEVICE_SDK_INT = Build.VERSION.SDK_INT;

	String index, versionName, Announcement, strIconsCode, formattedDate, gcmId;
	Boolean badgeCounter;
	AlertClass alert;
	SharedPreferences mPrefs;
	String mUserID;
	ActionBar actionBar;
	boolean activeElse;
	LinearLayout.LayoutParams llp;
	private ProgressDialog mBar, pDialog;
	ScaleAnimation scale1;
	private ArrayList<MainList> arrMainList;
	ImageView mImgLiveStatus, mImgDailyReports, mImgSettings, mImgPayments, mImgServiceRequest, mImgRoutePlayBack, mImgMap,
			mImgNotifications, mImgLogOut, mImgLogo, mSignoutLogo;
	TextView mTxtNotificationText;

	RelativeLayout mRelativeLayout;
	LinearLayout mLayoutImages, mLayoutImages2, mLayoutImages3, mLayoutImages4;

	ImageView mImgSignOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		actionBar = getActionBar();
		actionBar.hide();

		super.onCreate(savedInstanceState);

		Log.e("TAG", "I am in new class");

		// The id arrives later through getGcmId, which stores it in gcmId.
		Config.getRegId(HomeActivityNew.this, this);

		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		
		// Landscape uses activity_land_home with weight 2 in llp, and portrait uses
		// activity_home_new with weight 1, so the assignment above is replaced in both cases.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			setContentView(R.layout.activity_land_home);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

		}
		else
		{
			setContentView(R.layout.activity_home_new);
			llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

					
		}
		
		
		// versionName stays null if the package lookup fails.
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		

		// The dialog is built but not shown here. setCancelable(false) keeps back presses from
		// dismissing it once it is shown.
		mBar = new ProgressDialog(this);
		mBar.setMessage("Loading depends on your connection speed.");
		mBar.setCancelable(false);

		

		// Both rationale branches request at once, so the request is made whenever the permissions
		// are missing on these versions.
		if (DEVICE_SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (!PermissionUtils.checkPermissions(this, PermissionUtils.PERMISSIONS_ACCOUNT)) {
				if (PermissionUtils.shouldShowRationale(this, PermissionUtils.PERMISSIONS_ACCOUNT)) {
					requestPermissions();
				} else {
					requestPermissions();
				}
			}
		}

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mUserID = mPrefs.getString("customer_id", "");

		
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));

		mImgLiveStatus = (ImageView) findViewById(R.id.imglivestatus);
		mImgMap = (ImageView) findViewById(R.id.imgmap);
		
		mImgLogOut = (ImageView) findViewById(R.id.imglogout);
				
		mImgLogo = (ImageView) findViewById(R.id.imageview1);

	}

	private void requestPermissions() {

		// Asks for PermissionUtils.PERMISSIONS_ACCOUNT under request code
		// PermissionUtils.REQUEST_ACCOUNT.
		ActivityCompat.requestPermissions(this, PermissionUtils.PERMISSIONS_ACCOUNT, PermissionUtils.REQUEST_ACCOUNT);

	}

	@Override
	public void getGcmId(String mgcmId) {
		gcmId = mgcmId;
	}

}
