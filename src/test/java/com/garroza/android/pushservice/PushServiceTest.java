/*
 * Tests PushService from end to end. Settings go into the shared ServiceContext, registration
 * starts a GCM REGISTER request, and intents delivered to GCMIntentService end up as
 * UnitySendMessage calls and as notification id 11. Whether the game counts as foreground depends
 * on the process list that the ActivityManager shadow returns. Each test resets both singletons
 * and the recorded messages, so no state carries over.
 */
package com.garroza.android.pushservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

	private Application app;
	private PushService push;

	@Before
	public void setUp() {
		// Both mInstance fields are static; without this reset, settings from an earlier test
		// would still apply.
		ReflectionHelpers.setStaticField(PushService.class, "mInstance", null);
		ReflectionHelpers.setStaticField(ServiceContext.class, "mInstance", null);
		UnityPlayer.sentMessages.clear();
		app = RuntimeEnvironment.getApplication();
		// Launching UnityPlayerActivity also sets UnityPlayer.currentActivity.
		push = PushService.instance(Robolectric.setupActivity(UnityPlayerActivity.class));
		// The project number becomes the request's "sender" extra, as the assertion on 1234 below
		// checks.
		push.setProjectNo("1234");
	}

	@Test
	public void registrationSendsTheIdToUnity() {
		push.registerForNotification("OnMessage", "PushObject", "OnRegister");
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
		assertEquals("1234", request.getStringExtra("sender"));

		// An error reply goes to onError; Unity must get nothing.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals(Collections.emptyList(), UnityPlayer.sentMessages);

		// The base service stores the id through GCMRegistrar before it calls onRegistered, so the
		// next registerForNotification finds it.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
		// A stored id goes to Unity at once, with no new request
		push.registerForNotification("OnMessage", "PushObject", "OnRegister");
		// The first entry comes from onRegistered and the second from the stored id.
		assertEquals(Arrays.asList("PushObject.OnRegister(reg-1)", "PushObject.OnRegister(reg-1)"), UnityPlayer.sentMessages);
		// null shows that no second REGISTER service was started.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void messageInTheBackgroundIsNotified() {
		push.registerForNotification("OnMessage", "PushObject", "OnRegister");
		// With an empty process list the game is not found in the foreground, so the message must
		// become a notification.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.<RunningAppProcessInfo>emptyList());
		// customBody is what Unity receives; the "message" extra becomes the notification text.
		deliver(message().putExtra("customBody", "{\"level\":3}"));

		Notification notification = notification();
		assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// With no title set, the registered game object name is expected as the title.
		assertEquals("PushObject", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// Nothing custom is set, so every default stays
		assertEquals(0xFFFFFFFF, notification.defaults);
		// Only the customBody JSON reaches Unity, not the message text.
		assertEquals(Arrays.asList("PushObject.OnMessage({\"level\":3})"), UnityPlayer.sentMessages);
	}

	@Test
	public void messageInTheForegroundIsOnlySentToUnity() {
		push.registerForNotification("OnMessage", "PushObject", "OnRegister");
		// A process named after the package with IMPORTANCE_FOREGROUND marks the game as in front.
		RunningAppProcessInfo game = new RunningAppProcessInfo(app.getPackageName(), 1, null);
		game.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(game));
		deliver(message());

		assertNull(notification());
		// The message has no customBody, so OnMessage is called with an empty argument.
		assertEquals(Arrays.asList("PushObject.OnMessage()"), UnityPlayer.sentMessages);
	}

	@Test
	public void deletedMessagesAreCounted() {
		// The base service parses total_deleted, here "3", and passes it to onDeletedMessages.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages")
				.putExtra("total_deleted", "3"));
		// The expected text is the count followed directly by "Message deleted ".
		assertEquals("3Message deleted ", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void settingsShowOnTheNextNotification() {
		push.setNotificationTitle("Darts");
		// The "android:" prefix selects a framework drawable for the small icon, and the .png name
		// supplies the large icon.
		push.setNotificationIcons("app_icon.png", "android:drawable/star_on");
		// "#ff0000" is expected as opaque red, 0xFFFF0000.
		push.setLights("#ff0000", 500, 1500);
		push.setPriority(2);
		push.setProgress(100, 40, false);
		push.setSound("beep", 5);
		push.setVibrate(new long[] {0, 250, 100});
		push.setWhen(1234567L);
		push.setAutoCancel(false);
		push.setOnGoing(true);
		push.setOnlyAlertOnce(true);
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages")
				.putExtra("total_deleted", "1"));

		Notification notification = notification();
		assertEquals("Darts", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertNotNull(notification.getLargeIcon());
		assertEquals(android.R.drawable.star_on, notification.icon);
		assertEquals(0xFFFF0000, notification.ledARGB);
		assertEquals(500, notification.ledOnMS);
		assertEquals(1500, notification.ledOffMS);
		assertEquals(2, notification.priority);
		assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
		assertEquals(40, notification.extras.getInt(Notification.EXTRA_PROGRESS));
		assertEquals(Uri.parse("android.resource://com.garroza.darts/raw/0"), notification.sound);
		assertArrayEquals(new long[] {0, 250, 100}, notification.vibrate);
		assertEquals(1234567L, notification.when);
		// The mask keeps only these three flags: auto-cancel must be off, and ongoing and
		// only-alert-once must be on.
		assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE, notification.flags
				& (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE));
		// defaults begins with every bit set; the XOR removes just the lights, sound and vibrate
		// bits, one for each custom value set above.
		assertEquals(0xFFFFFFFF ^ Notification.DEFAULT_LIGHTS ^ Notification.DEFAULT_SOUND ^ Notification.DEFAULT_VIBRATE,
				notification.defaults);
	}

	@Test
	public void emptySettingsKeepTheEarlierValue() {
		push.setNotificationTitle("Darts");
		push.setProgress(100, 40, true);
		push.setWhen(1234567L);
		push.setSound("beep", 5);
		push.setPackageName("com.garroza.darts");
		// Each of the following calls passes an empty, zero or null value, and every earlier value
		// must survive.
		push.setNotificationTitle("");
		// A zero maximum is expected to ignore the whole call, so the progress stays 40 rather
		// than becoming 10.
		push.setProgress(0, 10, false);
		push.setWhen(0);
		// A null sound must leave both the sound and sound type 5 in place.
		push.setSound(null, 0);
		push.setPackageName("");

		ServiceContext settings = ServiceContext.instance(app);
		assertEquals("Darts", settings.getNotificationTitle());
		assertEquals(100, settings.getProgressMax());
		assertEquals(40, settings.getProgress());
		assertEquals(1234567L, settings.getWhen());
		assertEquals(5, settings.getSoundType());
		assertNotNull(settings.getSound(app));
		assertEquals("com.garroza.darts", settings.getPackageName());
	}

	@Test
	public void vibratePatternRoundTrips() {
		ServiceContext settings = ServiceContext.instance(app);
		settings.saveVibrate(new long[] {0, 250, 100});
		assertArrayEquals(new long[] {0, 250, 100}, settings.getVibrate());
		settings.saveVibrate(new long[0]);
		// An empty pattern reads back as null rather than as an empty array.
		assertNull(settings.getVibrate());
	}

	private static Intent message() {
		// A plain message with text "Hello" and no customBody.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Hello");
	}

	// Hands GCMIntentService an intent from Google's services and waits until it is handled
	private static void deliver(Intent intent) {
		// startCommand only queues the intent on the IntentService's worker looper; running that
		// looper until idle handles it before the assertions run.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create()
				.startCommand(0, 1).get();
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
	}

	private Notification notification() {
		// Every test reads notification id 11, the id the service is expected to post under.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
	}
}
