/*
 * Runs the dashboard shown after login: icon taps open the live status, map or notification
 * screens, and a logo tap shows the app version. The single onCallComplete callback handles three
 * server calls: the trial and expiry check started in onCreate, the logout request sent by logOut
 * and the re-login sent through Authenticateuser. The badgeCounter flag, cleared by logOut, tells
 * the callback that a bare "1" reply means the logout went through. Session data lives in default
 * SharedPreferences; onCreate reads the customer id, and the callback and logout paths rewrite or
 * remove the login keys before sending the user to LogInActivity.
 */
package com.briverix.eagview;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.Network;

import org.json.JSONException;
import org.json.JSONObject;

public class ParentHome extends Activity implements View.OnClickListener,ServiceCallInterface {

	ImageView mImgLiveStatus, mImgLogOut, mImgLogo,mImgSettings,
	mImgRoutePlayBack,mImgDailyReports,mImgMap,mImgPayments,mImgServiceRequest,mImgNotifications;
	SharedPreferences mPrefs;
	
	TextView mTxtNotificationText;
	ActionBar actionBar;
	RelativeLayout mRelativeLayout;
	String mUserID,Announcement;
	AlertClass alert;
	JSONObject response ,result;
	/**
	 * True until logOut runs; read only in onCallComplete to recognise a logout reply.
	 */
	Boolean badgeCounter=true;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The action bar is fetched and hidden before super.onCreate and setContentView; the
		 // later calls only style it.
		 actionBar=getActionBar();
		 actionBar.hide();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parent_dash);

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mUserID=mPrefs.getString("customer_id", "");		
		
		getActionBar().setDisplayShowTitleEnabled(false);
		
		 getActionBar().setBackgroundDrawable(
				 new ColorDrawable(getResources().getColor(android.R.color.white)));

		mImgLiveStatus = (ImageView) findViewById(R.id.imglivestatus);
		mImgMap=(ImageView)findViewById(R.id.imgmap);
		mImgLogOut = (ImageView) findViewById(R.id.imglogout);
		mImgLogo=(ImageView)findViewById(R.id.imageview1);
		mTxtNotificationText=(TextView)findViewById(R.id.textView1);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		mRelativeLayout.setOnClickListener(this);
		
		
		new AnnouncementDetails(this, (TextView)findViewById(R.id.tvScroll));
		
		// Starts the expiry check with this activity as the callback, so its result arrives in
		// onCallComplete.
		LogInActivity.CallServiceToCheckTrialOrExpiredUser(this, this, mUserID, true);
		// Treats both an empty id and the literal text "null" as not logged in; the dialog can
		// only be left with OK, which clears is_user_login and opens LogInActivity.
		if(TextUtils.isEmpty(mUserID)||mUserID.equalsIgnoreCase("null"))
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(ParentHome.this); 
			TextView textMessage = new TextView(ParentHome.this);
			textMessage.setText("Please Log in to continue.");
			textMessage.setTextSize(16);
			textMessage.setPadding(0, 20, 0, 0);
			textMessage.setGravity(Gravity.CENTER);
			builder.setView(textMessage);

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					SharedPreferences.Editor editor = mPrefs.edit();
					editor.putBoolean("is_user_login", false);
					editor.commit();
					startActivity(new Intent(getApplicationContext(),LogInActivity.class));
					finish();
					dialog.dismiss();
				}
			});	
			
			final AlertDialog alertDialog = builder.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
		mImgLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(ParentHome.this); 
				String versionName = null;
				builder.setTitle("");
				try {
					// If the lookup fails, versionName stays null and the message shows the text
					// "null".
					versionName= getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				TextView textMessage = new TextView(ParentHome.this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(20, 10, 0, 0);
				textMessage.setLayoutParams(layoutParams);
				textMessage.setText("Version :"+versionName+"\n"+"© Northwind Systems Inc. All Rights Reserved");
				textMessage.setGravity(Gravity.CENTER_HORIZONTAL);
				builder.setView(textMessage);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});	
				builder.show();
			
				
			}
		});
		
		
		mImgLiveStatus.setOnClickListener(this);
		mImgMap.setOnClickListener(this);
		mImgLogOut.setOnClickListener(this);
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Adds one item with id 1, which onOptionsItemSelected routes to the live status screen.
		MenuItem item = menu.add(0, 1, 1, "");
		item.setIcon(R.drawable.bar);
		item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;

	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case 1: {
			Intent i = new Intent(ParentHome.this,LiveStatusActivityNewParent.class);
			startActivity(i);
			finish();

			return true;
		}

		// Id 2 is consumed without any action.
		case 2: {
			return true;
		}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		
		// Grows the tapped icon from zero to full size around its centre over 500 ms, overshooting
		// slightly at the end.
		final ScaleAnimation scal = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scal.setDuration(500);

		scal.setInterpolator(new OvershootInterpolator());
		
		// Stays null for the logout icon, so that tap neither navigates nor finishes here; the
		// reply to logOut arrives in onCallComplete.
		Intent goToNewActivity = null;
		switch (v.getId()) {
		
			case R.id.relativeLayout1:
				goToNewActivity = new Intent(ParentHome.this,
						NotificationHandlerActivity.class);
				break;
				
			case R.id.imglivestatus:
					mImgLiveStatus.startAnimation(scal);
					goToNewActivity = new Intent(ParentHome.this,LiveStatusActivityNewParent.class);
					break;
			
			case R.id.imgmap:
				mImgMap.startAnimation(scal);
				 goToNewActivity = new Intent(ParentHome.this,LocationOnMapActivity.class);					
				
				break;
				
			case R.id.imglogout:
				mImgLogOut.startAnimation(scal);
				logOut();					
				break;
		}
		if (goToNewActivity != null) 
		{
			startActivity(goToNewActivity);
			// Finishing after each navigation means Back from the new screen does not return to
			// this instance.
			finish();
		}
	}
	
	
	/**
	 * Removes each session key listed here and opens LogInActivity with NEW_TASK and CLEAR_TASK,
	 * which empties the task's back stack so Back cannot return to the dashboard.
	 */
	private void callToLogOutFunction()
	{
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.remove("customer_type");
		editor.remove("is_user_login");
		editor.remove("customer_id");
		editor.remove("is_bar_showing");
		editor.remove("custkey");
		editor.remove("is_sub_user");
		editor.commit();
		Intent intent = new Intent(ParentHome.this, LogInActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	@Override
	public void onCallComplete(Bundle output) 
	{
		
        // A null bundle only shows a toast; no preference or screen changes.
        if (output == null)
        {
        	Toast.makeText(ParentHome.this, "nothing returned", Toast.LENGTH_SHORT).show();
            return;
        }else{
        	
        	if (output.getString("MESSAGE").equalsIgnoreCase("OK")) {
				try {

					// Only a RESPONSE that parses as a JSON object takes this branch; other text
					// falls through to the checks below in order: logout reply, expiry, then
					// re-login.
					if (isJSONValid(output.getString("RESPONSE"))) {
						JSONObject mJsonObject = new JSONObject(output.getString("RESPONSE"));

						JSONObject mJSONObject = new JSONObject(
								mJsonObject.getString("ResponseStatus"));
						if (mJSONObject.getString("Status").equalsIgnoreCase("true")) {
							// An empty or literal "null" announcement leaves the stored text and
							// the ticker as they are; otherwise the text is saved under
							// announcement_details and a new AnnouncementDetails is built on the
							// same ticker view.
							if (!TextUtils.isEmpty(mJsonObject
									.getString("Announcement"))
									&& !mJsonObject.getString("Announcement")
											.equalsIgnoreCase("null")) {

								Announcement = mJsonObject
										.get("Announcement")
										.toString();
								mPrefs.edit()
										.putString("announcement_details",
												Announcement).commit();
								new AnnouncementDetails(
										ParentHome.this,
										(TextView) findViewById(R.id.tvScroll));
							}
						}
						else
						{
							// Any Status other than "true" clears is_bar_showing and shows a
							// password-changed dialog whose OK starts a server logout.
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putBoolean("is_bar_showing", false);
							editor.commit();
							final AlertDialog.Builder builder = new AlertDialog.Builder(ParentHome.this); 
							final TextView textMessage = new TextView(ParentHome.this);
							textMessage.setMovementMethod(LinkMovementMethod.getInstance());
							builder.setCancelable(false);
							textMessage.setText(Html.fromHtml("Dear Customer, Your password has been changed.Please log in with new password to continue."));
							textMessage.setTextSize(16);
							textMessage.setPadding(0, 20, 0, 0);
							textMessage.setGravity(Gravity.CENTER);
							builder.setView(textMessage);

							final TextView titlebbg = new TextView(ParentHome.this);
							titlebbg.setText("Message !");
							titlebbg.setTextSize(17);
							titlebbg.setPadding(0, 10, 0, 0);
							titlebbg.setGravity(Gravity.CENTER);

							builder.setCustomTitle(titlebbg);
							builder.setCancelable(true);
							builder.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											
											logOut();
											
										}
									});
							final AlertDialog alertDialog = builder.create();
							// Setting this on the created dialog overrides both builder settings,
							// so the dialog can only be closed with OK.
							alertDialog.setCancelable(false);
							alertDialog.show();
						}

					} else if (! badgeCounter
							&& output.getString("RESPONSE").equalsIgnoreCase("1")) {
						callToLogOutFunction();
					} else if (output.getString("RESPONSE").contains("EXPIRED")) {
						SharedPreferences.Editor editor = mPrefs.edit();
						editor.putBoolean("is_bar_showing", false);
						editor.commit();
						final AlertDialog.Builder builder = new AlertDialog.Builder(ParentHome.this); 
						final TextView textMessage = new TextView(ParentHome.this);
						textMessage.setMovementMethod(LinkMovementMethod.getInstance());
						builder.setCancelable(false);
						textMessage.setText(Html.fromHtml("Dear Customer, The Northwind App has been expired. To purchase kindly visit <a  href=https://www.northwind-systems.example/> www.northwind-systems.example</a>"));
						textMessage.setTextSize(16);
						textMessage.setPadding(0, 20, 0, 0);
						textMessage.setGravity(Gravity.CENTER);
						builder.setView(textMessage);

						builder.setCancelable(true);
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										SharedPreferences.Editor editor = mPrefs.edit();
										editor.putBoolean("is_user_login", false);
										editor.commit();
										startActivity(new Intent(getApplicationContext(),LogInActivity.class));
										finish();
										dialog.dismiss();

									}
								});
						final AlertDialog alertDialog = builder.create();
						alertDialog.setCancelable(false);
						alertDialog.show();
					} else {
						// Session no longer valid: log in again with the stored credentials
						if (Network.isNetworkAvailable(ParentHome.this)) {
							// The stored user name and password default to empty strings. The
							// password goes out twice, once through LogInActivity.encrptPassword
							// and once URI-encoded as clearpass, and this activity is again the
							// callback.
							String custId = mPrefs.getString("user_name", "");
							String custPwd = mPrefs.getString("pass_word", "");
							String encuserPwd = LogInActivity
									.encrptPassword(custPwd);
							String serv = "user/blackboxlogin/?userid=" + Uri.encode(custId)
									+ "&password=" + encuserPwd + "&clearpass="
									+ Uri.encode(custPwd);
							LogInActivity.Authenticateuser(serv, ParentHome.this,
									ParentHome.this, false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {

				// Shown when MESSAGE is anything other than OK, ignoring case.
				alert = new AlertClass(ParentHome.this,"There was an error connecting to server, Please retry!");
			}
        }
	}
	
	/**
	 * Returns true only when the text parses as a JSON object; a JSON array or plain text gives
	 * false.
	 */
	public boolean isJSONValid(String test) {
		try {
			new JSONObject(test);

		} catch (JSONException ex) {

			return false;
		}
		return true;
	}
	
	public void logOut(){
		// Cleared before the request so that onCallComplete reads the reply as a logout; nothing
		// in this class sets it back to true.
		badgeCounter=false;
		// The customer id is appended without URI encoding.
		String service = "report/LogOutforAndroid/?custid=" + mUserID;
		if(Network.isNetworkAvailable(ParentHome.this))
		{	
			new ServiceCalls(ParentHome.this, ParentHome.this, service, ServiceCalls.ServerURLType.HUMBHI,true).execute(ServiceCalls.ServerCallType.GET);
		}else{
			// Without a network no request is sent, yet badgeCounter stays false.
			alert = new AlertClass(ParentHome.this,"No Network Connection");
		}
	}
	
}
