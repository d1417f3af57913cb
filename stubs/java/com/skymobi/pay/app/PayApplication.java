// Stand-in for the Skymobi SMS pay SDK's application hook: does nothing.
package com.skymobi.pay.app;

import android.content.Context;

public class PayApplication {
	public void applicationOnCreat(Context context) {
	}
}
