package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's player, the host that loads this plugin. It holds the current activity and
 * takes each message sent to the game: it prints it on one line and keeps it, in order.
 */
public class UnityPlayer {
	public static Activity currentActivity;

	public static final List<String> messages = new ArrayList<String>();

	public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
		final String line = gameObject + "/" + method + ": " + message;
		System.out.println(line);
		messages.add(line);
	}
}
