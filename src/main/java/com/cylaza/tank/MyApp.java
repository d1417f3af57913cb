/*
 * Runs the payment SDK's PayApplication startup hook with the application context when the app
 * process starts.
 */
package com.cylaza.tank;

import android.app.Application;

import com.skymobi.pay.app.PayApplication;

public class MyApp extends Application {
	PayApplication application = new PayApplication();
	public void onCreate() {
		super.onCreate();
		application.applicationOnCreat(getApplicationContext());
	}
}
