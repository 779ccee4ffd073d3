/*
 * Reads installed package directories from storage. listStrikeDirectories resolves a
 * storage-relative root and parses config.xml in each child entry, collecting the non-null
 * results. parseStrikeConfig parses one directory's config.xml with ConfigXmlHandler. When there
 * is no preview element, it fills the summary with the first time-named subdirectory.
 */
package com.torvonix.android.zdclock.logic.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.torvonix.android.common.util.StorageUtils;
import com.torvonix.android.zdclock.logic.impl.exception.MessageException;
import com.torvonix.android.zdclock.model.StrikeItem;
import com.torvonix.android.zdclock.util.LogUtil;

public final class StrikeFileParser {
    public static List listStrikeDirectories(String rootPath) {
        // Returns null when the root is not a directory or cannot be listed, and a possibly empty
        // list otherwise.
        List strikes = null;
        ArrayList arrayList = new ArrayList();
        rootPath = StorageUtils.getFullPath(rootPath);
        File dirRoot = new File(rootPath);
        if (dirRoot.isDirectory()) {
            strikes = null;
            String list[] = dirRoot.list();
            if (list != null) {
                for (String filePath : list) {
                    StrikeItem item;
                    try {
                        // The child name is appended with no separator, so the path is correct
                        // only when rootPath ends with one.
                        item = parseStrikeConfig(rootPath
                                .concat(filePath));
                        if (item != null) {
                            arrayList.add(item);
                        }
                    } catch (MessageException e) {
                        // A child without config.xml is logged and skipped, and the scan goes on.
                        LogUtil.logError(e);
                    }
                }
                strikes = arrayList;
            }

        }
        return strikes;
    }

    /**
     * 解析安装目录下配置文件
     */
    public static StrikeItem parseStrikeConfig(String rootPath)
            throws MessageException {
        if (rootPath == null) {
            return null;
        }
        StrikeItem template = null;
        // Adds the trailing slash so both "config.xml" and the handler's base join correctly:
        // "/a/b" reads "/a/b/config.xml".
        if (!rootPath.endsWith("/")) {
            rootPath = rootPath.concat("/");
        }
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            FileReader fileReader = new FileReader(new File(
                    rootPath.concat("config.xml")));
            SAXParser sp = factory.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // config.xml comes from a downloaded package; external entities are not resolved
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            ConfigXmlHandler strikeConfigs = new ConfigXmlHandler(rootPath);
            xr.setContentHandler(strikeConfigs);
            InputSource is = new InputSource(fileReader);
            xr.parse(is);
            template = strikeConfigs.getStrike();

            // A null summary means there was no preview element; the first subdirectory whose name
            // passes isTimeDirectoryName is used instead, or null if none does.
            if (template != null && template.getSummary() == null) {
                template.setSummary(StrikePathUtil.findTimeConfigPath(rootPath));
            }
        } catch (Exception e) {
            // Only a missing file becomes a MessageException; any other failure, such as malformed
            // XML or a bad pkgver, is swallowed, and the method returns null if the parse did not
            // finish.
            if (e instanceof FileNotFoundException) {
                throw new MessageException("Config File not found exception");
            }
        }
        return template;
    }
}
