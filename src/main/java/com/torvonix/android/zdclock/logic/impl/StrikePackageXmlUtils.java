/*
 * Scans a root directory of strike packages, reading each subfolder's config.xml with SAX into a
 * StrikePackage. getStrikePackageList walks the subfolders and calls analysisConfigXml, which
 * normalizes the folder path and parses with XmlHandler. When no preview is configured, it falls
 * back to a preview sound found by StrikeUtils. XmlHandler buffers element text between
 * startElement and endElement and maps known tag names onto package fields, resolving icon and
 * preview relative to the folder.
 */
package com.torvonix.android.zdclock.logic.impl;

import com.torvonix.android.common.utils.SDCardUtils;
import com.torvonix.android.zdclock.logic.impl.exception.ConfigNotFoundException;
import com.torvonix.android.zdclock.model.StrikePackage;
import com.torvonix.android.zdclock.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class StrikePackageXmlUtils {

    /**
     * These are the element local names matched in XmlHandler.endElement; any other tag is
     * ignored.
     */
    private static final String TN_GUID = "id";
    private static final String TN_NAME = "name";
    private static final String TN_AUTHOR = "author";
    private static final String TN_API_VER = "version";
    private static final String TN_PKG_VER = "pkgver";
    private static final String TN_DETAIL = "detail";
    private static final String TN_ICON = "icon";
    private static final String TN_PREVIEW = "preview";

    private static final String CONFIG_NAME = "config.xml";

    public static List<StrikePackage> getStrikePackageList(String rootDirPath) {
        List<StrikePackage> list = null;
        String rootPath = SDCardUtils.getPath(rootDirPath);
        File rootDir = new File(rootPath);
        if(rootDir.isDirectory()) {
            list = new ArrayList<StrikePackage>();
        } else {
            return null;
        }

        // A null from list() signals an I/O error and yields null, which differs from the empty
        // list returned for an empty directory.
        String[] list2 = rootDir.list();
        if(list2 == null) {
            return null;
        }
        for (String item : list2) {
            try {
                // The path is joined without a separator, so rootPath is expected to end with one.
                // Entries that are plain files have no config.xml and are logged as
                // ConfigNotFoundException.
                String strikePath = rootPath.concat(item);
                StrikePackage pkg = analysisConfigXml(strikePath);

                if(pkg != null) {
                    list.add(pkg);
                }
            } catch (ConfigNotFoundException e) {
                Logger.e(e);
            }
        }

        return list;
    }

    public static boolean isConfigFileName(String fileName) {
        return CONFIG_NAME.equals(fileName);
    }

    /**
     * 分析裁决包文件夹
     */
    public static StrikePackage analysisConfigXml(String dirPath) throws ConfigNotFoundException {
        if(dirPath == null) {
            return null;
        }
        // The trailing slash lets config.xml, icon and preview names be appended directly; for
        // example, "/sd/pkgA" becomes "/sd/pkgA/config.xml".
        if(!dirPath.endsWith("/")) {
            dirPath = dirPath.concat("/");
        }
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // The handler reads localName, which only a namespace-aware parser fills (Android's default).
        spf.setNamespaceAware(true);
        SAXParser sp;
        StrikePackage pkg = null;
        try {
            File f = new File(dirPath.concat(CONFIG_NAME));
            FileReader reader = new FileReader(f);
            sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // external entities are never loaded
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            XmlHandler xmlHandler = new XmlHandler(dirPath);
            xr.setContentHandler(xmlHandler);
            xr.parse(new InputSource(reader));

            pkg = xmlHandler.getPackage();
            // Without a preview tag, the first file in the folder accepted by
            // StrikePackageUtils.isStrikeFile becomes the preview, or null if there is none.
            if(pkg != null && pkg.getPreviewSoundPath() == null) {
                pkg.setPreviewSoundPath(StrikeUtils.getAnyTimeAsZipPreviewFile(dirPath));
            }
        } catch (Exception e) {
            // Only a missing config.xml surfaces as an exception. Any parse error, including a
            // non-numeric pkgver thrown out of endElement, makes the result null.
            if (e instanceof FileNotFoundException) {
                throw new ConfigNotFoundException("Config File not found exception");
            }
            pkg = null;
        }
        return pkg;
    }

    private static class XmlHandler extends DefaultHandler {

        private StringBuilder mValue;
        private StrikePackage mPackage;
        private String mDir;

        public XmlHandler(String dir) {
            mValue = new StringBuilder();
            mPackage = new StrikePackage();
            // Every parsed package gets type 2 and its folder as path before any tag is read.
            mPackage.setType(2);
            mPackage.setPath(dir);
            mDir = dir;
        }

        public StrikePackage getPackage() {
            Logger.i(mPackage.toString());
            return mPackage;
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            // Text is not trimmed, so "<version> 3 </version>" fails to parse and apiVer is left
            // unset, whereas the same text in pkgver aborts the whole parse.
            if(localName.equals(TN_API_VER)) {
                try{
                    mPackage.setApiVer(Integer.valueOf(mValue.toString()));
                } catch (NumberFormatException e) {

                }
            } else if(localName.equals(TN_DETAIL)) {
                mPackage.setDetail(mValue.toString());
            } else if(localName.equals(TN_NAME)) {
                mPackage.setName(mValue.toString());
            } else if(localName.equals(TN_PKG_VER)) {
                mPackage.setPkgVer(Integer.valueOf(mValue.toString()));
            } else if(localName.equals(TN_ICON)) {
                mPackage.setIconPath(mDir.concat(mValue.toString()));
            } else if(localName.equals(TN_PREVIEW)) {
                mPackage.setPreviewSoundPath(mDir.concat(mValue.toString()));
            } else if(localName.equals(TN_GUID)) {
                mPackage.setGuid(mValue.toString());
            } else if(localName.equals(TN_AUTHOR)) {
                mPackage.setAuthor(mValue.toString());
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // SAX may deliver one text node in several chunks, so the pieces are appended rather
            // than assigned.
            String val = new String(ch,start,length);

            mValue.append(val);
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException {
            //文本缓存置零
            mValue.setLength(0);
        }
    }
}
