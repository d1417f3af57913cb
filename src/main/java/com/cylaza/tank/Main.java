/*
 * Bridges a cocos2d-x native game to Android. onCreate registers a Handler with JniTestHelper,
 * pushes manifest meta-data settings to the native side, and starts SdkProxy. Native code then
 * posts Messages whose what field picks an action: an exit-confirmation dialog, a toast, or a
 * purchase. A purchase looks up the item name in a static table, builds a PayOrder, then signs and
 * submits an SMS order through SkyPayServer. The result goes to SdkProxy.report and back to native
 * code through JniTestHelper.SucessCallBack. The static activity field is shared by the handler
 * and doPay, so both depend on onCreate having run.
 */
package com.cylaza.tank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.kagukeji.jni.DialogMessage;
import com.kagukeji.jni.JniTestHelper;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.skymobi.pay.sdk.SkyPayServer;
import com.skymobi.pay.sdk.SkyPaySignerInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Main extends Cocos2dxActivity{
	/**
	 * Keys read from the key=value result string that SkyPayServer posts to the pay handler.
	 */
	private static final String STRING_ERROR_CODE = "error_code";
	private static final String STRING_MSG_CODE = "msg_code";
	private static final String STRING_CHARGE_STATUS = "3rdpay_status";
	private static final String STRING_PAY_PRICE = "pay_price";
	private static final String STRING_PAY_STATUS = "pay_status";
	/**
	 * Exit-confirmation prompts; the handler picks one at random each time the dialog is shown.
	 */
	private static String[]t_tip = new String[]{"亲！你真的要退出么？","你真的要这样对人家吗!",
							"你真的想好要退出了么","你确定要离开我了吗？"};
	
	/**
	 * Field names written into the order string passed to startActivityAndPay.
	 */
	private static final String ORDER_INFO_SYSTEM_ID = "systemId";
	private static final String ORDER_INFO_CHANNEL_ID = "channelId";
	private static final String ORDER_INFO_PAY_POINT_NUM = "payPointNum";
	private static final String ORDER_INFO_PAY_METHOD = "payMethod";
	private static final String ORDER_INFO_GAME_TYPE = "gameType";
	private static final String ORDER_INFO_ORDER_DESC = "orderDesc";
	private static final String ORDER_INFO_PRODUCT_NAME= "productName";
	
	static {
		// Loads the native game library when the class is loaded, before any JniTestHelper call
		// can reach native code.
		System.loadLibrary("cocos2dcpp");
	}
	/**
	 * Assigned in onCreate and used by the handler and the static doPay as the context for
	 * dialogs, toasts, payment and reports; null until then.
	 */
	public static Activity activity=null;
	
	public void InitcardID()
	{
	}
	 /**
	  * Reads the game settings from the manifest meta-data and passes them to the native side.
	  */
	  public void initGameDefine(){
		// These defaults survive only if the meta-data lookup throws before overwriting them; a
		// null bundle throws and is swallowed by the catch.
		int msg_smsClearLV = 0;
		int msg_smsClearLV2 = 0;
		int msg_isaotupacks = 1;
		int msg_HasRegPoint = 1;
		int msg_isxspacks = 0;
		int msg_ishasmoregame = 0;
		int msg_ishasgamebbs = 0;
		String ContactWay = "";
		String url_moregame = "";
		String url_gamebbs = "";
			try {
				ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA); 
				Bundle bundle = info.metaData;
				 // Bundle.getInt returns 0 for a missing key, so when the bundle exists but lacks
				 // IS_AOTU_PACKS or HAS_REG_POINT those become 0, not their default of 1;
				 // getString returns null for missing keys.
				 msg_smsClearLV = bundle.getInt("SMS_CLEAR_LV");
				 msg_smsClearLV2 = bundle.getInt("SMS_CLEAR_LV2");
				 msg_isaotupacks = bundle.getInt("IS_AOTU_PACKS");
				 msg_HasRegPoint = bundle.getInt("HAS_REG_POINT");
				 msg_isxspacks = bundle.getInt("IS_XS_PACKS");
				 msg_ishasmoregame = bundle.getInt("IS_MOREGAME");
				 msg_ishasgamebbs = bundle.getInt("IS_GAMEBBS");
				 ContactWay = bundle.getString("CONTACT_WAY");
				 url_moregame = bundle.getString("URL_MOREGAME");
				 url_gamebbs = bundle.getString("URL_GAMEBBS");
			} catch (Exception e) {
			}
			// Runs whether or not the read succeeded, so native code always receives a value for
			// every setting.
			JniTestHelper.setSmsClearLV(msg_smsClearLV,msg_smsClearLV2);
			JniTestHelper.setIsXsPacks(msg_isxspacks);
			JniTestHelper.setIsHasMoreGame(msg_ishasmoregame);
			JniTestHelper.setIsHasGameBBS(msg_ishasgamebbs);
			JniTestHelper.setIsAotuPacks(msg_isaotupacks);
			JniTestHelper.setHasRegPoint(msg_HasRegPoint);
			JniTestHelper.setGameName(this.getResources().getString(R.string.app_name));
			JniTestHelper.setVersionCode(Main.getVersion(this), Main.getVersionCode(this));
			JniTestHelper.setContactWay(ContactWay);
			JniTestHelper.url_GameBBS=url_gamebbs;
			JniTestHelper.url_MoreGame=url_moregame;
		}
	
	/**
	 * Created during construction on the UI thread and bound to its Looper, so messages posted
	 * from native code run UI work there. Every message's obj is cast to DialogMessage, although
	 * case 0 never reads it.
	 */
	private Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
        	DialogMessage dm=(DialogMessage)msg.obj;
        	switch(msg.what)
        	{
            case 0:
	            {
	                Random r = new Random();
	                // nextInt() % 4 lies in -3..3 and abs maps it to 0..3, a valid index; for
	                // example -7 % 4 = -3 gives index 3.
	                int t_index = Math.abs(r.nextInt() % t_tip.length);
	                new AlertDialog.Builder(activity)
	                                .setTitle("提示")
	                                .setIcon(R.drawable.ic_launcher)
	                                .setMessage(t_tip[t_index])
	                                .setNegativeButton("取消",
	                                                new DialogInterface.OnClickListener()
	                                                {
	                                                        public void onClick(DialogInterface dialog,
	                                                                        int which)
	                                                        {
	                                                                dialog.dismiss();
	                                                        }
	                                                })
	                                .setPositiveButton("确认",
	                                                new DialogInterface.OnClickListener()
	                                                {
	                                                        public void onClick(DialogInterface dialog,
	                                                                        int which)
	                                                        {
	                                                                dialog.dismiss();
	                                                                // Only the confirm button exits the app; cancel just
	                                                                // closes the dialog.
	                                                                JniTestHelper.exitApp();
	                                                        }
	                                                }).create().show();
	            }
            	break;
            case 1: //show Toast
            	Toast.makeText(activity, dm.msg,Toast.LENGTH_SHORT).show();
                break;
            case 3: //pay
            	// The name is trimmed so it can match a payInfo key exactly; the price actually
            	// charged comes from the table.
            	doPay(dm.msg.trim(),dm.id);
            	break;
            
        	}
	        super.handleMessage(msg);
        }
	};
		
	
	/**
	 * Maps an item name to {pay point number, amount, description}. On success the reported amount
	 * is divided by 100 before 元 is appended, so 200 shows as 2.
	 */
	private static final Map<String, String[]> payInfo;
	
	static{
		payInfo = new HashMap<String, String[]>();
		payInfo.put("20000金币",new String[]{"1","200","购买2万金币，并赠送您1个抽奖卷，仅需N.NN元"});
		payInfo.put("50000金币",new String[]{"2","400","购买5万金币，并赠送您3个抽奖卷，仅需N.NN元，值得拥有"});
		payInfo.put("100000金币",new String[]{"3","600","购买10万金币，并赠送您8个抽奖卷，仅需N.NN元"});
		payInfo.put("超值礼包",new String[]{"4","600","10万金币，外加烈焰暴击*5，火雨流星*3，暴风雷电*3，仅需N.NN元"});
		payInfo.put("游戏激活",new String[]{"5","600","激活正版游戏，赠送烈焰暴击*5，暴风雷电*3，火雨流星*3，以及10w金币，仅需N.NN元"});
		payInfo.put("获得全部",new String[]{"6","400","获得全部奖励卡片，仅需N.NN元"});
		payInfo.put("复活",new String[]{"7","200","购买复活，赠送烈焰暴击*2，火焰流星*2，暴风雷电*2，仅需N.NN元"});
	}
	
	private static void doPay(String name,int price)
	{
		if(payInfo.get(name)==null){
			JniTestHelper.SucessCallBack(true);
			return;
		}
		// The order id is "00" plus the pay point number, e.g. "001" for the first item. The same
		// number without the prefix becomes payPointNum below.
		PayOrder order = new PayOrder("00" + payInfo.get(name)[0],name,Integer.parseInt(payInfo.get(name)[1]),payInfo.get(name)[2],"");
		// The result handler is registered before startActivityAndPay, so it is in place when the
		// SDK posts the outcome.
		SkyPayServer.getInstance().init(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only message 1000 carries a payment result; every other message is ignored.
				if(msg.what==1000){
					String retInfo=(String)msg.obj;
					Map<String, String> map = new HashMap<String, String>();
					// Splitting on both & and = gives alternating keys and values. For example,
					// "msg_code=100&pay_status=102" becomes [msg_code, 100, pay_status, 102],
					// which is then paired two at a time.
					String[] keyValues=retInfo.split("&|=");
					for(int i=0;i<keyValues.length;i+=2){
						map.put(keyValues[i], keyValues[i+1]);
					}
					// msg_code 100 means a pay status was returned. Any other code is reported as
					// a failure, using error_code.
					if(Integer.parseInt(map.get(STRING_MSG_CODE))==100){
						// If msg_code is 100 but pay_status is absent, neither SdkProxy nor native
						// code is notified.
						if(map.get(STRING_PAY_STATUS)!=null){
							int payStatus=Integer.parseInt(map.get(STRING_PAY_STATUS));
							int payPrice=Integer.parseInt(map.get(STRING_PAY_PRICE));
							int errcrCode=0;
							if(map.get(STRING_ERROR_CODE)!=null){
								errcrCode=Integer.parseInt(map.get(STRING_ERROR_CODE));
							}
							// Only status 102 counts as success. 101 and every other value are
							// reported as failures with the error code, which stays 0 if absent.
							switch (payStatus) {
							case 101:
								SdkProxy.report(activity,order, "zyf", 100099,
										"支付失败，错误码：" + errcrCode);
								JniTestHelper.SucessCallBack(false);
								break;
							case 102:
								SdkProxy.report(activity,order, "zyf", 100000,
										"支付成功"+payPrice/100+"元");
								JniTestHelper.SucessCallBack(true);
								break;

							default:
								SdkProxy.report(activity,order, "zyf", 100099,
										"支付失败，错误码：" + errcrCode);
								JniTestHelper.SucessCallBack(false);
								break;
							}
						}
					}else{
						int errcrCode=Integer.parseInt(map.get(STRING_ERROR_CODE));
						SdkProxy.report(activity,order, "zyf", 100099,
								"支付失败，错误码：" + errcrCode);
						JniTestHelper.SucessCallBack(false);
					}
				}
			}	
		});
		SkyPaySignerInfo skyPaySignerInfo = new SkyPaySignerInfo();
		skyPaySignerInfo.setMerchantPasswd("YOUR_MERCHANT_PASSWD");
		skyPaySignerInfo.setMerchantId("YOUR_MERCHANT_ID");
		skyPaySignerInfo.setAppId("YOUR_APP_ID");
		skyPaySignerInfo.setAppName("热血坦克");
		skyPaySignerInfo.setAppVersion("5");
		skyPaySignerInfo.setPayType("sms");
		// The amount and id come from the same PayOrder that is reported later, so the signed
		// values match the ones recorded.
		skyPaySignerInfo.setPrice(String.valueOf(order.getAmount()));
		skyPaySignerInfo.setOrderId(order.getId());
		String signOrderInfo = SkyPayServer.getInstance().getSignOrderString(skyPaySignerInfo);
		// The signed fragment goes last, after the plain fields; the description is inserted
		// as-is.
		String mOrderInfo = ORDER_INFO_PAY_METHOD + "=sms" + "&"
				+ ORDER_INFO_SYSTEM_ID + "=300024" + "&"
				+ ORDER_INFO_CHANNEL_ID + "=daiji_default" + "&"
				+ ORDER_INFO_PAY_POINT_NUM + "="+payInfo.get(name)[0] + "&"
				+ ORDER_INFO_GAME_TYPE + "=0" +"&" + 
				ORDER_INFO_ORDER_DESC +  "=" + order.getDesc() +"&"+ 
				signOrderInfo;
        // 获得支付返回值
        int payRet = SkyPayServer.getInstance().startActivityAndPay(activity, mOrderInfo);
        // A non-zero return means the payment screen never started, so failure is reported at
        // once. On zero, the outcome arrives later through the handler above.
        if(payRet!=0){
        	SdkProxy.report(activity,order, "zyf", 100099,
    				"接口调用失败");
        	JniTestHelper.SucessCallBack(false);
        }
	}
	
	/**
	 * Always returns -1 and ignores the URL.
	 */
	static int SendToUrl(String _url)
	{
		return -1;
	}

	/**
	 * Returns a fixed string instead of reading package info; initGameDefine passes it to native
	 * code together with getVersionCode.
	 */
	public static String getVersion(Context context) {
		return "v1.0.0";
	}

	public static int getVersionCode(Context context) {
		return 1;
	}

	/**
	 * activity is assigned before the handler is registered with JniTestHelper, so any message
	 * posted afterwards finds it set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		activity=this;
		JniTestHelper.init(handler);
		initGameDefine();
		SdkProxy.init(this);
		SdkProxy.onCreate(this);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 color buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		SdkProxy.onDestory();
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Each lifecycle callback runs the superclass method first, then forwards to SdkProxy.
		SdkProxy.onResume(activity);
	}
	@Override
	protected void onPause(){
		super.onPause();
		SdkProxy.onPause(activity);
	}
}
