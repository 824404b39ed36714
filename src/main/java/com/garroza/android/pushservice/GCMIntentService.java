/*
 * Receives GCM callbacks and turns them into Unity messages and status-bar notifications. A push
 * message is broadcast locally, shown as a notification only when the app is not in the
 * foreground, and its customBody is forwarded to the Unity callback. Registration ids go to the
 * register callback instead. The notification's title, icons, lights, sound, vibration and flags
 * are read from ServiceContext, where -1 marks a setting as unset so the system default is used.
 */
package com.garroza.android.pushservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.IOException;
import java.io.InputStream;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Read only in the constructor, so a new value set through PushService takes effect for
	 * service instances created afterwards.
	 */
	public static String projectNo = "1";
	public static int msgCount = 0;
	public static String notificationMessage = "";
	String TAG = "PushService";

	// Passes the GCM project number to the base service
	public GCMIntentService() {
		super(projectNo);
	}

	// Notify That onError has been called
	@Override
	protected void onError(Context context, String errorId) {
		// Logs the GCM error id only; no callback reaches Unity.
		Log.i(TAG, "Device registered: regId = " + errorId);
	}

	// On Message Recieved
	@Override
	protected void onMessage(Context context, Intent intent) {

		Bundle extras = intent.getExtras();
		String message = (String)extras.get("message");
		
		// Unity receives customBody, not message; when customBody is absent it gets an empty
		// string.
		String body = "";
		String customBody = (String)extras.get("customBody");
		if (customBody != null)
		{
			Log.i(TAG, "Recievied CustomBody "+customBody);
			body = customBody;
		}

		Log.i(TAG, "Received message " + message);

		// Set Notification Message
		notificationMessage = message;
		// Notify Receiver
		displayMessage(context, message);

		boolean inForeGround = false;

		try {
			ForegroundCheckTask task = new ForegroundCheckTask();
			// get() blocks this callback until the task finishes. Any failure leaves inForeGround
			// false, so the notification is shown.
			inForeGround = task.execute(context).get();
		} catch (Exception e) {

		}

		if (!inForeGround) {
			// Only Notify if application is not in foreground
			if (message != null) {
				generateNotification(context, message);
			}
		}
		
		try {
			// Runs whether or not a notification was shown.
			PushService.messageReceived(body,
					ServiceContext.instance(context).getCallBackMessage(),
					ServiceContext.instance(context).getGameObject());
		} catch (Exception e) {
			Log.e("MLab Exception", e.getMessage());
		}

	}

	// When all messages deleted from Google Push Notification Service
	@Override
	protected void onDeletedMessages(Context context, int total) {

		// Unlike onMessage, this skips the foreground check and always posts a notification.
		Log.i(TAG, "Received deleted messages notification");
		// The count is joined with no space, e.g. total 3 gives "3Message deleted ".
		String message = total + "Message deleted ";

		// Notify Receiver
		displayMessage(context, message);

		// Notify Status Bar
		generateNotification(context, message);
	}


	// Registered with GCM
	@Override
	protected void onRegistered(Context context, String registrationId) {

		Log.i(TAG, "Device registered: regId = " + registrationId);

		// Forwards the new id to the same Unity register callback that registerOnGCM uses for an
		// id that is already stored.
		PushService.messageReceived(registrationId,
				ServiceContext.instance(context).getCallBackRegister(),
				ServiceContext.instance(context).getGameObject());

	}

	// Unregistered from GCM
	@Override
	protected void onUnregistered(Context context, String regId) {

		Log.i(TAG, "onUnregistered " + regId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private void generateNotification(Context context, String message) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Setup Intent to go to Main Activity and Beging Flags to Launch Activity
		Intent notificationIntent;
		
		try {
			notificationIntent = getIntent(context);
		} catch (Exception e) {
			Log.i("PushService", "Failed to get intent: " + e);
			notificationIntent = null;
		}
		if (notificationIntent == null) {
			notificationIntent = new Intent();
		}
		// These flags bring an existing activity to the front instead of stacking a new copy. A
		// fallback empty Intent, when there is no launch activity, opens nothing specific.
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Intent Action That Loads `On Click`
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Construct Notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setContentText(message).setContentIntent(intent);

		// setupNotifications returns DEFAULT_ALL minus the bits for any custom lights, sound or
		// vibration.
		int defaults = setupNotifications(mBuilder,context);
		
		// Extract Notification
		Notification notification = mBuilder.build();
		// Assigned after build() so these defaults replace whatever the builder set.
		notification.defaults = defaults;

		// The fixed id 11 makes each new notification replace the previous one instead of
		// stacking.
		notificationManager.notify(11, notification);

	}
	
	
	/**
	 * Applies every ServiceContext setting to the builder and returns the defaults mask for the
	 * caller to set on the built Notification. Each custom light, sound or vibration clears its
	 * bit from DEFAULT_ALL. Because DEFAULT_ALL has every bit set and each bit is toggled at most
	 * once, XOR acts as a clear. Example: custom sound and vibration give DEFAULT_ALL ^
	 * DEFAULT_SOUND ^ DEFAULT_VIBRATE, so default lights stay on.
	 */
	public int setupNotifications(NotificationCompat.Builder notification,Context context) {
		
		int defaults = Notification.DEFAULT_ALL;
		
		
		
		// With no stored title, the Unity game object name is shown as the title.
		if (ServiceContext.instance(context).getNotificationTitle() != null)
		{
			notification.setContentTitle(ServiceContext.instance(context).getNotificationTitle());
		}
		else {
		
			notification.setContentTitle(ServiceContext.instance(context).getGameObject());
			
		}
		
		if (ServiceContext.instance(context).getLargeIcon() != null)
		{
			
			
			notification.setLargeIcon(getBitmapFromAssets(context,ServiceContext.instance(context).getLargeIcon()));
			
			
		}

		
		// -1 means no icon was stored. Both branches set a small icon, falling back to the system
		// info icon.
		if (ServiceContext.instance(context).getSmallIcon() != -1)
		{
			notification.setSmallIcon(ServiceContext.instance(context).getSmallIcon());
		}
		else {
			notification.setSmallIcon(android.R.drawable.ic_dialog_info);
		}
		
		
		if (ServiceContext.instance(context).getLight() != -1){
			
			notification.setLights(ServiceContext.instance(context).getLight(), ServiceContext.instance(context).getLightOn(), ServiceContext.instance(context).getLightOff());
			defaults = defaults ^ Notification.DEFAULT_LIGHTS;
		}
		

		if (ServiceContext.instance(context).getPriority() != -1)
		{
			notification.setPriority(ServiceContext.instance(context).getPriority());
		}
		
		if (ServiceContext.instance(context).getProgressMax() != -1)
		{
			notification.setProgress(ServiceContext.instance(context).getProgressMax(), ServiceContext.instance(context).getProgress(), ServiceContext.instance(context).getProgressIndetermintate());
		}
		
		// A stored sound replaces the default sound; the stream type is passed only when one was
		// stored.
		if (ServiceContext.instance(context).getSound(context) != null){
			
			
			if (ServiceContext.instance(context).getSoundType() != -1)
			{
				notification.setSound(ServiceContext.instance(context).getSound(context), ServiceContext.instance(context).getSoundType());
			}
			else {
				
				notification.setSound(ServiceContext.instance(context).getSound(context));
			}
			
			defaults = defaults ^ Notification.DEFAULT_SOUND;
		}
		
		if (ServiceContext.instance(context).getVibrate() != null){
			
			notification.setVibrate(ServiceContext.instance(context).getVibrate());
			defaults = defaults ^ Notification.DEFAULT_VIBRATE;
		}
		
		// With no stored time, the builder keeps its own timestamp.
		if (ServiceContext.instance(context).getWhen() != -1L){
			notification.setWhen(ServiceContext.instance(context).getWhen());
		}
		
		notification.setAutoCancel(ServiceContext.instance(context).getAutoCancel());
		notification.setOngoing(ServiceContext.instance(context).getOngoing());
		notification.setOnlyAlertOnce(ServiceContext.instance(context).getOnlyAlertOnce());
		
		
		return defaults;
		
	}
	
	/**
	 * Loads an asset image and scales it to the large-icon size. Assets and dimensions come from
	 * this service's own resources; the context argument supplies only display metrics. After
	 * Honeycomb the system large-icon dimensions are used. Before it, the size is 64 pixels scaled
	 * by density/160, e.g. DENSITY_HIGH 240 gives 64*240/160 = 96, and an unlisted density falls
	 * back to 64. An IOException while opening the asset returns null.
	 */
	public Bitmap getBitmapFromAssets(Context context, String asset) {
		
		
		AssetManager assetManager = getAssets();
		
		InputStream istr;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(asset);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();

			Resources res = context.getResources();
			
			int width;
			int height;
			
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
				
				width = (int)getResources().getDimension(android.R.dimen.notification_large_icon_width);
				height = (int)getResources().getDimension(android.R.dimen.notification_large_icon_height);
			}
			else {
				
				Log.i("PushService", "Display Metrics: " + res.getDisplayMetrics().densityDpi);
				
				switch(res.getDisplayMetrics().densityDpi) {

				case DisplayMetrics.DENSITY_LOW: //120
					height = 48;
					width = height;
					break;

				case DisplayMetrics.DENSITY_MEDIUM: //160
					height = 64;
					width = height;
					break;

				case DisplayMetrics.DENSITY_HIGH: //240
					height = 96;
					width = height;
					break;

				case DisplayMetrics.DENSITY_XHIGH:	//320
					height = 128;
					width = height;
					break;

				case DisplayMetrics.DENSITY_XXHIGH://480
					height = 192;
					width = height;
					break;

				default:
					height = 64;
					width = height;
					break;
				} 
			}
			
			
			// filter false selects nearest-neighbour scaling.
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
			

		} catch (IOException e) {

			e.printStackTrace();
			

		}
		

		return bitmap;
	}
	

	// Reads the activity name from the service's onMessageOpen meta-data
	public String getActivityName() {
		
		
		// Reads the onMessageOpen string from this service's own manifest entry. Any failure,
		// including an entry with no meta-data, is logged and yields null.
		String activityName = null;

		ComponentName cn = new ComponentName(this, this.getClass());
		try {
			ServiceInfo info = getPackageManager().getServiceInfo(cn,
					PackageManager.GET_META_DATA);

			Bundle mBundle = info.metaData;
			activityName = mBundle.getString("onMessageOpen");

			Log.i("PushService", "Attempt to get Activity name: " + activityName);

		} catch (Exception e) {
			Log.i("PushService", "Fauled to Get Activity Name: " + e);
		}
		
		return activityName;
	}

	// Get Launch Activity
	public Intent getIntent(Context context) {
		Intent launchIntent = null;
		
		try {
			// Null when the package has no launcher activity; an exception also leaves it null.
			launchIntent = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		} catch (Exception e) {
			Log.i("PushService", "Fauled to Get Intent: " + e);
		}
		return launchIntent;
		

	}

	// Notify Reciever of Incoming Message

	public static void displayMessage(Context context, String message) {

		// Receivers must register for this exact ServiceConstants action. The text travels under
		// the NotificationMessage extra key.
		Intent intent = new Intent(ServiceConstants.DisplayMessageAction);
		intent.putExtra(ServiceConstants.NotificationMessage, message);
		context.sendBroadcast(intent);

	}

}
