package com.torvonix.android.zdclock.util;

import android.util.Xml;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.xmlpull.v1.XmlSerializer;

/**
 * 这是一个使用XmlSerializer来构建xml文件的工具，使用它能够在单线程中完成对构建流程的控制。
 * 使用方式:
 * XmlSerializerUtils.createDocument(filePath, "tablename", new XmlSerializerUtils.XmlSerializerListener() {
 *    public void startBody(XmlSerializer serializer) throws IOException {
 *        serializer.startTag("", "item");
 *        serializer.attribute("", "id", String.valueOf(item.getId()));
 *        serializer.endTag("", "item");
 *    }
 *    public void onError(Exception e) {
 *        // process your exception.
 *    }
 * });
 *
 */

public class XmlSerializerUtils {

    /**
     * Passed to startDocument as the declared encoding; FileWriter uses the platform default
     * charset, so the two must agree for the file to decode.
     */
    private final static String CHARTSET = "UTF-8";

    /**
     * Xml序列化接口
     */
    public interface XmlSerializerListener {
        public void startBody(XmlSerializer xSerializer) throws IOException;
        public void onError(Exception e);
    }


    /**
     * 创建xml序列化文档
     * @param listener 根据接口中所需参数填充数据，参数中的标签名称将作为Xml 的根节点
     */
    public static void createDocument(String filePath, String tagName, XmlSerializerListener listener) {
        // Writes the whole document in one pass on the calling thread; the root element wraps
        // whatever the listener writes.
        XmlSerializer xSerializer = Xml.newSerializer();
        Writer writer = null;
        try {
            // FileWriter truncates any existing file at filePath.
            writer = new FileWriter(new File(filePath));
            xSerializer.setOutput(writer);

            //start "doc",这是根节点
            xSerializer.startDocument(CHARTSET, true);
            xSerializer.startTag("", tagName);
            
            //start body
            if (listener != null) {
                // A null listener still produces an empty root element.
                listener.startBody(xSerializer);
            }

            xSerializer.endTag("", tagName);
            xSerializer.endDocument();

            // The writer is closed only on success; on an IOException it stays open.
            writer.flush();
            writer.close();
        } catch (IOException e) {
            Logger.e(e);
            if (listener != null) {
                listener.onError(e);
            }
        }
    }
}
