/*
 * Process-wide mutable defaults for notification settings, an asset file name and a class-name
 * string. Being plain static fields, any change lasts only until the process ends.
 */
package com.garroza.android.pushservice;

import android.net.Uri;

public class PushConstants {

	public static int PROJECT_NAME = 0;
	public static String NOTIFICATION_TITLE = "default";
	public static String NOTIFICATION_LARGE_ICON = "";
	public static int NOTIFICATION_SMALL_ICON = 0;
	public static int NOTIFICATION_LIGHT = 0;
	public static int NOTIFICATION_LIGHT_ON_MIL = 0;
	public static int NOTIFICATION_LIGHT_OFF_MIL = 0;
	public static int NOTIFICATION_PRIORITY = 1;
	public static int NOTIFICATION_PROGRESS_MAX = 0;
	public static int NOTIFICATION_PROGRESS = 0;
	public static boolean NOTIFICATION_INDETERMINATE = false;
	public static Uri NOTIFICATION_SOUND = null;
	public static int NOTIFICATION_SOUND_TYPE = 0;
	public static long[] NOTIFICATION_VIBRATE = null;
	public static long NOTIFICATION_WHEN = 0;
	public static Boolean NOTIFICATION_AUTOCANCEL = true;
	public static Boolean NOTIFICATION_ONGOING = false;
	public static Boolean NOTIFICATION_ONLYALERTONCE = false;
	/**
	 * Overwritten by PushService.setAppBitmap whenever it is given a non-empty name.
	 */
	public static String BITMAP = "app_icon.png";
	public static String PACKAGE_NAME = "com.garroza.android.GCMIntentService";
	
}
