/*
 * A screen that sends the last stored score to the score server named by the starting intent and
 * pages through that category's list, five rows at a time. Each network call runs on a new thread
 * and reports back with one message to the handler. The handler runs on the UI thread and updates
 * the views. A counter of running requests keeps the progress view shown until every reply is in,
 * and a successful submit reloads the current page so the new entry can appear.
 */
package com.melverio.score;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Submits the last score to the score server and shows its rank and the category's top list.
 * 
 * The server answers a POST of the form fields score, name, category, imei, asc with the rank of
 * the score, and a GET with category, asc, offset and count with lines "rank TAB name TAB score".
 */
public class OnlineScoreActivity extends Activity implements OnClickListener {

	private static final int PAGE_SIZE = 5;

	private static final int TIMEOUT = 15000;

	/**
	 * Row i of a page goes to RANKS[i], NAMES[i] and SCORES[i]; each array has PAGE_SIZE entries.
	 */
	private static final int[] RANKS = { R.id.rank1, R.id.rank2, R.id.rank3, R.id.rank4, R.id.rank5 };
	private static final int[] NAMES = { R.id.name1, R.id.name2, R.id.name3, R.id.name4, R.id.name5 };
	private static final int[] SCORES = { R.id.score1, R.id.score2, R.id.score3, R.id.score4, R.id.score5 };

	private String server;
	private String category;
	private boolean asc;
	private boolean isFloat;
	private int score;

	// first row of the page shown
	private int offset = 0;

	// requests still running; the progress shows while there are any
	private int requests = 0;

	/**
	 * The handler is created along with the activity, so its messages are handled on the
	 * activity's UI thread, where the views may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each reply message stands for one request that requestStarted counted, so the
			// counter drops here once per message.
			requestDone();
			switch (msg.what) {
			case R.id.POST_REQUSET_OK:
				showMessage(getString(R.string.rank_text, msg.arg1) + " " + getString(R.string.thanks));
				query(offset);
				break;
			case R.id.POST_REQUEST_FAILED:
				// Only a failure re-enables submit; after a success it stays off, so a score is
				// sent once from this screen.
				findViewById(R.id.submit).setEnabled(true);
				showMessage(getString(msg.arg1));
				break;
			case R.id.QUERY_FAILED:
				showMessage(getString(R.string.query_failed));
				break;
			case R.id.score_layout:
				// a page of the top list: arg1 its offset, obj its rows
				showPage(msg.arg1, (List<String[]>) msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScoreUtil.initGameStyle(this);
		setContentView(R.layout.score);

		Intent intent = getIntent();
		server = intent.getStringExtra("server");
		category = intent.getStringExtra("category");
		asc = intent.getBooleanExtra("asc", false);
		isFloat = intent.getBooleanExtra("float", false);
		score = Storage.getLastScore(this);

		((TextView) findViewById(R.id.title)).setText(getString(R.string.online_score) + ": "
				+ formatScore(score));
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.top).setOnClickListener(this);
		findViewById(R.id.previous).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);

		query(0);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submit();
			break;
		case R.id.top:
			query(0);
			break;
		case R.id.previous:
			// Clamped at the first row: from offset 5 this asks for 0, and from 0 it reloads page
			// 0.
			query(Math.max(0, offset - PAGE_SIZE));
			break;
		case R.id.next:
			query(offset + PAGE_SIZE);
			break;
		}
	}

	private void submit() {
		String name = ((EditText) findViewById(R.id.name)).getText().toString().trim();
		if (ScoreUtil.isEmpty(name)) {
			name = getString(R.string.anonymous);
		}
		// Builds a URL-encoded form; e.g. score 1200 and name "my car" give
		// score=1200&name=my+car..., with asc sent as true or false.
		final String form = "score=" + score + "&name=" + encode(name) + "&category=" + encode(category)
				+ "&imei=" + encode(ScoreUtil.getIMEI(this)) + "&asc=" + asc;

		findViewById(R.id.submit).setEnabled(false);
		requestStarted();
		new Thread() {
			@Override
			public void run() {
				post(form);
			}
		}.start();
	}

	// on a background thread
	private void post(String form) {
		HttpURLConnection connection = null;
		int code;
		try {
			connection = (HttpURLConnection) new URL(server).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			// Failures up to and including reading the response code report no_connection; later
			// ones, such as a non-200 answer or a first line that is not a number, report
			// score_error.
			code = connection.getResponseCode();
		} catch (IOException e) {
			if (connection != null) {
				connection.disconnect();
			}
			handler.obtainMessage(R.id.POST_REQUEST_FAILED, R.string.no_connection, 0).sendToTarget();
			return;
		}
		try {
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("server answered " + code);
			}
			// The rank is the first line of the body, trimmed, so " 12" gives 12; an empty body
			// throws and is reported as score_error.
			int rank = Integer.parseInt(readLines(connection).get(0).trim());
			handler.obtainMessage(R.id.POST_REQUSET_OK, rank, 0).sendToTarget();
		} catch (Exception e) {
			handler.obtainMessage(R.id.POST_REQUEST_FAILED, R.string.score_error, 0).sendToTarget();
		} finally {
			// connection is set here, since a failure to open it returned above.
			connection.disconnect();
		}
	}

	private void query(final int from) {
		final String url = server + "?category=" + encode(category) + "&asc=" + asc + "&offset=" + from
				+ "&count=" + PAGE_SIZE;
		requestStarted();
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("server answered " + connection.getResponseCode());
					}
					List<String[]> rows = new ArrayList<String[]>();
					for (String line : readLines(connection)) {
						String[] row = line.split("\t");
						// Lines that don't split into exactly three fields are skipped, e.g. a
						// blank line or a name containing a tab.
						if (row.length == 3) {
							rows.add(row);
						}
					}
					// arg1 carries the requested offset, so offset changes only when a page
					// arrives, and a failed query leaves the old one.
					handler.obtainMessage(R.id.score_layout, from, 0, rows).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(R.id.QUERY_FAILED);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}.start();
	}

	private void showPage(int from, List<String[]> rows) {
		offset = from;
		for (int i = 0; i < PAGE_SIZE; i++) {
			// Rows past the end of a short page are cleared, so 3 rows leave the last two lines
			// empty.
			boolean has = i < rows.size();
			((TextView) findViewById(RANKS[i])).setText(has ? rows.get(i)[0] : "");
			((TextView) findViewById(NAMES[i])).setText(has ? rows.get(i)[1] : "");
			((TextView) findViewById(SCORES[i])).setText(has ? formatScore(Double.parseDouble(rows.get(i)[2])) : "");
		}
		findViewById(R.id.previous).setEnabled(offset > 0);
		// Next is enabled only after a full page: 3 rows turn it off, 5 rows keep it on.
		findViewById(R.id.next).setEnabled(rows.size() == PAGE_SIZE);
	}

	private void showMessage(String message) {
		((TextView) findViewById(R.id.description)).setText(message);
	}

	private void requestStarted() {
		requests++;
		ScoreUtil.showView(this, R.id.network_progress, true);
	}

	private void requestDone() {
		requests--;
		// The progress view stays while another request still runs, e.g. a query that started
		// before the submit answered.
		ScoreUtil.showView(this, R.id.network_progress, requests > 0);
	}

	private String formatScore(double value) {
		// Drops the fraction for whole-number categories: 1234.0 shows as 1234, or as 1234.0 when
		// the float extra is set.
		return isFloat ? String.valueOf((float) value) : String.valueOf((long) value);
	}

	private static List<String> readLines(HttpURLConnection connection) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		List<String> lines = new ArrayList<String>();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	/**
	 * Every Java platform supports UTF-8, so the wrapping RuntimeException is not expected to
	 * occur.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
