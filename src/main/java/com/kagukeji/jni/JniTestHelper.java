/*
 * Packs each request from the game into a DialogMessage and queues it on the handler kept by
 * init(), where the what code 0, 1 or 3 picks exit dialog, toast or purchase. init() must run
 * first, since sendMessage uses mHandler without a null check.
 */
package com.kagukeji.jni;

import android.os.Handler;

/**
 * The bridge between the C++ game and Java: the natives hand values to the game,
 * the static methods are called by the game to reach the activity's handler.
 */
public class JniTestHelper {
	private static Handler mHandler;
	public static String url_GameBBS;
	public static String url_MoreGame;

	public static void init(Handler handler) {
		JniTestHelper.mHandler = handler;
	}

	public static native void setSmsClearLV(int lv, int lv2);
	public static native void setIsXsPacks(int value);
	public static native void setIsHasMoreGame(int value);
	public static native void setIsHasGameBBS(int value);
	public static native void setIsAotuPacks(int value);
	public static native void setHasRegPoint(int value);
	public static native void setGameName(String name);
	public static native void setVersionCode(String version, int versionCode);
	public static native void setContactWay(String contactWay);
	public static native void exitApp();
	public static native void SucessCallBack(boolean success);

	private static void sendMessage(int what, String text, int id) {
		DialogMessage dm = new DialogMessage();
		dm.msg = text;
		dm.id = id;
		// sendToTarget only queues the message; the handler acts later, on its own looper.
		mHandler.obtainMessage(what, dm).sendToTarget();
	}

	public static void showExitDialog() {
		sendMessage(0, null, 0);
	}

	public static void showToast(String text) {
		sendMessage(1, text, 0);
	}

	public static void pay(String name, int price) {
		// The price travels in the id field.
		sendMessage(3, name, price);
	}
}
