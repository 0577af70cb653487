package com.melverio.game;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps one serialized replay in the app's private files.
 */
public class ReplayUtil {

	private static final String REPLAY_FILE = "replay.dat";

	public static File getReplayFile(Context context) {
		return new File(context.getFilesDir(), REPLAY_FILE);
	}

	/**
	 * Null when there is no file or it can't be read back, e.g. one written by an older version.
	 */
	public static Object load(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void save(Serializable replay, File file) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(replay);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
