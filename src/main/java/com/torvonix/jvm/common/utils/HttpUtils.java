package com.torvonix.jvm.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's HTTP calls. Every url goes through NetUtils.route (the host setting); a failure gives
 * null or 0 unless an exception is declared.
 */
public final class HttpUtils {
	private static final String TAG = "HttpUtils";
	private static final String CHARSET = "UTF-8";
	/** The sync host; the Date header of its replies is the server time. */
	private static final String SERVER_TIME_URL = "https://sync.torvonix.com/";
	/** The form field of the image that uploadInfo sends. */
	public static final String UPLOAD_IMAGE_FIELD = "headImg";

	/** Form POST in UTF-8; the body of a 200 reply. */
	public static String getStrByPost(String url, Map<String, String> params) {
		return post(url, params, false);
	}

	/** The same POST, asking for a gzip reply, which is unzipped. */
	public static String postGzip(String url, Map<String, String> params) {
		return post(url, params, true);
	}

	/**
	 * A thrown error is logged with the url and gives null, as does any status other than 200.
	 */
	private static String post(String url, Map<String, String> params, boolean gzip) {
		try {
			final HttpPost post = new HttpPost(NetUtils.route(url));
			final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
				}
			}
			// Null params send an empty form.
			post.setEntity(new UrlEncodedFormEntity(pairs, CHARSET));
			if (gzip) {
				// This only asks; the reply is unzipped by its Content-Encoding, so a plain reply
				// is read as it is.
				post.setHeader("Accept-Encoding", "gzip");
			}
			final HttpResponse response = NetUtils.createHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			InputStream in = response.getEntity().getContent();
			final Header encoding = response.getFirstHeader("Content-Encoding");
			if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
				in = new GZIPInputStream(in);
			}
			return readStream(in);
		} catch (Exception e) {
			Log.w(TAG, "POST " + url + " failed: " + e);
			return null;
		}
	}

	/** GET url?query; the entity of a 200 reply, which the caller reads and closes. */
	public static HttpEntity get(String url, Map<String, String> params) {
		// Only the params are URL-encoded; url is used as given, so it must not already hold a "?"
		// query.
		final String full = params == null || params.isEmpty() ? url : url + "?" + buildQuery(params);
		try {
			final HttpResponse response = NetUtils.createHttpClient().execute(new HttpGet(NetUtils.route(full)));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The caller must read and close the content; the entity of any other status is
				// dropped unread.
				return response.getEntity();
			}
		} catch (Exception e) {
			Log.w(TAG, "GET " + full + " failed: " + e);
		}
		return null;
	}

	/** GET of NetUtils.buildURL(url, params), read as a JSON object. */
	public static JSONObject getJSON(String url, String[][] params) {
		// NetUtils.buildURL already adds the params, so get is given none.
		final HttpEntity entity = get(NetUtils.buildURL(url, params), null);
		if (entity == null) {
			return null;
		}
		try {
			final InputStream in = entity.getContent();
			try {
				// An empty or non-object body throws JSONException and gives null.
				return new JSONObject(readStream(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}

	public static Bitmap getHttpBitMap(String url) {
		final HttpEntity entity = get(url, null);
		if (entity == null) {
			return null;
		}
		try {
			final InputStream in = entity.getContent();
			try {
				// null when the bytes are not an image BitmapFactory can decode.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** multipart/form-data POST of the fields and the image; the body of a 200 reply. */
	public static String uploadInfo(String url, Map<String, String> params, File image) throws IOException {
		// The time stamp makes it unlikely that the boundary appears in the fields or the image
		// bytes.
		final String boundary = "----ZDClock" + System.currentTimeMillis();
		final HttpURLConnection conn = (HttpURLConnection) new URL(NetUtils.route(url)).openConnection();
		try {
			// 8 s to connect, 16 s to read the reply.
			conn.setConnectTimeout(8 * 1000);
			conn.setReadTimeout(16 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			final OutputStream out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Each field is its own part; values go in as UTF-8 text without escaping.
					write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n");
				}
			}
			if (image != null) {
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + UPLOAD_IMAGE_FIELD
						+ "\"; filename=\"" + image.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
				final InputStream in = new FileInputStream(image);
				try {
					final byte[] buff = new byte[8192];
					for (int len; (len = in.read(buff)) > 0; ) {
						out.write(buff, 0, len);
					}
				} finally {
					in.close();
				}
				// The CRLF ends the file part before the next boundary.
				write(out, "\r\n");
			}
			// The closing boundary ends with "--"; without it the server sees an unfinished body.
			write(out, "--" + boundary + "--\r\n");
			out.close();
			// Any status other than 200 gives null; IO errors are thrown, as declared, not turned
			// into null as in post.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? readStream(conn.getInputStream()) : null;
		} finally {
			// Runs on every path, thrown ones included.
			conn.disconnect();
		}
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(CHARSET));
	}

	/** The Date of a reply of the sync host, in ms; 0 when it cannot be reached. */
	public static long getServerTime() {
		return header(SERVER_TIME_URL, false);
	}

	/** The Last-Modified of url, in ms; 0 when missing or unreachable. */
	public static long getHeaderFieldsModifiedTime(String url) {
		return header(url, true);
	}

	/**
	 * No method or body is set, so this is a GET; reading the header makes the connection.
	 */
	private static long header(String url, boolean lastModified) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(NetUtils.route(url)).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// Both give 0 when the header is absent.
			return lastModified ? conn.getLastModified() : conn.getDate();
		} catch (Exception e) {
			return 0;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** "k=v&k2=v2", URL-encoded in UTF-8, without a leading "?". */
	public static String buildQuery(Map<String, String> params) {
		final StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), CHARSET));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** The whole stream as UTF-8 text; the caller closes it. */
	public static String readStream(InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buff = new byte[8192];
		// > 0 ends the loop at -1, the end of the stream.
		for (int len; (len = in.read(buff)) > 0; ) {
			out.write(buff, 0, len);
		}
		// The bytes are decoded once at the end, so a multi-byte character split across two reads
		// stays whole.
		return out.toString(CHARSET);
	}
}
