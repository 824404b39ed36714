/*
 * Package-private string constants. They hold key names that pair with the settings PushService
 * configures, plus the action and extra key of the broadcast sent by
 * GCMIntentService.displayMessage.
 */
package com.garroza.android.pushservice;

public class ServiceConstants {

	//Bundle Key Values
	static final String KeyProjectNo = "projectNo";
	static final String KeyUnityMessage = "callBackMessage";
	static final String KeyUnityRegistration = "callBackregister";
	static final String KeyGameObject = "gameObject";
	static final String PushEnable = "pushStatus";
	static final String Bitmap = "appIcon";
	
	
	static final String PackageName = "packageName";
	static final String notificationTitle = "notificationTitle";
    static final String notificationLargeIcon = "notificationLargeIcon";
    static final String notificationSmallIcon = "notificationSmallIcon";
    static final String notificationLight = "notificationLight";
    static final String notificationLightOnMil = "notificationLightOnMil";
    static final String notificationLightOffMil = "notificationLightOffMil";
    static final String notificationPriority = "notificationPriority";
    static final String notificationProgressMax = "notificationProgressMax";
    static final String notificationProgress = "notificationProgress";
    static final String notificationIndeterminate = "notificationIndeterminate";
    static final String notificationSound = "notificationSound";
    static final String notificationSoundType = "notificationSoundType";
    static final String notificationVibrate = "notificationVibrate";
    static final String notificationWhen = "notificationWhen";
    static final String notificationAutoCancel = "notificationAutoCancel";
    static final String notificationOngoing = "notificationOngoing";
    static final String notificationOnlyAlertOnce = "notificationOnlyAlertOnce";
	
	
	static final String AppName = "PushUnityNotification";
	//Message
	static final String DisplayMessageAction =	" com.garroza.android.pushservice.DISPLAY_MESSAGE";
	/**
	 * Extra key that holds the message text in that broadcast.
	 */
	static final String NotificationMessage =	"message";
}
