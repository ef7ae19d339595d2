/*
 * Shows the customer's notification history as a list loaded from the server, and lets the user
 * tick rows to mark them read or delete them, or mark or delete every notification through a
 * dialog. Each request is a ServiceCalls GET built from this activity, and its result comes back
 * to onCallComplete. onCallComplete treats an all-digit response as the outcome of an update or
 * delete and reloads the list quietly, while a JSON array response rebuilds the adapter. The
 * ticked message IDs live in mArrSelectedId, which onItemClick fills, getView reads for tick
 * icons, and the action-bar icons join into notificationId before sending.
 */
package com.briverix.eagview;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.NotificationHandlerList;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.DateFormatter;
import com.briverix.eagview.util.Network;
import com.briverix.eagview.util.PasswordCheckPermission;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHandlerActivity extends Activity implements
		ServiceCallInterface, OnItemClickListener {

	/**
	 * Relative path of the history request; onCreate's load appends the customer id to it.
	 */
	String mGetURL = "pumas/getnotificationshistory/?custid=";
	/**
	 * Each request method overwrites this just before it starts a call, so it only ever holds the
	 * most recent URL.
	 */
	String mCompleteURL = "";
	public NotificationHandlerAdapter mNotificationHandlerAdapter;
	ListView mListView;
	/**
	 * These hold values across loop passes in onCallComplete. When an item's field is empty,
	 * "null" or unparseable, that item takes the previous item's value.
	 */
	String mMessageID, mNotificationDate, mNotificationMessage;
	TextView mTxtNoRecord;
	String mUserID;
	SharedPreferences mPrefs;
	/**
	 * Replaced with a fresh list for every JSON array response, then copied into a new adapter.
	 */
	ArrayList<NotificationHandlerList> mNotificationHandlerList;
	AlertClass alert;
	private ProgressDialog mBar;
	ImageView mImgDelete, mImgTick, mImgSelectAll;
	/**
	 * Comma-joined ticked IDs, such as "12,7". The mark-all and delete-all URLs also embed it,
	 * carrying whatever the last tick or delete click left there.
	 */
	private String notificationId;
	String messageID;
	/**
	 * Message IDs of ticked rows, at most 25 because onItemClick stops adding at that count. A
	 * successful update or delete replaces it with an empty list.
	 */
	private ArrayList<String> mArrSelectedId;
	private StringBuilder stringBuilder;
	/**
	 * getView compares row indexes to this to pick the row it selects on a fresh fill.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		actionbar.setDisplayShowTitleEnabled(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_handler);
		mTxtNoRecord = (TextView) findViewById(R.id.tvnotifynorecord);
		mListView = (ListView) findViewById(R.id.lvnotify);
		// The customer id comes from default shared preferences. If it is absent, the empty
		// default makes the history URL end in "custid=".
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mUserID = mPrefs.getString("customer_id", "");
		// The optional "message_ID" extra is kept only for serviceForUpdateBadge's single-message
		// read URL.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("message_ID")) {
				messageID = getIntent().getExtras().getString("message_ID");
			}
		}
		Log.e("TAG--", "i am here");

		/* ProgressBar */
		mBar = new ProgressDialog(NotificationHandlerActivity.this);
		mBar.setMessage("Loading depends on your connection speed");
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources()
						.getColor(android.R.color.white)));
		// The custom action-bar layout supplies the title text and the three icons wired below.
		getActionBar().setCustomView(R.layout.without_logo_action_bar);
		TextView tvTitle = (TextView) getActionBar().getCustomView()
				.findViewById(R.id.textView1);
		mImgDelete = (ImageView) getActionBar().getCustomView().findViewById(
				R.id.imgDelete);
		mImgTick = (ImageView) getActionBar().getCustomView().findViewById(
				R.id.imgTick);
		mImgSelectAll = (ImageView) getActionBar().getCustomView()
				.findViewById(R.id.imgChecked);

		mImgDelete.setVisibility(View.VISIBLE);
		mImgTick.setVisibility(View.VISIBLE);
		mImgSelectAll.setVisibility(View.VISIBLE);

		// The confirm dialog's OK button marks all notifications read and its Cancel button
		// deletes all of them. setCancelable(false) blocks back and outside touches, so only the
		// close icon dismisses it without a request.
		mImgSelectAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dialog_new = new Dialog(
						NotificationHandlerActivity.this);
				dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_new.setContentView(R.layout.dialog_notfication);

				Button btnOk = (Button) dialog_new.findViewById(R.id.btnOk);
				Button btnCancel = (Button) dialog_new
						.findViewById(R.id.btnCancel);
				ImageView btnClose = (ImageView) dialog_new
						.findViewById(R.id.ivdeletestatus);
				TextView txtMessage = (TextView) dialog_new
						.findViewById(android.R.id.title);
				TextView txtGlobalMessage=(TextView)dialog_new.findViewById(R.id.textView1);
				txtGlobalMessage.setText("Do you want to Mark Read/Delete all notifications?");
				btnClose.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_new.dismiss();
					}
				});

				getActionBar().setDisplayShowCustomEnabled(true);

				btnOk.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MarkAllNotification();
						dialog_new.dismiss();
					}
				});
				btnCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						DeleteAllNotification();
						dialog_new.dismiss();
					}
				});
				dialog_new.setCancelable(false);
				dialog_new.show();
			
			}
		});
		
		mImgDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no ticked rows nothing is sent. With IDs "12" and "7", the loop builds
				// "12,7," and the substring drops the final comma to give "12,7".
				if (mArrSelectedId != null && mArrSelectedId.size() > 0) {
					stringBuilder = new StringBuilder();
					for (int i = 0; i < mArrSelectedId.size(); i++) {

						stringBuilder.append(mArrSelectedId.get(i));
						stringBuilder.append(",");

					}
					if (!stringBuilder.toString().isEmpty())
						notificationId = stringBuilder.toString().substring(0,
								stringBuilder.toString().length() - 1);
					else
						notificationId = "";
					serviceForDeleteNotification();
				}

			}
		});

		// Same join as the delete icon, but the joined IDs go to the read-status request instead.
		mImgTick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mArrSelectedId != null && mArrSelectedId.size() > 0) {
					stringBuilder = new StringBuilder();
					for (int i = 0; i < mArrSelectedId.size(); i++) {

						stringBuilder.append(mArrSelectedId.get(i));
						stringBuilder.append(",");

					}
					if (!stringBuilder.toString().isEmpty())
						notificationId = stringBuilder.toString().substring(0,
								stringBuilder.toString().length() - 1);
					else
						notificationId = "";
					serviceForReadNotification();

				}

			}
		});
		// Created before the first load so getView and onItemClick never meet a null list.
		mArrSelectedId = new ArrayList<String>();
		// Both helpers are built only for what their constructors do with this activity; neither
		// instance is kept.
		new PasswordCheckPermission(NotificationHandlerActivity.this);
		new AnnouncementDetails(NotificationHandlerActivity.this,
				(TextView) findViewById(R.id.tvScroll));
		tvTitle.setText("Notifications");
		// First history load, with the bar flag set to true.
		serviceForNotificationHandling(true);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Builds a read-status URL for the single message id passed in the launching intent, shows the
	 * bar, then sends the request.
	 */
	private void serviceForUpdateBadge() {

		mCompleteURL = "pumas/NotificationMarkRead/?messageid=" + messageID;
		Log.e("url", "is:" + mCompleteURL);
		if (Network.isNetworkAvailable(NotificationHandlerActivity.this
				.getBaseContext())) {
			mBar.show();
			new ServiceCalls(NotificationHandlerActivity.this,
					NotificationHandlerActivity.this, mCompleteURL, ServiceCalls.ServerURLType.HUMBHI, true)
					.execute(ServiceCalls.ServerCallType.GET);
		} else {
			alert = new AlertClass(NotificationHandlerActivity.this,
					"No Network Connection");
		}
	}

	/**
	 * isBarShowing is passed straight to ServiceCalls. The reload after a successful update or
	 * delete passes false.
	 */
	private void serviceForNotificationHandling(boolean isBarShowing) {
		mCompleteURL = mGetURL + mUserID;
		if (Network.isNetworkAvailable(NotificationHandlerActivity.this
				.getBaseContext())) {
			Log.e("URL-->", mCompleteURL);
			new ServiceCalls(NotificationHandlerActivity.this,
					NotificationHandlerActivity.this, mCompleteURL, ServiceCalls.ServerURLType.HUMBHI,
					isBarShowing).execute(ServiceCalls.ServerCallType.GET);
		} else {
			alert = new AlertClass(NotificationHandlerActivity.this,
					"No Network Connection");
		}
	}

	/**
	 * Unlike serviceForReadNotification, this adds an "&all" flag, the customer id and an entity
	 * name to the read-status URL.
	 */
	private void MarkAllNotification() {
		 mCompleteURL = "pumas/PumaUpdateNotificationStatus?notificationIds="
				+ notificationId + "&all&custid=" + mUserID + "&entityname=blackbox";
		Log.e("url", "is:" + mCompleteURL);
		if (Network.isNetworkAvailable(NotificationHandlerActivity.this
				.getBaseContext())) {
			mBar.show();
			new ServiceCalls(NotificationHandlerActivity.this,
					NotificationHandlerActivity.this, mCompleteURL, ServiceCalls.ServerURLType.HUMBHI, true)
					.execute(ServiceCalls.ServerCallType.GET);

		} else {
			alert = new AlertClass(NotificationHandlerActivity.this,
					"No Network Connection");
		}
		
	}

	/**
	 * Same shape as MarkAllNotification but aimed at the delete endpoint, and it passes false as
	 * the last ServiceCalls argument.
	 */
	private void DeleteAllNotification() {
		mCompleteURL = "pumas/PumaDeleteNotification?notificationIds="
				+ notificationId + "&all&custid=" + mUserID + "&entityname=blackbox";
		Log.e("url", "is:" + mCompleteURL);
		if (Network.isNetworkAvailable(NotificationHandlerActivity.this
				.getBaseContext())) {
			mBar.show();
			new ServiceCalls(NotificationHandlerActivity.this,
					NotificationHandlerActivity.this, mCompleteURL, ServiceCalls.ServerURLType.HUMBHI, false)
					.execute(ServiceCalls.ServerCallType.GET);
		} else {
			alert = new AlertClass(NotificationHandlerActivity.this,
					"No Network Connection");
		}

	}

	/**
	 * Deletes only the IDs currently joined in notificationId.
	 */
	private void serviceForDeleteNotification() {
		mCompleteURL = "pumas/PumaDeleteNotification?notificationIds="
				+ notificationId;
		Log.e("url", "is:" + mCompleteURL);
		if (Network.isNetworkAvailable(NotificationHandlerActivity.this
				.getBaseContext())) {
			mBar.show();
			new ServiceCalls(NotificationHandlerActivity.this,
					NotificationHandlerActivity.this, mCompleteURL, ServiceCalls.ServerURLType.HUMBHI, false)
					.execute(ServiceCalls.ServerCallType.GET);
		} else {
			alert = new AlertClass(NotificationHandlerActivity.this,
					"No Network Connection");
		}
	}

	/**
	 * Marks read only the IDs currently joined in notificationId, passing true to ServiceCalls.
	 */
	private void serviceForReadNotification() {
		mCompleteURL = "pumas/PumaUpdateNotificationStatus?notificationIds="
				+ notificationId;
		Log.e("url", "is:" + mCompleteURL);
		if (Network.isNetworkAvailable(NotificationHandlerActivity.this
				.getBaseContext())) {
			mBar.show();
			new ServiceCalls(NotificationHandlerActivity.this,
					NotificationHandlerActivity.this, mCompleteURL, ServiceCalls.ServerURLType.HUMBHI, true)
					.execute(ServiceCalls.ServerCallType.GET);
		} else {
			alert = new AlertClass(NotificationHandlerActivity.this,
					"No Network Connection");
		}
	}

	/**
	 * Every request reports here. A null bundle only shows a toast and leaves the bar as it is. A
	 * MESSAGE without "OK" shows the no-record text and an error alert. Otherwise RESPONSE decides
	 * between a reload and a list rebuild.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCallComplete(Bundle output) {
		String mStatus = "";
		if (output == null) {
			Toast("nothing returned");

		} else if (!output.getString("MESSAGE").contains("OK")) {
			if (mBar != null && mBar.isShowing()) {
				mBar.dismiss();
			}
			mTxtNoRecord.setVisibility(View.VISIBLE);
			alert = new AlertClass(NotificationHandlerActivity.this,
					"There was an error connecting to server, Please retry!");
		} else {
			try {
				// Quotes are stripped first, so a response such as "\"3\"" becomes "3" and counts
				// as digits. An empty RESPONSE also passes, because isDigitsOnly returns true for
				// an empty string. This branch stores the is_bar_showing flag, clears the
				// selection and reloads the history.
				if (TextUtils.isDigitsOnly(output.getString("RESPONSE")
						.replace("\"", ""))) {
					Editor edit = mPrefs.edit();
					edit.putBoolean("is_bar_showing", true);
					edit.commit();
					mArrSelectedId = new ArrayList<String>();
					serviceForNotificationHandling(false);
				} else {
					// The array is parsed twice: once here only as a validity test, then again to
					// use it.
					if (isJSONValid(output.getString("RESPONSE"))) {
						JSONArray mJsonArray = new JSONArray(
								output.getString("RESPONSE"));
						mNotificationHandlerList = new ArrayList<NotificationHandlerList>();
						if (mJsonArray.length() > 0) {
							if (mBar != null && mBar.isShowing()) {
								mBar.dismiss();
							}
							for (int i = 0; i < mJsonArray.length(); i++) {
								JSONObject mJson = mJsonArray
										.getJSONObject(i);
								// ResponseStatus holds a JSON object encoded as a string, so it is
								// parsed a second time to read its Status.
								mStatus = new JSONObject(mJson
										.getString("ResponseStatus"))
										.getString("Status");
								// The first item whose Status is not "true" shows the no-record
								// text and returns. Earlier items are dropped and the list keeps
								// its previous adapter.
								if (mStatus.equalsIgnoreCase("true")) {
									// get().toString() accepts a numeric MessageId. A JSON null
									// converts to the text "null", which the second test rejects.
									if (!TextUtils.isEmpty(mJson.get(
											"MessageId").toString())
											&& !mJson.get("MessageId")
													.toString()
													.equalsIgnoreCase("null")) {
										mMessageID = mJson.get("MessageId")
												.toString();
									}
									if (!TextUtils.isEmpty(mJson
											.getString("NotificationMsg"))
											&& !mJson.getString(
													"NotificationMsg")
													.equalsIgnoreCase("null")) {
										mNotificationMessage = mJson
												.getString("NotificationMsg");
									}

									if (!TextUtils.isEmpty(mJson
											.getString("NotificationDate"))
											&& !mJson.getString(
													"NotificationDate")
													.equalsIgnoreCase("null")) {
										// parse reads only the leading text that matches, so
										// trailing fractional seconds are ignored. A failed parse
										// leaves date null, and the item keeps the previous date
										// text.
										SimpleDateFormat formatter = new SimpleDateFormat(
												"yyyy-MM-dd'T'HH:mm:ss");
										Date date = null;
										try {
											date = formatter.parse(mJson.get(
													"NotificationDate")
													.toString());
										} catch (ParseException e) {
											e.printStackTrace();

										}

										if (date != null) {
											mNotificationDate = DateFormatter
													.getCurrentDateTime(
															"EEE, MMM dd yyyy, h:mm a",
															date.getTime(), null,
															-1);
										}

									}
									// A missing TypeId or NotificationRead throws JSONException,
									// which skips to the catch with the list left unbuilt.
									mNotificationHandlerList
											.add(new NotificationHandlerList(
													mMessageID,
													mNotificationMessage,
													mNotificationDate, mJson
															.getString("TypeId"), mJson.getString("NotificationRead")));
								} else {
									mTxtNoRecord.setVisibility(View.VISIBLE);
									return;
								}
							}
							// A new adapter is built for each response, so clear only empties a
							// new, empty adapter before the items are added.
							mNotificationHandlerAdapter = new NotificationHandlerAdapter(
									NotificationHandlerActivity.this,
									R.layout.set_notificationhandlerlistview);
							mNotificationHandlerAdapter.clear();
							mNotificationHandlerAdapter
									.addAll(mNotificationHandlerList);
							mNotificationHandlerAdapter
									.notifyDataSetChanged();
							mListView.setAdapter(mNotificationHandlerAdapter);

						} else {
							// An empty array shows the no-record text over an empty list.
							mNotificationHandlerAdapter = new NotificationHandlerAdapter(
									NotificationHandlerActivity.this,
									R.layout.set_notificationhandlerlistview);
							mNotificationHandlerAdapter.clear();
							mListView.setAdapter(mNotificationHandlerAdapter);
							mTxtNoRecord.setVisibility(View.VISIBLE);
							if (mBar != null && mBar.isShowing()) {
								mBar.dismiss();
							}
						}
					} else {
						if (mBar != null && mBar.isShowing()) {
							mBar.dismiss();
						}
						Toast.makeText(NotificationHandlerActivity.this,
								"Server could not reach , please try again later.",
								Toast.LENGTH_SHORT).show();
					}

				}
			} catch (JSONException e) {

				// Any JSON failure in these branches ends with the no-record text shown.
				mTxtNoRecord.setVisibility(View.VISIBLE);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only for text that parses as a JSON array, so a JSON object or plain text
	 * returns false.
	 */
	public boolean isJSONValid(String test) {
		try {
			new JSONArray(test);
		} catch (JSONException ex) {
			return false;

		}
		return true;
	}

	/**
	 * Inside this method, Toast.makeText still resolves to the widget class, since a method name
	 * does not hide a type name.
	 */
	private void Toast(String message) {
		Toast.makeText(NotificationHandlerActivity.this, message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Inner adapter that reads the activity's mArrSelectedId, mListView and position while binding
	 * rows.
	 */
	public class NotificationHandlerAdapter extends
			ArrayAdapter<NotificationHandlerList> {
		Context context;

		public NotificationHandlerAdapter(Context context, int mResourceId) {
			super(context, mResourceId);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater inflater;
			inflater = (LayoutInflater) getApplicationContext()
					.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			{
				// A new row is inflated and its child views cached in a ViewHolder tag. A recycled
				// row reuses that holder, so every field below must be reset for the new item.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(
							R.layout.set_notificationhandlerlistview, parent,
							false);
					holder.mTxtMessage = (TextView) convertView
							.findViewById(R.id.tvnotifymsg);
					holder.mTxtDate = (TextView) convertView
							.findViewById(R.id.tvnotifydate);
					holder.mTxtNotifacationType = (TextView) convertView
							.findViewById(R.id.textView1);
					holder.mImgnotification = (ImageView) convertView
							.findViewById(R.id.imageview1);
					holder.mLayout = (RelativeLayout) convertView
							.findViewById(R.id.LinearLayout1);
					holder.mImgTick = (ImageView) convertView.findViewById(R.id.imgTick);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				NotificationHandlerList notificationList = getItem(position);
				holder.mTxtMessage.setText(notificationList
						.getmNotificationMessage());
				holder.mTxtDate.setText(notificationList.getmNotificationDate());
				// TypeId must be numeric text; anything else makes parseInt throw
				// NumberFormatException while binding.
				int Typeid = Integer.parseInt(notificationList.getTypeId());
				String status=notificationList.getNotificationRead();
				// An empty read status leaves whatever background the recycled row or layout
				// already had.
				if(!TextUtils.isEmpty(status)){
					if (status.equalsIgnoreCase("Read")) {
						holder.mLayout.setBackgroundResource(R.drawable.listview_layoutbackground);
					}else{
					holder.mLayout
					.setBackgroundResource(R.drawable.unread_notification_bg);
					}
				}

				// A recycled row shows the tick of the row it now holds.
				holder.mImgTick.setVisibility(mArrSelectedId.contains(notificationList
						.getmMessageID()) ? View.VISIBLE : View.GONE);
				// Only a fresh fill that starts at the activity's position field (never changed from
				// 0) sets the selection there, so scrolling is not sent back to the top.
				if (position == NotificationHandlerActivity.this.position
						&& mListView.getChildCount() == 0) {
					mListView.setSelection(NotificationHandlerActivity.this.position);
					mListView.requestFocus();
				}
				// Type ids with no case here leave the label and icon from the recycled row or
				// layout unchanged.
				switch (Typeid) {
				case 1:
					holder.mTxtNotifacationType.setText("Geofence");
					holder.mImgnotification
							.setBackgroundResource(R.drawable.geofenceoff);
					break;
					
				case 2:
					holder.mTxtNotifacationType.setText("Over-speed");
					holder.mImgnotification
							.setBackgroundResource(R.drawable.overspeed0ff);
					break;

				case 68:
					holder.mTxtNotifacationType.setText("OverStoppage");
					holder.mImgnotification
							.setBackgroundResource(R.drawable.overstop);
					break;
				case 70:
					holder.mTxtNotifacationType.setText("IgnitionOn");
					holder.mImgnotification
							.setBackgroundResource(R.drawable.dailylocoff);
					break;
				case 78:
					holder.mTxtNotifacationType
							.setText("Service Request(Complaint)");
					holder.mImgnotification
							.setBackgroundResource(R.drawable.service_request);
					break;
				case 9:
					holder.mTxtNotifacationType
							.setText("Main Battery Disconnection");
					holder.mImgnotification
							.setBackgroundResource(R.drawable.battery_disconnectionoff);
					break;

				case 99:
					holder.mTxtNotifacationType
							.setText("Vehicle Service Reminder");
					holder.mImgnotification
							.setBackgroundResource(R.drawable.repair_maintainance);
					break;

				case 100:
					holder.mTxtNotifacationType
							.setText("Vehicle Document Reminder");
					holder.mImgnotification
							.setBackgroundResource(R.drawable.vehicle_document);
					break;
					
				case 101:
					holder.mTxtNotifacationType
							.setText("Employee Contract Over Reminder");
					holder.mImgnotification
							.setBackgroundResource(R.drawable.manage_orders);
					break;
					
				case 102:
					holder.mTxtNotifacationType
							.setText("Driver Doc Renewal Reminder");
					holder.mImgnotification
							.setBackgroundResource(R.drawable.driver_document);
					break;
					
				case 103:
					holder.mTxtNotifacationType
							.setText("Fuel Alert");
					holder.mImgnotification
							.setBackgroundResource(R.drawable.fuel_alert);
					break;
				}

			}
			return convertView;

		}

		/**
		 * Holds one row's looked-up child views so rebinding skips the findViewById calls.
		 */
		private class ViewHolder {
			TextView mTxtMessage, mTxtDate;
			TextView mTxtNotifacationType;
			ImageView mImgnotification;
			RelativeLayout mLayout;
			ImageView mImgTick;

		}
	}

	/**
	 * The home arrow always opens HomeActivity and finishes this screen, whatever the user type.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			startActivity(new Intent(this, HomeActivity.class));
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * super.onBackPressed finishes this activity first, and then a sub user is sent to ParentHome
	 * and other users to HomeActivity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (LogInActivity.prefs.getBoolean("is_sub_user", false)) {
			startActivity(new Intent(this, ParentHome.class));
		} else {
			startActivity(new Intent(this, HomeActivity.class));
			finish();
		}
	}

	/**
	 * Returns true without inflating anything, so the options menu is empty and only the home
	 * arrow acts.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicking a row toggles its tick; the visibility of the row's own tick icon decides the
		// action, and getView keeps it in step with mArrSelectedId.
		NotificationHandlerList list = mNotificationHandlerAdapter
				.getItem(position);
		list.getNotificationRead();
		String mMessageId = list.getmMessageID();
		stringBuilder = new StringBuilder();
		// Once 25 IDs are held, any click, even one on a ticked row, only shows the toast.
		if (mArrSelectedId.size() < 25) {

			// A hidden tick adds the ID and shows the tick along with both action icons. A visible
			// tick removes the ID if present and hides the tick.
			if (view.findViewById(R.id.imgTick).getVisibility() == View.GONE) {
				stringBuilder = new StringBuilder();

				mArrSelectedId.add(mMessageId);
				view.findViewById(R.id.imgTick).setVisibility(View.VISIBLE);
				mImgDelete.setVisibility(View.VISIBLE);
				mImgTick.setVisibility(View.VISIBLE);
			} else {
				if (mArrSelectedId.contains(mMessageId)) {
					mArrSelectedId.remove(mMessageId);
				}
				view.findViewById(R.id.imgTick).setVisibility(View.GONE);
			}

		} else {

			Toast.makeText(NotificationHandlerActivity.this,
					"You can select maximum 25 notifications",
					Toast.LENGTH_SHORT).show();

		}

	}
}
