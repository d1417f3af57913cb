// Stand-in for the Skymobi SMS pay SDK's order signer fields.
package com.skymobi.pay.sdk;

public class SkyPaySignerInfo {
	String merchantId, appId, appName, appVersion, payType, price, orderId;

	/** The merchant password never leaves the signer. */
	public void setMerchantPasswd(String merchantPasswd) { }
	public void setMerchantId(String merchantId) { this.merchantId = merchantId; }
	public void setAppId(String appId) { this.appId = appId; }
	public void setAppName(String appName) { this.appName = appName; }
	public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
	public void setPayType(String payType) { this.payType = payType; }
	public void setPrice(String price) { this.price = price; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
}
