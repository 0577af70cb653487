/*
 * Receives the events that XmlPullParserImpl.parse dispatches, one method per pull-parser event
 * type.
 */
package com.melverio.game.xml;

import android.content.res.XmlResourceParser;

public interface IXMLHolder {
	public void startDocument();

	public void endDocument();

	public void startTag(XmlResourceParser p);

	public void endTag(XmlResourceParser p);

	public void text(String text);

}
