/*
 * Walks an XML resource with the pull parser and forwards each start tag, end tag and text event
 * to an IXMLHolder until the end of the document.
 */
package com.melverio.game.xml;

import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlPullParserImpl {
	public static void parse(XmlResourceParser xpp, IXMLHolder holder) {
		try {
			xpp.next();
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					holder.startDocument();
					break;
				case XmlPullParser.START_TAG:
					holder.startTag(xpp);
					break;
				case XmlPullParser.END_TAG:
					holder.endTag(xpp);
					break;
				case XmlPullParser.TEXT:
					holder.text(xpp.getText());
					break;
				case XmlPullParser.END_DOCUMENT:
					holder.endDocument();
					break;

				}

				eventType = xpp.next();

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
