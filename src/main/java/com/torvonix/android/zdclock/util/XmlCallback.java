/*
 * Callback pair for code that writes XML: writeXml receives the serializer to fill, and onError
 * takes an exception to report.
 */
package com.torvonix.android.zdclock.util;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public interface XmlCallback {

    void writeXml(XmlSerializer xmlSerializer) throws IOException;

    void onError(Exception exception);
}
