package com.melverio.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.car3d.AppTestCase;
import com.melverio.car3d.GameActivity;
import com.melverio.host.ScoreServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The score screen against the score server stand-in, which the game's URL reaches through the
 * JVM's HTTP proxy setting pointed at the stand-in on loopback.
 */
public class OnlineScoreActivityTest extends AppTestCase {

	private ScoreServer server;
	private String proxyHost;
	private String proxyPort;

	@Before
	public void startServer() throws Exception {
		proxyHost = System.getProperty("http.proxyHost");
		proxyPort = System.getProperty("http.proxyPort");
		server = new ScoreServer(0);
		server.start();
		proxyTo(server.getPort());
	}

	@After
	public void stopServer() {
		server.stop();
		restore("http.proxyHost", proxyHost);
		restore("http.proxyPort", proxyPort);
	}

	@Test
	public void submitsTheSavedScoreAndShowsItsRankAndTheTopList() {
		submit("Ann", 500);
		submit("Cid", 300);
		OnlineScoreActivity screen = submit("Bob", 900);

		assertEquals("Online score: 900", text(screen, R.id.title));
		assertEquals(screen.getString(R.string.rank_text, 1) + " " + screen.getString(R.string.thanks),
				text(screen, R.id.description));
		assertRow(screen, 1, "1", "Bob", "900");
		assertRow(screen, 2, "2", "Ann", "500");
		assertRow(screen, 3, "3", "Cid", "300");
		assertRow(screen, 4, "", "", "");
	}

	@Test
	public void anEmptyNameGoesInAsAnonymous() {
		OnlineScoreActivity screen = submit("", 200);
		assertRow(screen, 1, "1", screen.getString(R.string.anonymous), "200");
	}

	@Test
	public void anUnreachableServerShowsNoConnection() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		proxyTo(closed.getLocalPort());

		OnlineScoreActivity screen = submit("Ann", 500);
		assertEquals(screen.getString(R.string.no_connection), text(screen, R.id.description));
		assertTrue(screen.findViewById(R.id.submit).isEnabled());
	}

	@Test
	public void pagingShowsTheNextFive() {
		OnlineScoreActivity screen = null;
		for (int i = 1; i <= 7; i++) {
			screen = submit("P" + i, i * 100);
		}
		assertRow(screen, 5, "5", "P3", "300");

		screen.findViewById(R.id.next).performClick();
		waitForReplies(screen);
		assertRow(screen, 1, "6", "P2", "200");
		assertRow(screen, 2, "7", "P1", "100");
		assertRow(screen, 3, "", "", "");
		assertFalse(screen.findViewById(R.id.next).isEnabled());

		screen.findViewById(R.id.top).performClick();
		waitForReplies(screen);
		assertRow(screen, 1, "1", "P7", "700");
	}

	/** Saves the score as the game does, opens the screen through ScoreUtil and submits under name. */
	private OnlineScoreActivity submit(String name, int score) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Storage.saveLastScore(game, score);
		ScoreUtil.redirectToSubmit(game, true, (String) ReflectionHelpers.getStaticField(GameActivity.class, "URL"),
				"3", false, false);
		Intent intent = shadowOf(game).getNextStartedActivity();
		OnlineScoreActivity screen = Robolectric.buildActivity(OnlineScoreActivity.class, intent).setup().get();
		waitForReplies(screen);

		((EditText) screen.findViewById(R.id.name)).setText(name);
		screen.findViewById(R.id.submit).performClick();
		waitForReplies(screen);
		return screen;
	}

	/** Runs the main looper until the network progress is gone: every request has its answer. */
	private static void waitForReplies(Activity screen) {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (screen.findViewById(R.id.network_progress).getVisibility() != View.VISIBLE) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		fail("no answer from the score server");
	}

	private static void assertRow(Activity screen, int row, String rank, String name, String score) {
		int[] ids = { R.id.rank1, R.id.name1, R.id.score1, R.id.rank2, R.id.name2, R.id.score2, R.id.rank3,
				R.id.name3, R.id.score3, R.id.rank4, R.id.name4, R.id.score4, R.id.rank5, R.id.name5, R.id.score5 };
		assertEquals(rank + " " + name + " " + score, text(screen, ids[row * 3 - 3]) + " "
				+ text(screen, ids[row * 3 - 2]) + " " + text(screen, ids[row * 3 - 1]));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}
}
