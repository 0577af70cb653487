package com.melverio.score;

import android.app.Activity;
import android.os.Bundle;

public class OnlineScoreActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScoreUtil.initGameStyle(this);
	}
}
