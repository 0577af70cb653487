/*
 * Drives the cover screen through Robolectric: each test builds a fresh CoverActivity, clicks its
 * views and checks the intents, toasts, drawables and stored settings that follow. The crash test
 * depends on call order: the first start must install a default uncaught-exception handler, the
 * crash goes through that handler, and the next two starts show the report offered once and then
 * not again.
 */
package com.melverio.car3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.google.ads.AdView;
import com.melverio.car3d.sound.MockSoundManager;
import com.melverio.car3d.sound.SoundManagerFactory;
import com.melverio.car3d.sound.SoundManagerImpl;
import com.melverio.game.PrefferHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CoverActivityTest extends AppTestCase {

	/**
	 * setup takes the activity through create, start and resume, so its views are laid out and
	 * respond to clicks.
	 */
	private CoverActivity start() {
		return Robolectric.buildActivity(CoverActivity.class).setup().get();
	}

	@Test
	public void opensWithItsButtonsAndBanner() {
		CoverActivity cover = start();
		int[] buttons = {R.id.cover_start, R.id.cover_help, R.id.cover_more, R.id.cover_sound, R.id.share};
		for (int id : buttons) {
			assertTrue(cover.findViewById(id).isShown());
		}
		View ad = cover.findViewById(R.id.ad_area);
		assertTrue(ad instanceof AdView);
		assertEquals(View.VISIBLE, ad.getVisibility());
	}

	@Test
	public void soundButtonFlipsAndKeepsTheSoundSetting() {
		CoverActivity cover = start();
		View sound = cover.findViewById(R.id.cover_sound);
		assertEquals(R.drawable.sound_open, shadowOf(sound.getBackground()).getCreatedFromResId());

		sound.performClick();
		// The default passed is the opposite of the expected value, so this passes only if the
		// click really stored false under "Sound".
		assertEquals(false, PrefferHelper.getPreffer(cover, "Sound", true));
		assertEquals(R.drawable.sound_close, shadowOf(sound.getBackground()).getCreatedFromResId());
		// With sound off the factory hands out the mock manager. AppTestCase clears
		// SoundManagerImpl.INSTANCE before each test so that a real manager from an earlier test
		// does not carry over.
		assertTrue(SoundManagerFactory.getInstance(cover) instanceof MockSoundManager);

		sound.performClick();
		// Again the default is the opposite of the expected value, so the second click must have
		// stored true.
		assertEquals(true, PrefferHelper.getPreffer(cover, "Sound", false));
		assertTrue(SoundManagerFactory.getInstance(cover) instanceof SoundManagerImpl);
	}

	@Test
	public void shareSendsTheRecommendation() {
		CoverActivity cover = start();
		cover.findViewById(R.id.share).performClick();
		Intent sent = shadowOf(cover).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(cover.getString(R.string.app_name)));
		// The shared text has to carry the app name, the device model and the package name.
		assertTrue(text.contains(Build.MODEL));
		assertTrue(text.contains("com.melverio.car3d"));
	}

	@Test
	public void moreReachesTheAdService() {
		CoverActivity cover = start();
		cover.findViewById(R.id.cover_more).performClick();
		assertEquals("More games", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCrashIsOfferedAsAnEmailAtTheNextStartThenForgotten() {
		// Clears the handler first, so the one called below can only be the handler that start
		// installs.
		Thread.setDefaultUncaughtExceptionHandler(null);
		start();
		// Calls the handler directly instead of throwing, so the test thread keeps running while
		// the crash is recorded.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("wheel fell off"));

		// The next start offers the crash as a send intent whose subject is the app name plus "
		// Bug Report" and whose text holds the exception message.
		CoverActivity next = start();
		Intent mail = shadowOf(next).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(next.getString(R.string.app_name) + " Bug Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("wheel fell off"));

		// A third start sends nothing, so the report is offered only once.
		assertNull(shadowOf(start()).getNextStartedActivity());
	}
}
