/*
 * Stores the settings for a pushed notification in one private SharedPreferences file and reads
 * them back with fixed defaults. A lazily created singleton holds the preferences handle, so all
 * callers share it. Each save method opens an editor, writes one or more keys and commits, while
 * each getter reads its key on its own. Unset values come back as null, -1, false or true
 * depending on the getter, so callers must treat these as "not set". Vibration patterns are
 * flattened into a comma-separated string and parsed back into a long array.
 */
package com.garroza.android.pushservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class ServiceContext {

	/**
	 * Created on the first call to instance and reused for the life of the process.
	 */
	private static ServiceContext mInstance = null;
	SharedPreferences sharedPreferences;

	private ServiceContext(Context context) {
		// Every setting in this class lives in this one preferences file.
		sharedPreferences = context.getSharedPreferences("PushUnityNotification", Context.MODE_PRIVATE);
	}

	/**
	 * Only the first caller's Context opens the preferences; Contexts passed on later calls are
	 * ignored.
	 */
	public static ServiceContext instance(Context context) {
		if (mInstance == null) {
			mInstance = new ServiceContext(context);
		}
		return mInstance;
	}

	public String getCallBackMessage() {
		return sharedPreferences.getString("callBackMessage", null);
	}
	public String getCallBackRegister() {
		return sharedPreferences.getString("callBackregister", null);
	}
	public String getGameObject() {
		return sharedPreferences.getString("gameObject", null);
	}

	/**
	 * All three values go into one editor and one commit, so they are written together.
	 */
	public void saveUnityInfo(String callBackMessage,String gameObject,String callBackRegister) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putString("gameObject", gameObject);
		prefEditor.putString("callBackMessage", callBackMessage);
		// The key is spelled callBackregister here and in getCallBackRegister; the two must change
		// together or the value reads back as null.
		prefEditor.putString("callBackregister", callBackRegister);
		// commit writes synchronously before returning, and every save method in this class
		// follows the same edit-then-commit pattern.
		prefEditor.commit();
	}

	public String getProjectNo() {
		return sharedPreferences.getString("projectNo", null);
	}

	public void saveProjectNo(String projectNo) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putString("projectNo", projectNo);
		prefEditor.commit();
	}
    public void savePackageName(String packageName) {
        SharedPreferences.Editor prefEditor = sharedPreferences.edit();
        prefEditor.putString("packageName", packageName);
        prefEditor.commit();
    }
    public String getPackageName() {
        return sharedPreferences.getString("packageName", null);
    }

	public void saveNotificationTitle(String title) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putString("notificationTitle", title);
		prefEditor.commit();
	}
	public String getNotificationTitle() {
		return sharedPreferences.getString("notificationTitle", null);
	}
	
	public void saveLargeIcon(String largeIcon) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putString("notificationLargeIcon", largeIcon);
		prefEditor.commit();
	}
	
	public String getLargeIcon() {
		return sharedPreferences.getString("notificationLargeIcon", null);
	}

	public void saveSmallIcon(int smallIcon) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putInt("notificationSmallIcon", smallIcon);
		prefEditor.commit();
	}
	
	/**
	 * -1 is the default when no icon has been saved, so callers can tell "unset" from a real
	 * resource id.
	 */
	public int getSmallIcon() {
		return sharedPreferences.getInt("notificationSmallIcon", -1);
	}
	
	/**
	 * The three light values are committed together; each of the three getters below returns -1
	 * when its key is absent.
	 */
	public void saveLight(int light, int lightOn, int lightOff) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putInt("notificationLight", light);
		prefEditor.putInt("notificationLightOnMil", lightOn);
		prefEditor.putInt("notificationLightOffMil", lightOff);
		prefEditor.commit();
	}

	public int getLight() {
		return sharedPreferences.getInt("notificationLight", -1);
	}

	public int getLightOn() {
		return sharedPreferences.getInt("notificationLightOnMil", -1);
	}

	public int getLightOff() {
		return sharedPreferences.getInt("notificationLightOffMil", -1);
	}
	
	public void savePriority(int priority) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putInt("notificationPriority", priority);
		prefEditor.commit();
	}

	public int getPriority() {
		return sharedPreferences.getInt("notificationPriority", -1);
	}

	public void saveSound(String sound) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putString("notificationSound", sound);
		prefEditor.commit();
	}

	public Uri getSound(Context mContext) {
		String notificationSound = sharedPreferences.getString("notificationSound", null);
		if (notificationSound == null) {
			return null;
		}
		int sound = mContext.getResources().getIdentifier(notificationSound, "raw", mContext.getApplicationContext().getPackageName()); 
        Uri loc = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/" + sound);
		return loc;
	}
	
	/**
	 * Maximum, current value and the indeterminate flag are committed together. Their getters
	 * default to -1, -1 and false.
	 */
	public void saveProgress(int progressMax, int progress, boolean progressIndet) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putInt("notificationProgressMax", progressMax);
		prefEditor.putInt("notificationProgress", progress);
		prefEditor.putBoolean("notificationIndeterminate", progressIndet);
		prefEditor.commit();
	}
	
	public int getProgress() {
		return sharedPreferences.getInt("notificationProgress", -1);
	}

	public int getProgressMax() {
		return sharedPreferences.getInt("notificationProgressMax", -1);
	}
	
	public boolean getProgressIndetermintate() {
		return sharedPreferences.getBoolean("notificationIndeterminate", false);
	}

	public void saveSoundType(int soundType) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putInt("notificationSoundType", soundType);
		prefEditor.commit();
	}

	public int getSoundType() {
		return sharedPreferences.getInt("notificationSoundType", -1);
	}
	
	/**
	 * Example: {0, 200, 100} becomes "0,200,100," with a trailing comma. An empty array stores "",
	 * and a null array throws before anything is written.
	 */
	public void saveVibrate(long[] vibrateArray) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < vibrateArray.length; i++)
			sb.append(vibrateArray[i]).append(",");
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putString("notificationVibrate", sb.toString());
		prefEditor.commit();
	}

	public long[] getVibrate() {
		String vibrateString = sharedPreferences.getString("notificationVibrate", null);
		long[] longArray = null;
		// Both a missing key and the empty string from an empty array yield null rather than a
		// zero-length array.
		if (vibrateString != null && !vibrateString.isEmpty()) {
			// split drops trailing empty strings, so the trailing comma from saveVibrate adds no
			// item: "0,200,100," gives three entries.
			List<String> items = Arrays.asList(vibrateString.split(","));
			longArray = new long[items.size()];
			for(int i = 0; i < items.size(); i++) {
				// Each entry must be a plain long, as saveVibrate writes them; anything else makes
				// parseLong throw NumberFormatException.
				longArray[i] = Long.parseLong(items.get(i));
			}
		}
		return longArray;
	}

	public void saveWhen(long when) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putLong("notificationWhen", when);
		prefEditor.commit();
	}

	public long getWhen() {
		// -1 is returned when no time has been saved.
		return sharedPreferences.getLong("notificationWhen", -1);
	}

	public void saveAutoCancel(boolean autoCancel) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putBoolean("notificationAutoCancel", autoCancel);
		prefEditor.commit();
	}

	public boolean getAutoCancel() {
		// Unlike the other boolean getters, this defaults to true when nothing has been saved.
		return sharedPreferences.getBoolean("notificationAutoCancel", true);
	}

	public void saveOngoing(boolean ongoing) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putBoolean("notificationOngoing", ongoing);
		prefEditor.commit();
	}

	public boolean getOngoing() {
		return sharedPreferences.getBoolean("notificationOngoing", false);
	}
	
	public void saveOnlyAlertOnce(boolean onlyAlertOnce) {
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		prefEditor.putBoolean("notificationOnlyAlertOnce", onlyAlertOnce);
		prefEditor.commit();
	}

	public boolean getOnlyAlertOnce() {
		return sharedPreferences.getBoolean("notificationOnlyAlertOnce", false);
	}
}
