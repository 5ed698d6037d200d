/*
 * Runs an in-app payment in two steps. requestPrepay builds a signed XML order, posts it to the
 * unified-order endpoint on a new thread and reads return_code, return_msg and prepay_id from the
 * XML reply. On SUCCESS it calls sendPayRequest, which fills the shared payReq field, signs it
 * through createSign and hands it to the SDK. createSign reads payReq, so every field must be set
 * before it is called.
 */
package com.ixvevik.pictureflower.app.wxapi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.Xml;

import com.ixvevik.pictureflower.utils.DeviceUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class WxPayHelper{

	private PayReq payReq;
	private Context context;
	public IWXAPI wxApi;

	public WxPayHelper(Context context) {
		this.context = context;
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID",false);
	}


	public static String getLocalIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (inetAddress instanceof Inet4Address
							&& !inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "0.0.0.0";
	}

	/**
	 * A decimal number from 0 to 9999, e.g. "427", with no padding.
	 */
	public static String genNonceStr() {
		Random random = new Random();
		return "" + random.nextInt(10000);
	}

	/**
	 * Builds the payment signature: sorted key=value pairs joined by "&", the API key appended,
	 * then an uppercase MD5 digest. Example:
	 * "appid=A&noncestr=427&package=Sign=WXPay&partnerid=P&prepayid=X&timestamp=T&key=K".
	 */
	@NonNull
	private String createSign() {
		Map<String,String > params = new HashMap<>();
		params.put("appid",payReq.appId);
		params.put("partnerid",payReq.partnerId);
		params.put("prepayid",payReq.prepayId);
		params.put("package",payReq.packageValue);
		params.put("noncestr",payReq.nonceStr);
		params.put("timestamp",payReq.timeStamp);

		String result = "";
		ArrayList<String> keys = new ArrayList<>();
		keys.add("appid");
		keys.add("partnerid");
		keys.add("prepayid");
		keys.add("package");
		keys.add("noncestr");
		keys.add("timestamp");
		// Sorting gives the order appid, noncestr, package, partnerid, prepayid, timestamp; the
		// signature depends on this exact order.
		sortKeys(keys);
		int count = keys.size();
		for(int i = 0; i < count; i++){
			if(0 == i) {
				result += keys.get(i) + "=" + params.get(keys.get(i));
			} else {
				result += "&" + keys.get(i) + "=" + params.get(keys.get(i));
			}
		}
		// The key is added after sorting, so it always comes last and is not part of the parameter
		// set.
		result = result + "&key=YOUR_WX_PAY_API_KEY";

		return Md5Util.md5(result).toUpperCase();
	}
	
	/**
	 * Seconds since the epoch; integer division drops the milliseconds, e.g. 1500 ms gives "1".
	 */
	private String genTimeStamp() {
		return "" + new Date().getTime()/1000;
	}

	/**
	 * Every field must be set before createSign runs, since it reads them back from payReq;
	 * registerApp is called before sendReq.
	 */
	private void sendPayRequest(String appId, String partnerId, String prepayId) {
		payReq = new PayReq();
		payReq.appId = appId;
		payReq.partnerId = partnerId;
		payReq.prepayId = prepayId;
		payReq.nonceStr = genNonceStr();
		payReq.timeStamp = genTimeStamp();
		payReq.packageValue = "Sign=WXPay";
		payReq.sign = createSign();
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxApi.sendReq(payReq);
	}

	private static void sortKeys(ArrayList<String> list) {
		Collections.sort(list);
	}

	public void requestPrepay() {
		// Called only from here; the uppercase device id goes into the trade number.
		String deviceId = DeviceUtils.getUniqueId().toUpperCase();
		String nonceStr = genNonceStr();
		// The device id plus the current millisecond time make a distinct trade number on each
		// call.
		String outTradeNo = "pzshsq-"+ deviceId + "-" + System.currentTimeMillis();
		String spBillCreateIp = getLocalIp();
		Integer fee = 1200;
		// Fields are listed by hand in ascending key order, the order the signature needs; each
		// value must match the XML below or the signature will not verify.
		String rawDataStr = "appid=YOUR_WX_APP_ID&body=拍照识花神器VIP会员&mch_id=YOUR_MCH_ID&nonce_str="
				+nonceStr+"&notify_url=http://www.server.example/&out_trade_no="+outTradeNo+"&spbill_create_ip="+spBillCreateIp+
				"&total_fee="+fee+"&trade_type=APP";
		String key = "YOUR_WX_PAY_API_KEY";
		// Signed over the raw, unencoded string with the key appended last, the same scheme
		// createSign uses.
		String sign = Md5Util.md5(rawDataStr+"&key="+key).toUpperCase();
		final StringBuilder xmlBuilder = new StringBuilder()
				.append("<xml>")
				.append("<appid>YOUR_WX_APP_ID</appid>")
				.append("<body>拍照识花神器VIP会员</body>")
				.append("<mch_id>YOUR_MCH_ID</mch_id>")
				.append("<nonce_str>"+nonceStr+"</nonce_str>")
				.append("<notify_url>" + "http://www.server.example/" + "</notify_url>")
				.append("<out_trade_no>"+ outTradeNo +"</out_trade_no>")
				.append("<sign>"+sign+"</sign>")
				.append("<spbill_create_ip>"+spBillCreateIp+"</spbill_create_ip>")
				.append("<total_fee>"+fee+"</total_fee>")
				.append("<trade_type>APP</trade_type>")
				.append("</xml>");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The XML, including the non-ASCII body text, is sent as UTF-8 to match the
					// declared charset.
					byte[] data = xmlBuilder.toString().getBytes(StandardCharsets.UTF_8);
					URL url = new URL("https://api.mch.weixin.qq.com/pay/unifiedorder");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5000);
					conn.setDoOutput(true);// 允许输出
					conn.setDoInput(true);
					conn.setUseCaches(false);// 不允许使用缓存
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Content-Length",
							String.valueOf(data.length));
					conn.setRequestProperty("Content-Type", "text/xml; charset="
							+ "UTF-8");
					conn.getOutputStream().write(data);
					conn.getOutputStream().flush();
					conn.getOutputStream().close();
					// Any other status throws, and the outer catch only prints it.
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						ByteArrayOutputStream message = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							message.write(buffer, 0, len);
						}
						String xmlData =  message.toString("UTF-8");
						message.close();
						XmlPullParser pullParser = Xml.newPullParser();
						// 解析失败只打印堆栈
						try {
							// The reply is decoded as UTF-8 and re-encoded with the default
							// charset, which is UTF-8 on Android.
							pullParser.setInput(new ByteArrayInputStream(xmlData.getBytes()),"UTF-8");
							int event = pullParser.getEventType();
							String returnCode = "";
							String msg = "";
							String prepayId = "";
							// For each wanted tag, next() moves onto its text to read it; the
							// loop's own next() then moves past it. A tag that is absent leaves
							// its value as "".
							while (event != XmlPullParser.END_DOCUMENT) {
								switch (event) {
									case XmlPullParser.START_DOCUMENT:
										break;
									case XmlPullParser.START_TAG:
										if (pullParser.getName().equals("return_code")) {
											event = pullParser.next();
											returnCode = pullParser.getText();
										} else if (pullParser.getName().equals("return_msg")) {
											event = pullParser.next();
											msg = pullParser.getText();
										} else if (pullParser.getName().equals("prepay_id")) {
											event = pullParser.next();
											prepayId = pullParser.getText();
										}
										break;
								}
								event = pullParser.next();
							}
							// Only return_code is checked; prepayId may still be "" if the reply
							// had no prepay_id.
							if(returnCode.equals("SUCCESS")){
								// The SDK request is sent from this worker thread.
								sendPayRequest("YOUR_WX_APP_ID","YOUR_MCH_ID",prepayId);
							} else {
								Log.e("WX_Pay","return_msg is " + msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						throw new RuntimeException("请求url失败");
					}
				} catch (Exception e) {
					// All failures end here and are only printed; the caller gets no result or
					// callback.
					System.out.println(e);
				}
			}
		}).start();
	}
}
