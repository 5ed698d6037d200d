/*
 * Talks to an image-classify REST service: getAuth fetches an access token by GET, and nine detect
 * methods each upload one local image and return the parsed JSON reply. Every detect method
 * follows the same path: read the file's bytes through FileUtil, Base64-encode them, URL-encode
 * that text into a form body with method-specific options, take the token from
 * GlobalInfo.getToken, send it with HttpUtil.post and wrap the reply text in a JSONObject. No
 * method here throws; each catches Exception and returns null instead, so callers must check for
 * null.
 */
package com.ixvevik.pictureflower.netWorkClass;

import android.content.Context;
import android.util.Log;

import com.ixvevik.pictureflower.constants.GlobalInfo;
import com.ixvevik.pictureflower.tools.Base64Util;
import com.ixvevik.pictureflower.tools.FileUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
 * 授权认证接口
 */
public class AuthService {

	private static final String TAG = "AuthService";

	/**
	 * 获取权限token
	 * 
	 * @return 返回示例： { "access_token": "24.460da4889caad24cccdb1fea17221975.2592000.1491995545.282335-1234567" }
	 */
	public static String getAuth(String clientId, String clientSecret) {
		// 获取access_token的web访问地址
		String authHost = "https://aip.baidubce.com/oauth/2.0/token?";
		Log.i(TAG, "authHost is " + authHost);
		// Query values are appended as given, without URL encoding, so clientId and clientSecret
		// must already be URL-safe.
		String getAccessTokenUrl = authHost
				// 1. grant_type为固定参数
				+ "grant_type=client_credentials"
				// 2. 官网获取的 API Key
				+ "&client_id=" + clientId
				// 3. 官网获取的 Secret Key
				+ "&client_secret=" + clientSecret;
		// 日志中不输出 Secret Key
		Log.i(TAG, "getAccessTokenUrl is " + authHost + "grant_type=client_credentials&client_id=" + clientId);
		// result grows line by line; access_token stays null unless the whole read and parse
		// succeed, and that null is the only failure signal callers get.
		String result = "";
		JSONObject jsonObject = null;
		String access_token = null;
		try {
			// 创建URL对象
			URL url = new URL(getAccessTokenUrl);
			// 打开URL连接
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 设置请求方式为get
			connection.setRequestMethod("GET");
			// 建立连接
			connection.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()) {
				// Each response header is printed to standard error as key and value list;
				// HttpURLConnection reports the status line under a null key.
				System.err.println(key + "--->" + map.get(key));
			}
			// 定义输入流，来获取响应数据
			BufferedReader bf = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = "";
			try {
				while ((line = bf.readLine()) != null) {
					// Lines are joined with no separator, so line breaks in the reply are dropped;
					// JSON ignores whitespace between tokens, so parsing is unaffected.
					result += line;
				}
			} finally {
				bf.close();
			}
			jsonObject = new JSONObject(result);
			// getString throws when the reply has no access_token field, and the catch below then
			// leaves the return value null.
			access_token = jsonObject.getString("access_token");
			Log.i(TAG, "getAuth():: access_token received");
		} catch (Exception e) {
			Log.e(TAG, "Exception is " + e.toString());
			e.printStackTrace(System.err);
		}
		return access_token;
	}

	/**
	 * 菜品识别
	 * 
	 * @param context
	 * @param imageFilePath
	 * @return
	 */
	public static JSONObject getDetectDishResult(Context context, String imageFilePath) {
		JSONObject jsonObject = null;
		try {
			// Any exception from reading or encoding the file skips the request and ends in a null
			// return.
			byte[] imgData = FileUtil.readFileByBytes(imageFilePath);
			String imgStr = Base64Util.encode(imgData);
			// URLEncoder turns Base64 characters such as '+', '/' and '=' into %2B, %2F and %3D so
			// they are not read as form syntax; the double 0.85 becomes the text
			// filter_threshold=0.85 through string concatenation.
			String params = "image=" + URLEncoder.encode(imgStr, "UTF-8") + "&top_num=5&filter_threshold=" + 0.85
					+ "&baike_num=" + 5;
			Log.i(TAG, "getDetectDishResult():: params is " + params);
			// 即将请求的链接
			String url = "https://aip.baidubce.com/rest/2.0/image-classify/v2/dish";
			// 得到access_token
			String access_token = GlobalInfo.getToken(context);
			// HttpUtil.post adds the token as an access_token query parameter and sends params as
			// a form-encoded UTF-8 body, since this URL has no "nlp"; network failures throw and
			// are caught below.
			String result = HttpUtil.post(url, access_token, params);
			Log.i(TAG, "result is " + result);
			// A reply that is not a JSON object makes the constructor throw, so the method returns
			// null; a JSON error reply from the service is still returned as a normal object, so
			// callers must inspect its content.
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 识别动物
	 * 
	 * @param context
	 * @param imageFilePath
	 * @return
	 */
	public static JSONObject getDetectAnimalResult(Context context, String imageFilePath) {
		JSONObject jsonObject = null;
		try {
			byte[] imgData = FileUtil.readFileByBytes(imageFilePath);
			String imgStr = Base64Util.encode(imgData);
			// Same flow as the dish request, with top_num and baike_num both 6 and no
			// filter_threshold.
			String params = "image=" + URLEncoder.encode(imgStr, "UTF-8") + "&top_num=6" + "&baike_num=6";
			Log.i(TAG, "getDetectAnimalResult():: params is " + params);
			// 即将请求的链接
			String url = "https://aip.baidubce.com/rest/2.0/image-classify/v1/animal";
			// 得到access_token
			String access_token = GlobalInfo.getToken(context);
			String result = HttpUtil.post(url, access_token, params);
			Log.i(TAG, "result is " + result);
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 识别植物
	 * 
	 * @param context
	 * @param imageFilePath
	 * @return
	 */
	public static JSONObject getDetectPlantResult(Context context, String imageFilePath) {
		JSONObject jsonObject = null;
		try {
			byte[] imgData = FileUtil.readFileByBytes(imageFilePath);
			String imgStr = Base64Util.encode(imgData);
			// Only baike_num=6 is sent beside the image; there is no top_num.
			String params = "image=" + URLEncoder.encode(imgStr, "UTF-8") + "&baike_num=6";
			Log.i(TAG, "getDetectPlantResult():: params is " + params);
			// 即将请求的链接
			String url = "https://aip.baidubce.com/rest/2.0/image-classify/v1/plant";
			// 得到access_token
			String access_token = GlobalInfo.getToken(context);
			String result = HttpUtil.post(url, access_token, params);
			Log.i(TAG, "result is " + result);
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 花、鸟、鱼、虫识别
	 * 
	 * @param context
	 * @param imageFilePath
	 * @return
	 */
	public static JSONObject getDetectFlowerResult(Context context, String imageFilePath) {
		JSONObject jsonObject = null;
		try {
			byte[] imgData = FileUtil.readFileByBytes(imageFilePath);
			String imgStr = Base64Util.encode(imgData);
			// top_num and baike_num are both 5 here.
			String params = "image=" + URLEncoder.encode(imgStr, "UTF-8") + "&top_num=5" + "&baike_num=5";
			Log.i(TAG, "getDetectFlowerResult():: params is " + params);
			// 即将请求的链接
			String url = "https://aip.baidubce.com/rest/2.0/image-classify/v1/flower";
			// 得到access_token
			String access_token = GlobalInfo.getToken(context);
			String result = HttpUtil.post(url, access_token, params);
			Log.i(TAG, "result is " + result);
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 识别食材
	 * 
	 * @param context
	 * @param imageFilePath
	 * @return
	 */
	public static JSONObject getDetectIngredientResult(Context context, String imageFilePath) {
		JSONObject jsonObject = null;
		try {
			byte[] imgData = FileUtil.readFileByBytes(imageFilePath);
			String imgStr = Base64Util.encode(imgData);
			// Only top_num=5 accompanies the image.
			String params = "image=" + URLEncoder.encode(imgStr, "UTF-8") + "&top_num=5";
			Log.i(TAG, "getDetectIngredientResult():: params is " + params);
			// 即将请求的链接
			String url = "https://aip.baidubce.com/rest/2.0/image-classify/v1/classify/ingredient";
			// 得到access_token
			String access_token = GlobalInfo.getToken(context);
			String result = HttpUtil.post(url, access_token, params);
			Log.i(TAG, "result is " + result);
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 地标识别
	 * 
	 * @param context
	 * @param imageFilePath
	 * @return
	 */
	public static JSONObject getDetectBuildingResult(Context context, String imageFilePath) {
		JSONObject jsonObject = null;
		try {
			byte[] imgData = FileUtil.readFileByBytes(imageFilePath);
			String imgStr = Base64Util.encode(imgData);
			// The key is URL-encoded too, which leaves "image" unchanged, so the body holds just
			// the image field in the same form as the other methods.
			String params = URLEncoder.encode("image", "UTF-8") + "=" + URLEncoder.encode(imgStr, "UTF-8");
			Log.i(TAG, "getDetectBuildingResult():: params is " + params);
			// 即将请求的链接
			String url = "https://aip.baidubce.com/rest/2.0/image-classify/v1/landmark";
			// 得到access_token
			String access_token = GlobalInfo.getToken(context);
			String result = HttpUtil.post(url, access_token, params);
			Log.i(TAG, "result is " + result);
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 车辆识别
	 * 
	 * @param context
	 * @param imageFilePath
	 * @return
	 */
	public static JSONObject getDetectCarResult(Context context, String imageFilePath) {
		JSONObject jsonObject = null;
		try {
			byte[] imgData = FileUtil.readFileByBytes(imageFilePath);
			String imgStr = Base64Util.encode(imgData);
			// top_num=5 and baike_num=5, as in the flower request.
			String params = "image=" + URLEncoder.encode(imgStr, "UTF-8") + "&top_num=5&baike_num=5";
			Log.i(TAG, "getDetectCarResult():: params is " + params);
			// 即将请求的链接
			String url = "https://aip.baidubce.com/rest/2.0/image-classify/v1/car";
			// 得到access_token
			String access_token = GlobalInfo.getToken(context);
			String result = HttpUtil.post(url, access_token, params);
			Log.i(TAG, "result is " + result);
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 货币识别
	 * 
	 * @param context
	 * @param imageFilePath
	 * @return
	 */
	public static JSONObject getDetectCurrencyResult(Context context, String imageFilePath) {
		JSONObject jsonObject = null;
		try {
			byte[] imgData = FileUtil.readFileByBytes(imageFilePath);
			String imgStr = Base64Util.encode(imgData);
			// The body holds only the image field.
			String params = "image=" + URLEncoder.encode(imgStr, "UTF-8");
			Log.i(TAG, "getDetectCurrencyResult():: params is " + params);
			// 即将请求的链接
			String url = "https://aip.baidubce.com/rest/2.0/image-classify/v1/currency";
			// 得到access_token
			String access_token = GlobalInfo.getToken(context);
			String result = HttpUtil.post(url, access_token, params);
			Log.i(TAG, "result is " + result);
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 通用识别
	 * 
	 * @param context
	 * @param imageFilePath
	 * @return
	 */
	public static JSONObject getDetectGeneralResult(Context context, String imageFilePath) {
		JSONObject jsonObject = null;
		try {
			byte[] imgData = FileUtil.readFileByBytes(imageFilePath);
			String imgStr = Base64Util.encode(imgData);
			// baike_num=5 is the only extra option, and the URL uses the v2 path, as for dishes.
			String params = "image=" + URLEncoder.encode(imgStr, "UTF-8") + "&baike_num=5";
			Log.i(TAG, "getDetectGeneralResult():: params is " + params);
			// 即将请求的链接
			String url = "https://aip.baidubce.com/rest/2.0/image-classify/v2/advanced_general";
			// 得到access_token
			String access_token = GlobalInfo.getToken(context);
			String result = HttpUtil.post(url, access_token, params);
			Log.i(TAG, "result is " + result);
			jsonObject = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

}
