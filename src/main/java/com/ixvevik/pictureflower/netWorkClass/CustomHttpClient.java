package com.ixvevik.pictureflower.netWorkClass;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * 共用的 HttpClient（Apache httpclient 4.5），连接和读取超时为 10 秒
 */
public class CustomHttpClient {
	private static final int TIMEOUT = 10 * 1000;
	private static HttpClient httpClient = null;

	/**
	 * 返回共用的 HttpClient，第一次调用时创建
	 */
	public static synchronized HttpClient GetHttpClient() {
		if (httpClient == null) {
			RequestConfig config = RequestConfig.custom()
					.setConnectTimeout(TIMEOUT)
					.setConnectionRequestTimeout(TIMEOUT)
					.setSocketTimeout(TIMEOUT)
					.build();
			// The connection manager is built here so that httpclient's SSLConnectionSocketFactory
			// is never loaded: it needs httpclient's own hostname verifiers, and Android ships
			// older classes under the same names.
			PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory())
							.register("https", new HttpsSocketFactory())
							.build());
			httpClient = HttpClients.custom().setConnectionManager(connManager).setDefaultRequestConfig(config).build();
		}
		return httpClient;
	}

	/**
	 * https：系统默认的 SSL 设置（信任系统证书），并校验证书中的主机名
	 */
	private static class HttpsSocketFactory implements LayeredConnectionSocketFactory {

		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			sock.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context)
				throws IOException {
			SSLSocket sslSocket = (SSLSocket) ((javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory
					.getDefault()).createSocket(socket, target, port, true);
			sslSocket.startHandshake();
			if (!new DefaultHostnameVerifier().verify(target, sslSocket.getSession())) {
				sslSocket.close();
				throw new SSLPeerUnverifiedException("证书与主机名不符：" + target);
			}
			return sslSocket;
		}
	}
}
