package com.melverio.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Made on the UI thread, so the game thread's messages reach the activity there.
 */
public class MessageHandler extends Handler {

	private AbstractGameActivity activity = null;

	public MessageHandler(AbstractGameActivity activity) {
		super(Looper.myLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
