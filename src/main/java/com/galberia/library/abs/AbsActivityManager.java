package com.galberia.library.abs;

import java.util.ArrayList;
import java.util.List;

/**
 * The live AbsActivity instances, from their first resume to their destruction, and the one in
 * front.
 */
public final class AbsActivityManager {

	private static final AbsActivityManager instance = new AbsActivityManager();

	private final List<AbsActivity> activities = new ArrayList<AbsActivity>();
	private AbsActivity currentActivity;

	public static AbsActivityManager getInstance() {
		return instance;
	}

	/** The live instance of the class with this name, or null. */
	public AbsActivity getAcitivity(String className) {
		for (AbsActivity a : activities) {
			if (a.getClass().getName().equals(className)) {
				return a;
			}
		}
		return null;
	}

	/** The resumed activity; null while none is. */
	public AbsActivity getCurrentActivity() {
		return currentActivity;
	}

	public void onResume(AbsActivity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
		currentActivity = activity;
	}

	public void onPause(AbsActivity activity) {
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	public void onDestroy(AbsActivity activity) {
		activities.remove(activity);
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}
}
