/*
 * Opens HTTP downloads for a URL routed through NetUtils and returns the response body as a
 * stream, or null when the request fails. downloadFile keeps its connection in a field, so the
 * caller releases it with downloadFinish after reading. downloadFileByGet uses an HTTP client
 * instead and returns a stream only for status 200.
 */
package com.torvonix.jvm.common.net;

import android.util.Log;

import com.torvonix.jvm.common.utils.NetUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class HttpDownLoad implements IDownLoad {
	/**
	 * Holds only the latest downloadFile connection; a second call replaces it, so downloadFinish
	 * then disconnects only the newest one.
	 */
	HttpURLConnection conn;

	public InputStream downloadFile(String urlString) {
		try {
			URL url = new URL(NetUtils.route(urlString));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.connect();

			return conn.getInputStream();
		} catch (IOException mue) {
			Log.v("downLoadFile", String.valueOf(mue.getMessage()));
			return null;
		}
	}

	public void downloadFinish() {
		if (conn != null)
			conn.disconnect();
	}

	public InputStream downloadFileByGet(String urlString) {
		HttpClient client = null;
		InputStream ins = null;
		HttpResponse response = null;

		client = NetUtils.createHttpClient();
		HttpGet get = new HttpGet(NetUtils.route(urlString));
		try {
			response = client.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			
			if (statusCode == HttpStatus.SC_OK)	{
				ins = response.getEntity().getContent();
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			
		}
		return ins;
	}
}
