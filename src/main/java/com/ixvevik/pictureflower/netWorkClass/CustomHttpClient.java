/*
 * Lazily builds one Apache HttpClient with 10-second limits and then hands that same instance to
 * every caller for as long as the process lives.
 */
package com.ixvevik.pictureflower.netWorkClass;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * 共用的 HttpClient（Apache httpclient 4.5），连接和读取超时为 10 秒
 */
public class CustomHttpClient {
	/**
	 * 10 * 1000 ms = 10 s, used for the connect, the wait for a pooled connection and each socket
	 * read.
	 */
	private static final int TIMEOUT = 10 * 1000;
	private static HttpClient httpClient = null;

	/**
	 * 返回共用的 HttpClient，第一次调用时创建
	 */
	public static synchronized HttpClient GetHttpClient() {
		// Because the method is synchronized, two threads cannot both see null here and build two
		// clients.
		if (httpClient == null) {
			RequestConfig config = RequestConfig.custom()
					.setConnectTimeout(TIMEOUT)
					.setConnectionRequestTimeout(TIMEOUT)
					.setSocketTimeout(TIMEOUT)
					.build();
			httpClient = HttpClients.custom().setDefaultRequestConfig(config).build();
		}
		return httpClient;
	}
}
