package com.dalnono.sketchbook.general;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.core.CacheCleaner;
import app.core.NightModeManager;
import app.ui.AppContextHolder;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

/**
 * Holds the process-wide instance and a background worker. The worker thread starts when the class
 * loads, before onCreate, and is never quit, so it lives as long as the process.
 */
public class SBApplication extends Application {
	public static SBApplication instance;
	public static Handler workerHandler;
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	static {
		// Initialize the worker thread for background tasks
		HandlerThread handlerThread = new HandlerThread("Worker");
		handlerThread.start();
		workerHandler = new Handler(handlerThread.getLooper());
	}

	/**
	 * Throws NullPointerException if called before onCreate has set instance.
	 */
	public static Context getContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		// Must stay ahead of every getContext call below, the cache cleanup included.
		instance = this;
		super.onCreate();

		// Initialize the Google Mobile Ads SDK
		MobileAds.initialize(this);

		// Hold a static reference to the application context
		AppContextHolder.appContext = this;

		// Clean the temporary files in the cache directory
		File tempFilesDir = new File(getContext().getCacheDir(), "Temp Files");
		// Check if the directory exists
		if (tempFilesDir.exists()) {
			// listFiles returns null on an I/O error or when the path is not a directory.
			File[] directoryFiles = tempFilesDir.listFiles();

			// Check if the returned list contain files
			if (directoryFiles != null && directoryFiles.length != 0) {
				// The deletion runs on the worker thread so file I/O does not hold up startup.
				// Only the files listed here are removed.
				workerHandler.post(new CacheCleaner(directoryFiles));
			}
		}

		// Initialize night mode
		final NightModeManager nightModeManager = new NightModeManager();
		nightModeManager.applyNightMode();
	}
}
