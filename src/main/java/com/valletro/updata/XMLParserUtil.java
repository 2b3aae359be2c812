/*
 * Reads the server's version XML into a VersionInfo by stepping through pull-parser events and
 * copying the text of four known tags. Every other tag, and every non-start event, is skipped.
 */
package com.valletro.updata;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class XMLParserUtil {

	/**
	 * 解析服务器上的版本文件
	 */
	public static VersionInfo getUpdateInfo(InputStream is)
			throws XmlPullParserException, IOException {
		VersionInfo info = new VersionInfo();
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser work out the encoding itself.
		parser.setInput(is, null);
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser
				.next()) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// Tags match by name at any depth. A repeated tag overwrites the earlier value, and a
			// tag that never appears leaves its field null.
			if ("versionCode".equals(name)) {
				info.versionCode = parser.nextText();
			} else if ("upDateLog".equals(name)) {
				info.upDateLog = parser.nextText();
			} else if ("downloadURL".equals(name)) {
				info.downloadURL = parser.nextText();
			} else if ("apkName".equals(name)) {
				info.apkName = parser.nextText();
			}
		}
		return info;
	}
}
