/*
 * Turns a QuickSDK order into a channel payment request and passes the channel's payment outcome
 * back to the registered pay notifier. pay stores the order ID and OrderInfo in fields, fills a
 * PayInfo from the order and from the role data held by CheckGameRoleInfo, and hands it to the
 * channel SDK. The amount is sent in cents with rounding, so 6.0 becomes 600. The success, failure
 * and cancel methods are called later from SdkAdapter's event handlers and read those same fields,
 * so a second pay call replaces the order that a pending result is reported against.
 */
package com.quicksdk.apiadapter.brilatra;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.brilatra.sdk.MLWSdk;
import com.brilatra.sdk.open.PayInfo;
import com.brilatra.sdk.open.SDKParams;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 渠道充值接口适配
 * 
 */
public class PayAdapter implements IPayAdapter {

	/**
	 * Holds the last order passed to pay, which the result callbacks read later.
	 */
	private OrderInfo orderInfo;

	private String tag=ActivityAdapter.tag;

	private String orderID;

	@Override
	public void pay(Activity activity, String orderID,
			String channelOrderID,OrderInfo orderInfo,GameRoleInfo roleInfo) {

		Log.d(tag, "pay");
		//设置订单信息
		// Stored before the null check, so payFailed(String) reports this order, not the previous one.
		this.orderID = orderID;
		this.orderInfo = orderInfo;
		if (orderInfo == null){
			Log.e(tag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		// Any exception thrown here is reported and turned into payFailed(Throwable). That
		// includes a NullPointerException from isNumeric(null).
		try {
			// 设置游戏角色数据
			CheckGameRoleInfo.setGameRoleInfo(roleInfo);

			// 渠道支付接口需要的参数
			PayInfo info = new PayInfo();

			// 购买数量
			info.setBuyNum(1);

			// QuickSDK服务端订单准备接口中获取的orderId
			info.setOrderID(orderID);

			// 设置游戏币余额
			if(isNumeric(CheckGameRoleInfo.getGameBalance())){
				// isNumeric accepts decimals such as "12.5", so the value is parsed as a double and
				// its whole part sent: "12.5" gives 12.
				info.setCoinNum(Double.valueOf(CheckGameRoleInfo.getGameBalance()).intValue());
			}else{
				// An unparsable balance is only logged: the coin count stays unset and the payment
				// still goes ahead.
				Log.e(tag, "非法的参数：GameBalance="+CheckGameRoleInfo.getGameBalance());
			}

			// 透传的字符串
			info.setExtension(System.currentTimeMillis() + "");

			//商品单价--单位分
			info.setPrice((int) Math.round(orderInfo.getAmount() * 100));

			// 商品Id
			info.setProductId(orderInfo.getGoodsID());

			// 商品名称
			info.setProductName(orderInfo.getGoodsName());

			// 商品描述
			info.setProductDesc(getGoodsDes());
			// 角色Id
			info.setRoleId(CheckGameRoleInfo.getGameRoleID());


			// Same check and parse as the balance: a decimal level such as "3.0" gives 3.
			if(isNumeric(CheckGameRoleInfo.getGameRoleLevel())){
				info.setRoleLevel(Double.valueOf(CheckGameRoleInfo.getGameRoleLevel()).intValue());
			}else{
				// An unparsable level is only logged, and the role level stays unset.
				Log.e(tag, "非法的参数：GameRoleLevel="+CheckGameRoleInfo.getGameRoleLevel());
			}

			info.setRoleName(CheckGameRoleInfo.getGameRoleName());
			info.setServerId(CheckGameRoleInfo.getServerID());
			info.setServerName(CheckGameRoleInfo.getServerName());
			info.setVip(CheckGameRoleInfo.getVipLevel());
			// The channel sends its payment notification to an address built from the channel type
			// and product code.
			info.setPayNotifyUrl(getCallbackURL());

			SDKParams sdkParams = new SDKParams();
			// The channel SDK reads the payment data under this key.
			sdkParams.put("PAY_INFO", info);

			//调用支付
			MLWSdk.defaultSdk().pay(activity, sdkParams);
		} catch (Exception e) {
			// The exception is reported under the pay node and then sent to the pay notifier as a
			// failure, with its message as the reason.
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}
	}

	@Override
	public String getPayParams() {
		// No extra pay parameters are exposed to the caller.
		return null;
	}


	@Override
	public void charge(Activity activity, OrderInfo orderInfo,
			GameRoleInfo roleInfo) {
	}

	/**
	 * 判断是否为数字
	 */
	public boolean isNumeric(String str){
		// Matches unsigned digits with an optional fraction: "12" and "12.5" match, while "-3",
		// "1e3", "12." and an empty string do not.
		Pattern pattern = Pattern.compile("^\\d+(\\.\\d+)?$");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	/**
	 * 商品描述(为了缩短字段，直接用商品数量+商品名称组合)
	 */
	public String getGoodsDes() {
		// Adds the count in front of the name unless the count is one: count 3 with name "Gems"
		// gives "3Gems", and count 1 gives "Gems".
		return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
	}

	/**
	 * 订单ID
	 */
	public String getOrderId(){
		// Falls back to the game's own order ID when pay has not stored a non-empty order ID.
		return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
	}

	/**
	 * 订单结果通知接口地址
	 */
	public String getCallbackURL(){
		StringBuilder sb =new StringBuilder();
		sb.append("http://callback.sdk.quicksdk.net/callback/");
		// The path is a fixed callback base followed by the channel type and the product code,
		// with a slash between them.
		sb.append(AppConfig.getInstance().getChannelType() + "/");
		sb.append(AppConfig.getInstance().getProductCode());
		return sb.toString();
	}

	public void paySuccessed() {
		Log.d(tag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// Reports the stored order ID together with the game's order ID and the extras from
			// the last pay call.
			QuickSDK.getInstance().getPayNotifier().onSuccess(orderID, orderInfo.getCpOrderID(),orderInfo.getExtrasParams());
		}
	}

	public void payFailed(Throwable e) {
		Log.e(tag, "pay failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// Passes the exception message on as it is, and that message may be null.
			QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), e.getMessage(),"");
		}
	}

	public void payFailed(String content) {
		Log.e(tag, "pay failed: " + content);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// 首次支付即无订单信息时 orderInfo 可能为空
			String cpOrderID = orderInfo == null ? "" : orderInfo.getCpOrderID();
			QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderID, (content == null ? "" : content),"");
		}
	}

	public void payCanceled() {
		Log.d(tag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// A cancellation carries only the game's order ID.
			QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
		}
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static PayAdapter adapter = new PayAdapter();
	}
}
