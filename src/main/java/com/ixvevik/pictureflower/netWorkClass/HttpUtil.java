/*
 * Wraps HTTP calls made with HttpURLConnection and the Apache HttpClient. The post overloads chain
 * into postGeneralUrl: the three-argument form fixes the form content type, the four-argument form
 * picks the charset from the URL, and the five-argument form appends the token as a query
 * parameter. postGeneralUrl throws on failure, while netGetRequest returns an empty string and
 * requestBitmapStream returns null, so each caller checks a different failure value.
 */
package com.ixvevik.pictureflower.netWorkClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * http请求
 */
public class HttpUtil {
	private static final String TAG = "HttpUtil";

	/**
	 * 发送http请求
	 * 
	 * @param reqUrl
	 * @param params
	 * @return
	 * @throws Exception
	 */
	public static String post(String reqUrl, String access_token, String params) throws Exception {
		return post(reqUrl, access_token, "application/x-www-form-urlencoded", params);
	}

	public static String post(String reqUrl, String access_token, String contentType, String params)
			throws Exception {
		String encoding = "UTF-8";
		// Any URL containing "nlp" switches both the body bytes and the response decoding to GBK;
		// every other URL, such as an image-classify one, uses UTF-8.
		if (reqUrl.contains("nlp")) {
			encoding = "GBK";
		}
		return post(reqUrl, access_token, contentType, params, encoding);
	}

	public static String post(String reqUrl, String access_token, String contentType, String params,
			String encoding) throws Exception {
		// reqUrl must not already hold a query string, because the token is joined with '?' and is
		// not encoded.
		return postGeneralUrl(reqUrl + "?access_token=" + access_token, contentType, params,
				encoding);
	}

	public static String postGeneralUrl(String generalUrl, String contentType, String params, String encoding)
			throws Exception {
		String result = "";
		URL url = new URL(generalUrl);
		// 打开和URL之间的连接
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		// 设置通用的请求属性
		connection.setRequestProperty("Content-Type", contentType);
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setUseCaches(false);
		// setDoOutput(true) must come before getOutputStream, which otherwise throws and the body
		// cannot be written.
		connection.setDoOutput(true);
		connection.setDoInput(true);

		// 得到请求的输出流对象
		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		// params is sent as the body bytes, in the chosen encoding.
		out.write(params.getBytes(encoding));
		// getOutputStream has already opened the connection, so the connect() call below does
		// nothing more.
		out.flush();
		out.close();

		/**
		 * 建立实际的连接
		 */
		connection.connect();
		/**
		 * 获取所有响应头字段
		 */
		Map<String, List<String>> headers = connection.getHeaderFields();
		/**
		 * 遍历所有的响应头字段
		 */
		for (String key : headers.keySet()) {
			// Headers are printed to standard error for debugging only; they play no part in the
			// result.
			System.err.println(key + "--->" + headers.get(key));
		}

		/**
		 * 定义 BufferedReader输入流来读取URL的响应，并设置编码方式
		 */
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), encoding));
		String line;
		try {
			while ((line = in.readLine()) != null) {
				// Lines are concatenated without separators, so a multi-line reply arrives as one
				// line.
				result += line;
			}
		} finally {
			in.close();
		}
		System.err.println("result:" + result);
		return result;
	}

	/**
	 * 发送GET请求
	 * 
	 * @param url
	 */
	public static String netGetRequest(Context context, String url) {
		// Stays empty on any failure, so callers see "" rather than an exception or null.
		String response = "";
		try {
			// 创建URL对象
			URL requestUrl = new URL(url);
			// 打开URL连接
			HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
			// 设置请求方式为get
			connection.setRequestMethod("GET");
			// 建立连接
			connection.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()) {
				System.err.println(key + "--->" + map.get(key));
			}
			// 定义输入流，来获取响应数据
			BufferedReader bf = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			// The reader uses the platform default charset, not one taken from the response
			// headers.
			String line = null;
			try {
				while ((line = bf.readLine()) != null) {
					response += line;
				}
			} finally {
				bf.close();
			}
			Log.i(TAG, "response is " + response);
		} catch (Exception e) {
			Log.e(TAG, "Exception is " + e.toString());
		}
		return response;
	}

	/**
	 * 请求Bitmap对象
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap requestBitmapStream(Context context, String url) {
		// CustomHttpClient supplies the client; the image is fetched with a POST that carries no
		// body.
		HttpClient mHttpClient = CustomHttpClient.GetHttpClient();
		HttpPost mHttpPost = new HttpPost(url);

		Bitmap mBitmap = null;
		InputStream mInputStream = null;

		try {
			// A missing response or entity returns null early; the finally block still runs.
			HttpResponse mHttpResponse = mHttpClient.execute(mHttpPost);
			if (mHttpResponse == null)
				return mBitmap;
			HttpEntity mHttpEntity = mHttpResponse.getEntity();
			if (mHttpEntity == null)
				return mBitmap;
			mInputStream = mHttpEntity.getContent();
			try {
				// decodeStream returns null for data it cannot decode, so a reply that is not an
				// image also yields null.
				mBitmap = BitmapFactory.decodeStream(mInputStream);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		} catch (ConnectTimeoutException e) {
			// 请求失败时返回null
		} catch (SocketTimeoutException e) {
		} catch (Exception e) {
			Log.e(TAG, "Exception is " + e.toString());
		} finally {
			try {
				if (mInputStream != null)
					mInputStream.close();
			} catch (Exception e2) {
				Log.e(TAG, e2.getMessage());
			}
			// abort ends the request and its connection on every path, including the early
			// returns.
			mHttpPost.abort();
		}
		// null stands for any failure: a timeout, a missing entity, a network error or undecodable
		// data.
		return mBitmap;
	}

}
