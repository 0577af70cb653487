/*
 * Runnable that calls the activity's loading once, unless stop was called before it runs. Any
 * Throwable is printed rather than ending the thread.
 */
package com.melverio.game;

public class InitAdapter implements Runnable {

	private AbstractGameActivity activity = null;
	private boolean stop = false;

	public InitAdapter(AbstractGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		try {
			if (!stop) {
				activity.loading();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public void stop() {
		stop = true;
	}

}
