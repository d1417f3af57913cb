// Stand-in for the publisher's SDK proxy (channel and payment reports): logs each call under the tag SdkProxy.
package com.myapp.sdkproxy;

import android.app.Activity;
import android.util.Log;

public class SdkProxy {
	private static final String TAG = "SdkProxy";

	public static void init(Activity activity) { Log.i(TAG, "init"); }
	public static void onCreate(Activity activity) { Log.i(TAG, "onCreate"); }
	public static void onResume(Activity activity) { Log.i(TAG, "onResume"); }
	public static void onPause(Activity activity) { Log.i(TAG, "onPause"); }
	public static void onDestory() { Log.i(TAG, "onDestory"); }

	public static void report(Activity activity, PayOrder order, String channel, int code, String text) {
		Log.i(TAG, "report " + order.getId() + " " + order.getAmount() + " " + channel + " " + code + " " + text);
	}
}
