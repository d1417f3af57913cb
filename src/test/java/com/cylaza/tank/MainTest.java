package com.cylaza.tank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kagukeji.jni.JniTestHelper;
import com.skymobi.pay.sdk.SkyPayServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Joins the messages logged under tag, each followed by a newline; no entries give an empty
	 * string.
	 */
	private static String log(String tag) {
		StringBuilder lines = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.append(item.msg).append('\n');
		return lines.toString();
	}

	private static ActivityController<Main> start() {
		// Makes a plain SkyPayServer the static instance, so payments get the stub's default
		// unpaid answer, not one left by pay().
		new SkyPayServer() {{ instance = this; }};
		// setup() runs create, start and resume, so Main's startup has finished on return.
		return Robolectric.buildActivity(Main.class).setup();
	}

	@Test
	public void startHandsTheSettingsToTheNativeSide() {
		ActivityController<Main> controller = start();
		assertSame(controller.get(), Main.activity);
		View view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(ReflectionHelpers.getField(view, "mEGLConfigChooser"));
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
		assertEquals("setSmsClearLV 3 6\nsetIsXsPacks 1\nsetIsHasMoreGame 1\nsetIsHasGameBBS 1\nsetIsAotuPacks 0\n"
				+ "setHasRegPoint 0\nsetGameName 热血坦克\nsetVersionCode v1.0.0 1\nsetContactWay contact@example.com\n",
				log("cocos2dcpp"));
		assertEquals("http://example.com/moregame", JniTestHelper.url_MoreGame);
		assertEquals("http://example.com/bbs", JniTestHelper.url_GameBBS);
		controller.pause().stop().destroy();
		assertEquals("init\nonCreate\nonResume\nonPause\nonDestory\n", log("SdkProxy"));
	}

	@Test
	public void unreadableMetaDataGivesTheDefaults() {
		// Without metaData every setting falls back: two flags become 1 and the contact is empty.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.cylaza.tank").applicationInfo.metaData = null;
		start();
		assertEquals("setSmsClearLV 0 0\nsetIsXsPacks 0\nsetIsHasMoreGame 0\nsetIsHasGameBBS 0\nsetIsAotuPacks 1\n"
				+ "setHasRegPoint 1\nsetGameName 热血坦克\nsetVersionCode v1.0.0 1\nsetContactWay \n", log("cocos2dcpp"));
		assertEquals("", JniTestHelper.url_MoreGame);
	}

	private static AlertDialog exitDialog() {
		JniTestHelper.showExitDialog();
		// Runs the queued message so the dialog exists before it is looked up.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void exitDialogAsksBeforeTheGameExits() {
		start();
		AlertDialog dialog = exitDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("提示", shadow.getTitle());
		assertEquals(R.drawable.ic_launcher, shadow.getIconId());
		assertTrue(Arrays.asList("亲！你真的要退出么？", "你真的要这样对人家吗!", "你真的想好要退出了么", "你确定要离开我了吗？")
				.contains(shadow.getMessage().toString()));
		// Cancelling dismisses the dialog and never reaches the native exitApp.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(log("cocos2dcpp").contains("exitApp"));
		dialog = exitDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertTrue(log("cocos2dcpp").endsWith("exitApp\n"));
	}

	@Test
	public void toastShowsTheText() {
		start();
		JniTestHelper.showToast("金币不足");
		ShadowLooper.idleMainLooper();
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
	}

	/** Pays for an item; with an answer, test code makes the pay stand-in give that answer instead. */
	private static String pay(String name, final String answer) {
		if (answer != null) {
			new SkyPayServer() {
				{ instance = this; }

				@Override
				public int startActivityAndPay(Activity activity, String orderInfo) {
					// Answers as message 1000 through the handler given to init(), as the stub
					// does.
					handler.obtainMessage(1000, answer).sendToTarget();
					return 0;
				}
			};
		}
		// Clears the log so the result holds only this purchase.
		ShadowLog.clear();
		JniTestHelper.pay(name, 0);
		ShadowLooper.idleMainLooper();
		// SdkProxy lines always precede native ones in the result, whatever their real order.
		return log("SdkProxy") + log("cocos2dcpp");
	}

	@Test
	public void unpaidPurchaseFails() {
		start();
		assertEquals("report 001 200 zyf 100099 支付失败，错误码：506\nSucessCallBack false\n", pay("20000金币", null));
	}

	@Test
	public void purchaseFollowsThePayAnswer() {
		start();
		// pay_status 102 succeeds, with pay_price 200 shown as 2元, while the report keeps the
		// item's own amount 400.
		assertEquals("report 002 400 zyf 100000 支付成功2元\nSucessCallBack true\n",
				pay("50000金币", "msg_code=100&pay_status=102&pay_price=200"));
		// msg_code 101 fails with its error_code, even without a pay_status.
		assertEquals("report 002 400 zyf 100099 支付失败，错误码：7\nSucessCallBack false\n",
				pay("50000金币", "msg_code=101&error_code=7"));
		assertEquals("report 002 400 zyf 100099 支付失败，错误码：8\nSucessCallBack false\n",
				pay("50000金币", "msg_code=100&pay_status=103&pay_price=400&error_code=8"));
	}

	@Test
	public void unknownItemSucceedsAtOnceAndNamesAreTrimmed() {
		start();
		// An item with no order skips the report and calls back success at once.
		assertEquals("SucessCallBack true\n", pay("钻石", null));
		// Spaces around the name are dropped, so 复活 finds order 007.
		assertTrue(pay(" 复活 ", null).startsWith("report 007 200 "));
	}
}
