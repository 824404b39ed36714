/*
 * Singleton facade that Unity calls to register the device with GCM and to configure
 * notifications. Each setter screens out an empty or zero value and otherwise hands it to
 * ServiceContext, which GCMIntentService reads back when it builds a notification.
 * registerForNotification stores the Unity callback names first, then either starts GCM
 * registration or sends an existing registration id straight to Unity. setProjectNo belongs before
 * it, because registration reads the stored project number.
 */
package com.garroza.android.pushservice;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;

public class PushService {

	private static PushService mInstance = null;
	private Context mContext;
	private ServiceContext serviceContext;

	private PushService(Context context) {

		setContext(context);
		serviceContext = ServiceContext.instance(context);

	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * The first context is kept; later calls ignore their argument.
	 */
	public static PushService instance(Context context) {
		if (mInstance == null) {
			mInstance = new PushService(context);
		}
		return mInstance;
	}

	// Starts GCM Registration Process
	public void registerOnGCM(Context context) {

		// These GCMRegistrar checks throw when the device or manifest cannot use GCM, so nothing
		// after them runs.
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		final String regId = GCMRegistrar.getRegistrationId(context);
		// An empty stored id means the device is not yet registered. register() answers
		// asynchronously through GCMIntentService.onRegistered, which calls the same Unity
		// callback as the else branch.
		if (regId.equals("")) {

			try {
				GCMRegistrar.register(context, serviceContext.getProjectNo());
			} catch (Exception e) {
				Log.e("PushService", "GCM registration failed: " + e);
			}

		} else {

			messageReceived(regId, serviceContext.getCallBackRegister(),
					serviceContext.getGameObject());

		}

	}

	/**
	 * Shared by this class and the GCM service to call a method on a Unity game object.
	 * UnsatisfiedLinkError arises when the Unity native library is not loaded in this process, and
	 * is only logged.
	 */
	public static void messageReceived(String message, String callBack,
			String gameObject) {

		Log.i("PushService", "MessageSent: " + message + " - Calling Method: "
				+ callBack + " - To Object: " + gameObject);

		try {
			UnityPlayer.UnitySendMessage(gameObject, callBack, message);
		} catch (UnsatisfiedLinkError e) {

			Log.e("PushService",
					"UnitySendMessage failed - unsatisfied link error");
		} catch (Exception e) {
			Log.e("PushService", "UnitySendMessage failed" + e.getMessage());
		}
	}

	public void resetCount() {
		GCMIntentService.msgCount = 0;
	}

	public void setProjectNo(String projectNo) {

		// Updates both the static field read by the GCMIntentService constructor and the value
		// registerOnGCM reads from ServiceContext.
		GCMIntentService.projectNo = projectNo;
		serviceContext.saveProjectNo(projectNo);

	}

	public void setAppBitmap(String bitmap) {

		if (!bitmap.equals(""))
			PushConstants.BITMAP = bitmap;

	}

	public void registerForNotification(String callBackMessage,
			String gameObjectName, String callBackRegister) {

		// Save the Unity callbacks and game object - used
		// when device relaunches
		serviceContext.saveUnityInfo(callBackMessage, gameObjectName,
				callBackRegister);

		// Start GCM Registeration with set values
		registerOnGCM(getContext());

	}

	public void setPackageName(String packageName) {

		if (!packageName.equals(""))
			ServiceContext.instance(mContext).savePackageName(packageName);
		

	}

	public void setNotificationTitle(String title) {

		if (!title.equals(""))
			ServiceContext.instance(mContext).saveNotificationTitle(title);

	}

	public void setNotificationIcons(String largeIcon, String smallIcon) {

		if (largeIcon.equals(largeIcon)) {

		}
		// The large icon asset name is saved even when empty.
		ServiceContext.instance(mContext).saveLargeIcon(largeIcon);

		if (!smallIcon.equals("")) {

			// Resolves the drawable name to a resource id; an unknown name yields 0, which is
			// saved as is.
			int Id = mContext.getResources().getIdentifier(smallIcon,
					"drawable",
					mContext.getApplicationContext().getPackageName());
			ServiceContext.instance(mContext).saveSmallIcon(Id);
		}

	}

	public void setLights(String color, int onMil, int offMil) {

		if (!color.equals("")) {

			// parseColor accepts forms such as "#FF0000", giving 0xFFFF0000, and throws
			// IllegalArgumentException on text it cannot parse.
			int lightColor = Color.parseColor(color);
			ServiceContext.instance(mContext).saveLight(lightColor, onMil, offMil);
		}

	}

	public void setPriority(int priority) {

		ServiceContext.instance(mContext).savePriority(priority);

	}

	public void setProgress(int max, int progress, boolean indeterminate) {

		// A max of 0 leaves the stored progress unchanged, as a type or time of 0 does in the
		// setters below.
		if (max != 0)
			ServiceContext.instance(mContext).saveProgress(max, progress,
					indeterminate);

	}

	public void setSound(String sound, int type) {

		if (sound != null)
			ServiceContext.instance(mContext).saveSound(sound);
		if (type != 0)
			ServiceContext.instance(mContext).saveSoundType(type);

	}

	public void setVibrate(long[] vibrate) {

		if (vibrate != null)
			ServiceContext.instance(mContext).saveVibrate(vibrate);

	}

	public void setWhen(long when) {

		if (when != 0)
			ServiceContext.instance(mContext).saveWhen(when);

	}

	public void setAutoCancel(Boolean AutoCancel) {

		ServiceContext.instance(mContext).saveAutoCancel(AutoCancel);

	}

	public void setOnGoing(Boolean OnGoing) {

		ServiceContext.instance(mContext).saveOngoing(OnGoing);

	}

	public void setOnlyAlertOnce(Boolean OnlyAlertOnce) {

		ServiceContext.instance(mContext).saveOnlyAlertOnce(OnlyAlertOnce);

	}
}
