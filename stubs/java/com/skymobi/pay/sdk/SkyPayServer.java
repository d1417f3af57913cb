// Stand-in for the Skymobi SMS pay SDK (a billing service): every payment answers unpaid (pay_status 101).
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;

public class SkyPayServer {
	protected static SkyPayServer instance = new SkyPayServer();
	protected Handler handler;

	public static SkyPayServer getInstance() {
		return instance;
	}

	public void init(Handler handler) {
		this.handler = handler;
	}

	public String getSignOrderString(SkyPaySignerInfo info) {
		return "merchantId=" + info.merchantId + "&appId=" + info.appId + "&appName=" + info.appName
				+ "&appVersion=" + info.appVersion + "&payType=" + info.payType + "&price=" + info.price
				+ "&orderId=" + info.orderId;
	}

	public int startActivityAndPay(Activity activity, String orderInfo) {
		String price = orderInfo.replaceAll(".*&price=([^&]*).*", "$1");
		handler.obtainMessage(1000, "msg_code=100&pay_status=101&pay_price=" + price + "&error_code=506").sendToTarget();
		return 0;
	}
}
