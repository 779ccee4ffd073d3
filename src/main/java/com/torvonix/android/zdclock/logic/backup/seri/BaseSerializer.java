/*
 * Base for writers that put one object into an XmlPull XmlSerializer as a single element.
 * serializer opens the root tag given at construction, lets the subclass's toXml write child
 * elements through the protected helpers, then closes the root tag, always in the empty namespace.
 * The constants name the root element, list items and root attributes that XmlAnalyzeManager reads
 * back.
 */
package com.torvonix.android.zdclock.logic.backup.seri;

import com.torvonix.android.zdclock.util.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public abstract class BaseSerializer<T> {

	public static final String TAG_NAME_ROOT = "zdclock";
	public static final String TAG_NAME_ITEM = "item";
	public static final String TAG_NAME_EXTRA_INFO_LIST = "extra_info_list";
	public static final String TAG_ATTR_VER = "ver";
	public static final String TAG_ATTR_TOTAL = "total";
	public static final String TAG_ATTR_APP_VER = "app_ver";
	public static final String TAG_ATTR_OS = "os";
	public static final String TAG_ATTR_CREATE_TIME = "create_time";

	private XmlSerializer mXmlObj;
	private String mRootTag;

	protected BaseSerializer(XmlSerializer xmlObj, String rootTag){
		mXmlObj = xmlObj;
		mRootTag = rootTag;
	}

	/**
	 * An IOException from toXml is logged and not rethrown, so the closing root tag is still
	 * written; only failures from the outer startTag or endTag reach the caller.
	 */
	public void serializer(T t) throws IOException{
		mXmlObj.startTag("", mRootTag);
		try {
			toXml(t);
		} catch (IOException e) {
			Logger.e(e);
		}
		mXmlObj.endTag("", mRootTag);
	}

	/**
	 * 将某个对象转换为XML
	 * @param t
	 * @throws IOException 
	 */
	protected abstract void toXml(T t) throws IOException;


	/**
	 * A null value still produces an empty element, which the parser later reads as empty text.
	 */
	protected void serializerTag(String tagName, Object val) throws IOException{
		mXmlObj.startTag("", tagName);
		if(val != null){
			mXmlObj.text(val.toString());
		}
		mXmlObj.endTag("", tagName);
	}


	protected XmlSerializer startTag(String tagName) throws IOException {
		return mXmlObj.startTag("", tagName);
	}

	protected XmlSerializer endTag(String tagName) throws IOException {
		return mXmlObj.endTag("", tagName);
	}

	protected  XmlSerializer text(Object val) throws IOException{
		return val != null ? mXmlObj.text(val.toString()) : mXmlObj;
	}

}
