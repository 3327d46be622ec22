package com.dalnono.sketchbook.general;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import app.core.CacheCleaner;
import app.core.NightModeManager;
import app.ui.AppContextHolder;
import c.f.b.c.c.a;
import c.f.b.c.f.b;
import c.f.b.c.h.a.dl2;
import c.f.b.c.h.a.e0;
import c.f.b.c.h.a.fb;
import c.f.b.c.h.a.ln2;
import c.f.b.c.h.a.nn2;
import c.f.b.c.h.a.on2;
import c.f.b.c.h.a.za;

import java.io.File;

/**
 * Holds the process-wide instance and a background worker. The worker thread starts when the class
 * loads, before onCreate, and is never quit, so it lives as long as the process.
 */
public class SBApplication extends Application {
	public static SBApplication instance;
	public static Handler workerHandler;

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
		ln2 adsSettingManager = ln2.c();
		synchronized (adsSettingManager.b) {
			if (!adsSettingManager.d && !adsSettingManager.e) {
				// The flag is set before the calls that may throw, so a failed attempt is not
				// retried on a later pass.
				adsSettingManager.d = true;
				try {
					if (za.b == null) {
						za.b = new za();
					}
					za.b.a(this, null);
					adsSettingManager.b(this);
					adsSettingManager.c_4.J4(new fb());
					adsSettingManager.c_4.R();
					adsSettingManager.c_4.H6(null, new b<>(new nn2(adsSettingManager, this)));
					e0.a(this);
					if (!dl2.j.f.a(e0.G2).booleanValue() && !adsSettingManager.a().endsWith("0")) {
						a.M3("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
						adsSettingManager.h = new on2(adsSettingManager);
					}
				} catch (RemoteException e) {
					a.A3("MobileAdsSettingManager initialization failed", e);
				}
			}
		}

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
