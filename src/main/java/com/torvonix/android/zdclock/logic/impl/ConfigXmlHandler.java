/*
 * SAX handler that fills one StrikeItem from a package's config.xml. startElement clears the text
 * buffer, characters appends to it, and endElement copies the collected text into the field named
 * by the element. Icon and preview values are prefixed with the base directory. The item starts
 * with type 2 and its path set to that base directory.
 */
package com.torvonix.android.zdclock.logic.impl;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.torvonix.android.zdclock.model.StrikeItem;

final class ConfigXmlHandler extends DefaultHandler {
    /**
     * Cleared only at each start tag, so an end tag sees all text since the most recent start tag;
     * that matches leaf elements such as name or id.
     */
    private StringBuilder textBuffer = new StringBuilder();
    private StrikeItem strike = new StrikeItem();
    private String baseUrl;

    public ConfigXmlHandler(String baseUrl) {
        strike.setType(2);
        strike.setPath(baseUrl);
        this.baseUrl = baseUrl;
    }

    public StrikeItem getStrike() {
        Log.i("ZDClock", strike.toString());
        return strike;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String str = new String(ch, start, length);
        textBuffer.append(str);
    }

    @Override
    public void endElement(String uri, String name, String qName) {
        if (name.equals("version")) {
            try {
                // A non-numeric version is ignored and leaves the default API version.
                strike.setApiVer(Integer.valueOf(textBuffer.toString())
                        .intValue());
            } catch (NumberFormatException e) {
            }
        } else if (name.equals("detail")) {
            strike.setDetail(textBuffer.toString());
        } else if (name.equals("name")) {
            strike.setName(textBuffer.toString());
        } else if (name.equals("pkgver")) {
            // Unlike version, a non-numeric pkgver throws out of the parse; StrikeFileParser
            // catches it and returns null.
            strike.setPkgVer(Integer.valueOf(textBuffer.toString()).intValue());
        } else if (name.equals("icon")) {
            // With base "/sd/zdclock/strikes/x/" and text "icon.png", the stored value is
            // "/sd/zdclock/strikes/x/icon.png".
            strike.setShortName(baseUrl.concat(textBuffer.toString()));
        } else if (name.equals("preview")) {
            strike.setSummary(baseUrl.concat(textBuffer.toString()));
        } else if (name.equals("id")) {
            strike.setGuid(textBuffer.toString());
        } else if (name.equals("author")) {
            strike.setAuthor(textBuffer.toString());
        }
    }

    @Override
    public void startElement(String uri, String name, String qName,
                             Attributes attrs) {
        textBuffer.setLength(0);
    }

}
