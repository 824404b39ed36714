package com.garroza.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;

import com.garroza.android.appversion.AppVersion;
import com.garroza.android.camera.Camera;
import com.garroza.android.pushservice.GCMIntentService;
import com.garroza.android.pushservice.PushService;
import com.garroza.android.snapshot.SnapShot;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

/**
 * The start (not a test): plays the Unity game's part, calling the plug-in as the game's scripts
 * do, and, where Google's servers or the device would act, hands the plug-in what they would send.
 * It prints each UnitySendMessage call (through the UnityPlayer stand-in) and each notification.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityHostExample {

	private Activity game;

	@Test
	public void run() throws Exception {
		// Must come first: its onCreate makes it UnityPlayer.currentActivity, and Camera.Launch
		// takes no activity yet starts from game.
		game = Robolectric.setupActivity(UnityPlayerActivity.class);

		// Push registration: the game registers, Google's services answer with an id
		PushService push = PushService.instance(game);
		push.setProjectNo("1234");
		push.registerForNotification("OnMessage", "PushObject", "OnRegister");
		// The REGISTER request is only recorded as a started service; it is read back here to
		// print it.
		Intent request = shadowOf(game.getApplication()).getNextStartedService();
		System.out.println("GCM request " + request.getAction() + " sender=" + request.getStringExtra("sender"));
		// Stands in for Google's answer; the plug-in stores the id and sends it to Unity as
		// OnRegister.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "APA91-example-id"));

		// Notification settings, then a message while the game is in the background
		push.setNotificationTitle("Darts");
		push.setNotificationIcons("app_icon.png", "android:drawable/ic_dialog_info");
		push.setLights("#ff0000", 500, 1500);
		push.setVibrate(new long[] {0, 250, 100});
		// No running processes means the game does not count as in the foreground, so the message
		// becomes a notification.
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Hello")
				.putExtra("customBody", "{\"level\":3}"));
		// The plug-in posts under id 11, so each print shows the latest notification.
		printNotification();

		// Google's servers deleted messages that could not be delivered
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages")
				.putExtra("total_deleted", "3"));
		// The count comes before the text with no space, as "3Message deleted ".
		printNotification();

		// Camera: the device's camera app writes a picture taken sideways (EXIF orientation 6)
		DeviceMedia.install();
		Camera.Launch();
		// Robolectric does not start activities itself, so Camera is built from the intent the
		// game started.
		Camera camera = Robolectric.buildActivity(Camera.class, shadowOf(game).getNextStartedActivity()).setup().get();
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		Bitmap taken = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		taken.eraseColor(Color.BLUE);
		String picture = DeviceMedia.takePicture(game, capture, taken, ExifInterface.ORIENTATION_ROTATE_90);
		// RESULT_OK makes Camera turn the file upright, send its path to Unity and finish.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		Bitmap saved = BitmapFactory.decodeFile(picture);
		System.out.println("Picture taken 40x20, saved " + saved.getWidth() + "x" + saved.getHeight()
				+ ", camera activity finished: " + camera.isFinishing());

		// Snapshot: copy the picture to the device's camera folder
		new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
		SnapShot.instance(game).setImagePath(picture);
		System.out.println("Media scanner got " + ShadowMediaScannerConnection.getSavedPaths());

		// App version
		AppVersion version = AppVersion.instance(game);
		version.setPackageName(game.getPackageName());
		System.out.println("App version " + version.getVersion());
	}

	// Hands GCMIntentService an intent from Google's services and waits until it is handled
	private void deliver(Intent intent) {
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create()
				.startCommand(0, 1).get();
		// IntentService handles the intent on its own looper; idling that looper runs
		// onHandleIntent before the next step.
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
	}

	private void printNotification() {
		Notification notification = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(11);
		System.out.println(notification == null ? "No notification" : "Notification 11: "
				+ notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " - "
				+ notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
