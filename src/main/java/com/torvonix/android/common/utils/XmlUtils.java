package com.torvonix.android.common.utils;

import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Util class to do xml operation;
 * 
 * @notice build tag is case sensitive
 * 
 */
public class XmlUtils {

	private static final String CHARTSET = "UTF-8";

	/**
	 * build a basic xml parser from xml;<br>
	 * note: element with the same node name will put into a string ArrayList if
	 * any of its child element's name have more than one, this make all the
	 * item in the array have the same bundle key;
	 * 
	 * @param in
	 *            input stream
	 * @param bundle
	 *            container to fill, a new one is created if null
	 * @return bundle
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	@Deprecated
	public static Bundle buildFromXML(InputStream in, Bundle bundle)
			throws XmlPullParserException, IOException {
		if (bundle == null) {
			bundle = new Bundle();
		}

		// Init parser
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(in, CHARTSET);

		// The stack top is the bundle that receives children of the current element; every
		// START_TAG pushes exactly one entry and every END_TAG pops one, so depth stays balanced.
		Stack<Bundle> bundleStack = new Stack<Bundle>();
		bundleStack.push(bundle);
		String currentTag = null;

		// The loop only ends at END_DOCUMENT; a stream that ends early surfaces as a parser
		// exception.
		int state = xpp.getEventType();
		while (true) {
			Bundle currentBundle = bundleStack.peek();
			switch (state) {
			case XmlPullParser.START_TAG:
				currentTag = xpp.getName();
				Object object = currentBundle.get(currentTag);
				if (object == null) {
					// An unseen tag pushes the current bundle again, so its text lands as a flat
					// key of the parent rather than in a nested bundle.
					bundleStack.push(currentBundle);
				} else if (object instanceof Bundle) {
					Bundle newBundle = currentBundle.getBundle(currentTag);
					bundleStack.push(newBundle);
				} else if (object instanceof ArrayList) {
					// deal with the fellow:
					// <root><node>a</node><node>b/node></root>
					@SuppressWarnings("unchecked")
					ArrayList<Bundle> list = (ArrayList<Bundle>) object;
					Bundle newBundle = new Bundle();
					if (list.size() > 0) {
						// A new list entry copies the first entry's keys, each reset to an empty
						// string list, so every item in the list has the same key set.
						newBundle = (Bundle) list.get(0).clone();
						for (String key : newBundle.keySet()) {
							newBundle.putSerializable(key,
									new ArrayList<String>());
						}
					}
					list.add(newBundle);
					bundleStack.push(newBundle);
				} else {
					// A tag already holding a string also pushes the parent, so its next text
					// overwrites the earlier value.
					bundleStack.push(currentBundle);
				}
				break;

			case XmlPullParser.END_TAG:
				// Clearing the tag drops whitespace text between a closing tag and the next
				// opening tag; without it that text would overwrite the last value.
				currentTag = null;
				bundleStack.pop();
				break;

			case XmlPullParser.TEXT:
				if (currentTag != null) {
					currentBundle.putString(currentTag, unescape(xpp.getText()));
				}
				break;

			case XmlPullParser.END_DOCUMENT:
				return bundle;
			}

			state = xpp.next();
		}
	}

	/**
	 * this can deal with xml elements with same element name
	 * 
	 * @param in
	 * @return bundle
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public static Bundle buildFromXML(InputStream in)
			throws XmlPullParserException, IOException {
		// Init parser
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(in, CHARTSET);

		return (Bundle) proccessNode(xpp, null);
	}

	/**
	 * Recursive form: each call consumes events up to the matching END_TAG and returns a String
	 * for a text-only element, or a Bundle otherwise.
	 */
	private static Object proccessNode(XmlPullParser xpp, String tag)
			throws XmlPullParserException, IOException {
		Bundle node = new Bundle();
		String text = null;
		final String ownTag = tag;

		while (true) {
			int type = xpp.next();
			switch (type) {
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				// Text between children is kept under this element's own tag, so it never
				// replaces the entry stored for a child.
				Object object = proccessNode(xpp, tag);
				// make sure we only deal with content if there is only a
				// text and only one node(meanwhile it use tag text to store
				// text
				if (object instanceof String) {
					node.putString(tag, (String) object);
				} else {
					Bundle child = (Bundle) object;
					// A second child of the same name turns the entry into an ArrayList of
					// bundles, and later ones append; for example <a><b/><b/><b/></a> gives "b" a
					// list of three.
					if (node.containsKey(tag)) {
						Object old = node.get(tag);
						if (old instanceof Bundle) {
							ArrayList<Bundle> list = new ArrayList<Bundle>();
							list.add((Bundle) old);
							list.add(child);
							node.putSerializable(tag, list);
						} else if (old instanceof ArrayList) {
							@SuppressWarnings("unchecked")
							ArrayList<Bundle> list = (ArrayList<Bundle>) old;
							list.add(child);
						} else {
							// a text value under the same tag is replaced
							node.putBundle(tag, child);
						}
					} else {
						node.putBundle(tag, child);
					}
				}
				break;

			case XmlPullParser.END_DOCUMENT:
			case XmlPullParser.END_TAG:
				// Size 1 means the only entry is the text stored by TEXT, so <t>5</t> collapses to
				// the string "5".
				if (text != null && node.size() == 1) {
					return text;
				} else {
					return node;
				}

			case XmlPullParser.TEXT:
				text = unescape(xpp.getText());
				// At the root the tag is null, so top-level text is stored under a null key.
				node.putString(ownTag, text);
				break;
			}
		}
	}

	@Deprecated
	public static Bundle getHttpXmlContent(HttpResponse resp, Bundle bundle)
			throws IOException, XmlPullParserException {
		InputStream in = resp.getEntity().getContent();
		// Only status 200 is parsed; any other status reads the body into the exception message,
		// and in that branch the stream is never closed.
		if (resp.getStatusLine().getStatusCode() == 200) {
			try {
				return buildFromXML(in, bundle);
			} finally {
				in.close();
			}
		} else {
			StringBuilder msg = new StringBuilder();
			byte[] buff = new byte[256];
			while (true) {
				int countRead = in.read(buff);
				if (countRead == -1) {
					break;
				}

				// Bytes are decoded with the platform charset per 256-byte chunk, so a multi-byte
				// character split across chunks can come out garbled.
				msg.append(new String(buff, 0, countRead));
			}

			throw new IOException("HTTP response error:"
					+ resp.getStatusLine().getStatusCode() + ", msg: "
					+ msg);
		}
	}

	@Deprecated
	public static Bundle getHttpXmlContent(HttpResponse resp)
			throws IOException, XmlPullParserException {
		return getHttpXmlContent(resp, new Bundle());
	}

	public static Bundle getXmlContent(HttpResponse resp) throws IOException,
			XmlPullParserException {
		InputStream in = resp.getEntity().getContent();
		if (resp.getStatusLine().getStatusCode() == 200) {
			try {
				return buildFromXML(in);
			} finally {
				in.close();
			}
		} else {
			StringBuilder msg = new StringBuilder();
			byte[] buff = new byte[256];
			while (true) {
				int countRead = in.read(buff);
				if (countRead == -1) {
					break;
				}

				msg.append(new String(buff, 0, countRead));
			}

			throw new IOException("HTTP response error:"
					+ resp.getStatusLine().getStatusCode() + ", msg: "
					+ msg);
		}
	}

	public static String escape(String content) {
		// '&' goes first so the entities added below are not escaped again
		return content.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
				.replaceAll(">", "&gt;").replaceAll("'", "&apos;")
				.replaceAll("\"", "&quot;");
	}

	/**
	 * "&amp;" is replaced after "&lt;" and "&gt;", so "&amp;lt;" turns into "&lt;" rather than
	 * "<".
	 */
	public static String unescape(String content) {
		return content.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
				.replaceAll("&amp;", "&").replaceAll("&apos;", "'")
				.replaceAll("&quot;", "\"");
	}

}
