/*
 * Prepares requests for the Apache HTTP client. It redirects urls to a server named by a system
 * property, turns key/value arrays into form pairs or query strings, and creates a client with
 * fixed timeouts.
 */
package com.torvonix.jvm.common.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class NetUtils {
	private static final String TAG = "NetUtils";
	/** The host setting: base URL of a server that answers for every host (runs and tests). */
	public static final String SERVER_PROPERTY = "zdclock.server";
	/**
	 * Group 1 is the host; an optional port is matched but not captured; group 2 is everything
	 * after it and may be empty.
	 */
	private static final Pattern HTTP_URL = Pattern.compile("(?i)https?://([^/:?#]+)(?::\\d*)?(.*)");
	
	/**
	 * With the host setting unset, gives url as it is. Set, http(s)://host[:port]/rest becomes
	 * &lt;server&gt;/host/rest (plain http, port dropped); other urls stay as they are.
	 */
	public static String route(String url) {
		final String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		final Matcher m = HTTP_URL.matcher(url);
		if (!m.matches()) {
			return url;
		}
		final String rest = m.group(2);
		return server + "/" + m.group(1) + (rest.startsWith("/") ? rest : "/" + rest);
	}
	
	public static List<NameValuePair> buildNameValuePair(Object[] ... datas) {
		if(datas == null) {
			return null;
		}
		
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(datas.length);
		for(Object[] kv : datas) {
			// Entries that are null or not exactly two elements long are skipped; key and value
			// are turned into text with toString.
			if(kv != null && kv.length == 2) {
				pairs.add(new BasicNameValuePair(kv[0].toString(), kv[1].toString()));
			}
		}
		return pairs;
	}
	
	public static HttpPost buildHttpPost(String uri, Object[] ... datas) {
		HttpPost method = new HttpPost(uri);
		try {
			method.setEntity(new UrlEncodedFormEntity(buildNameValuePair(datas)));
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "", e);
			// Callers get null when the form entity cannot be built.
			method = null;
		}
		return method;
	}
	
	/**
	 * build url with url-encoded params.
	 * @param address
	 * @param datas key-value pairs
	 * @return url
	 */
	public static String buildURL(String address, Object[] ... datas) {
		if(datas == null || datas.length == 0) {
			return address;
		}
		
		StringBuilder buff = new StringBuilder(address);
		buff.append('?');
		
		for(Object[] kv : datas) {
			// Each entry needs at least two elements. Example: {"a", "x y"} gives address?a=x+y.
			String key = URLEncoder.encode(kv[0].toString());
			String value = URLEncoder.encode(kv[1].toString());
			
			buff.append(key).append('=').append(value);
			buff.append('&');
		}
		// Drops the trailing '&' left after the last pair.
		buff.delete(buff.length() - 1, buff.length());
		
		return buff.toString();
	}
	
	public static HttpClient createHttpClient() {
        final BasicHttpParams params = new BasicHttpParams();

        // Allows 8 s to connect and 16 s of silence while reading before timing out.
        HttpConnectionParams.setConnectionTimeout(params, 8 * 1000);
        HttpConnectionParams.setSoTimeout(params, 16 * 1000);

        final HttpClient httpClient = new DefaultHttpClient(params);

        return httpClient;
    }
}
