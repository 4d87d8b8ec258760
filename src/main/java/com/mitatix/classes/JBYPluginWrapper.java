/*
 * Fans each activity callback out to one static list of listeners shared by the whole process.
 * Adding, removing and the snapshot taken before each fan-out are synchronized on the class. The
 * listeners themselves are called without the lock, on the caller's thread, in the order they were
 * added.
 */
package com.mitatix.classes;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the helpers' JBYPluginListener objects and hands each activity callback that AppActivity
 * receives to every one of them. Listeners may remove themselves while being called, so each
 * callback goes over a copy of the list.
 */
public class JBYPluginWrapper {
	/**
	 * Static, so every helper registers into the same list; insertion order is the order callbacks
	 * are delivered.
	 */
	private static final List<JBYPluginListener> listeners = new ArrayList<JBYPluginListener>();

	/** A listener that is already there is not added again, so a helper set up twice hears each callback once. */
	public static synchronized void addListener(JBYPluginListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static synchronized void removeListener(JBYPluginListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The copy is taken under the class lock, so a concurrent add or remove can't change the list
	 * while it is copied; callers then iterate the snapshot without holding the lock.
	 */
	private static synchronized List<JBYPluginListener> copy() {
		return new ArrayList<JBYPluginListener>(listeners);
	}

	public static void runOnMainThread(Runnable runnable) {
		// Queues the runnable on the main looper and returns at once; a new Handler is made per
		// call, so nothing is kept between posts.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** True when any listener handled the result. */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		for (JBYPluginListener listener : copy()) {
			// The non-short-circuit |= still calls every listener after one has handled the
			// result; for example false, true, false gives true with all three called.
			handled |= listener.onActivityResult(requestCode, resultCode, data);
		}
		return handled;
	}

	public static void onRestart() {
		for (JBYPluginListener listener : copy()) listener.onRestart();
	}

	public static void onStart() {
		for (JBYPluginListener listener : copy()) listener.onStart();
	}

	public static void onNewIntent(Intent intent) {
		for (JBYPluginListener listener : copy()) listener.onNewIntent(intent);
	}

	public static void onResume() {
		for (JBYPluginListener listener : copy()) listener.onResume();
	}

	public static void onPause() {
		for (JBYPluginListener listener : copy()) listener.onPause();
	}

	public static void onStop() {
		for (JBYPluginListener listener : copy()) listener.onStop();
	}

	public static void onDestroy() {
		for (JBYPluginListener listener : copy()) listener.onDestroy();
	}
}
