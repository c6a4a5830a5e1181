package com.evderio.warword;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a raw sound resource on the platform's MediaPlayer. getInstance gives one player per name,
 * so one screen can stop what another started.
 */
public class AsyncPlayer {

	private static final Map<String, AsyncPlayer> players = new HashMap<String, AsyncPlayer>();
	private MediaPlayer player;

	public static AsyncPlayer getInstance(String name) {
		AsyncPlayer asyncPlayer = players.get(name);
		if (asyncPlayer == null) {
			asyncPlayer = new AsyncPlayer();
			players.put(name, asyncPlayer);
		}
		return asyncPlayer;
	}

	/**
	 * Stops what this player is playing and starts resId from the beginning.
	 */
	public void play(Context context, boolean looping, int resId) {
		stop();
		player = MediaPlayer.create(context, resId);
		if (player != null) {
			player.setLooping(looping);
			player.start();
		}
	}

	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
