package com.garroza.android;

import android.app.Activity;

import com.garroza.android.appversion.AppVersion;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test): plays the Unity game's part, calling the plug-in as the game's scripts
 * do, and, where Google's servers or the device would act, hands the plug-in what they would send.
 * It prints each UnitySendMessage call (through the UnityPlayer stand-in) and each notification.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	private Activity game;

	@Test
	public void run() throws Exception {
		game = Robolectric.setupActivity(UnityPlayerActivity.class);

		// App version
		AppVersion version = AppVersion.instance(game);
		version.setPackageName(game.getPackageName());
		System.out.println("App version " + version.getVersion());
	}
}
