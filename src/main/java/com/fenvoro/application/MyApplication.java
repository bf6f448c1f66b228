package com.fenvoro.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.fenvoro.MainActivity;
import com.fenvoro.common.CacheManager;
import com.galberia.library.abs.AbsApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: sets up the preferences (CacheManager) and the image loader, and knows
 * whether the main screen is alive (a push then opens it directly instead of the launcher).
 */
public class MyApplication extends AbsApplication {
	private int mainScreens;

	public static Context getInstance_2() {
		return getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new CacheManager(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				if (activity instanceof MainActivity) {
					mainScreens++;
				}
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				if (activity instanceof MainActivity) {
					mainScreens--;
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** True while the main screen exists. */
	public boolean isRunning() {
		return mainScreens > 0;
	}
}
