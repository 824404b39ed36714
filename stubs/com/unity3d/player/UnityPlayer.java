// Stand-in for Unity's player (the engine that loads this plug-in): it keeps the current activity
// and, instead of handing UnitySendMessage to the game's scripts, prints each call and keeps it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	public static Activity currentActivity;
	// Each call as "gameObject.method(message)", oldest first
	public static final List<String> sentMessages = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String call = gameObject + "." + method + "(" + message + ")";
		System.out.println("UnitySendMessage " + call);
		sentMessages.add(call);
	}
}
