package com.melverio.host;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a start under Robolectric, shared by the start and the tests.
 */
public class Host {

	/**
	 * Robolectric's MediaPlayer only takes a source it has media information for; every source here
	 * plays a short loop that is ready at once.
	 */
	public static void prepare() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}
}
