/*
 * Base for writers that emit one object as an XML element: write opens the element named at
 * construction, lets the subclass's writeBody add child elements, then closes the element. All
 * tags use the empty namespace. Nested writers built on the same serializer therefore write their
 * elements inside the one that is open.
 */
package com.torvonix.android.zdclock.logic.xml;

import com.torvonix.android.zdclock.util.LogUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public abstract class AbstractXmlWriter {

	private XmlSerializer serializer;

	private String tagName;

	protected AbstractXmlWriter(XmlSerializer serializer, String tagName) {

		this.serializer = serializer;
		this.tagName = tagName;
	}

	protected final XmlSerializer openTag(String name) throws IOException {
		return serializer.startTag("", name);
	}

	public final void write(Object writeable) throws IOException {

		// An IOException thrown by writeBody is logged rather than rethrown, so the closing tag is
		// still written.
		openTag(tagName);
		try {
			writeBody(writeable);
		} catch (IOException e) {
			LogUtil.logError(e);
		}
		closeTag(tagName);
	}

	protected final void writeElement(String name, Object content)
			throws IOException {

		openTag(name);
		if (content != null) {
			serializer.text(content.toString());
		}
		closeTag(name);
	}

	protected abstract void writeBody(Object musWriteable) throws IOException;

	protected final XmlSerializer closeTag(String name) throws IOException {
		return serializer.endTag("", name);
	}
}
