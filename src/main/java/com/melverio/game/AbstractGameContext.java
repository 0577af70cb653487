/*
 * Base game context that posts integer messages to an Android Handler and carries the shared
 * animation Step. It also parses XML resources into an IXMLHolder tree. loading, reuse, gameOver
 * and release are hooks for subclasses; here they do nothing or return null.
 */
package com.melverio.game;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;

import com.melverio.game.animation.Step;
import com.melverio.game.cache.ICacheable;
import com.melverio.game.xml.IXMLHolder;
import com.melverio.game.xml.XmlPullParserImpl;

public abstract class AbstractGameContext implements IGameContext {
	
	protected android.os.Handler handler = null;
	public Step step = null;
	
	public AbstractGameContext(android.os.Handler handler, Step step){
		this.handler = handler;
		this.step = step;
	}
	
	/**
	 * Reads the XML resource with the given id and passes its contents to root.
	 */
	protected void parseXML(Resources resources,int id,IXMLHolder root){
		XmlResourceParser xpp =  resources.getXml(id);
		XmlPullParserImpl.parse(xpp, root);
	}
	
	
	public void loading(Resources r){}
	

	/**
	 * When one array is empty, the other is returned itself rather than copied, so the result may
	 * share storage with an argument. join({1,2},{3}) gives a new {1,2,3}. Neither argument may be
	 * null.
	 */
	public static int[] join(int[] left, int[] right){
		int[] ret = null;
		if(left.length == 0){
			ret = right;
		}else if(right.length == 0){
			ret = left;
		}else{
			ret = new int[left.length + right.length];
			System.arraycopy(left, 0, ret, 0, left.length);
			System.arraycopy(right, 0, ret, left.length, right.length);
		}
		return ret;
		
	}
	
	public <T extends ICacheable> T reuse(Class<T> c){
		return null;
	}
	
	@Override
	public void gameOver(){
		
	}

	@Override
	public void sendMessage(int what, int arg1, int arg2) {
		// obtainMessage takes a Message from the system pool, and sendMessage queues it for the
		// handler's thread instead of running the work immediately.
		Message msg = handler.obtainMessage(what, arg1, arg2);
		handler.sendMessage(msg);
	}
	
	@Override
	public void sendMessage(int what){
		Message msg = handler.obtainMessage(what, 0, 0);
		handler.sendMessage(msg);
	}

	@Override
	public void release() {
	}

	@Override
	public void setStep(Step step) {
		this.step = step;
	}
	
	@Override
	public Step getStep(){
		return step;
	}

}
