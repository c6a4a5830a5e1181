package com.evderio.warword;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class Music extends Service {
	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The sound follows SystemConstants.Music_State. AnswerRight, AnswerWrong and Start each
		// select a clip, and any other value plays mainsound. A clip from an earlier start is
		// released first.
		if (player != null)
			player.release();
		if (SystemConstants.Music_State == SystemConstants.Music_State_AnswerRight)
			player = MediaPlayer.create(this, R.raw.answer_right);
		else if (SystemConstants.Music_State == SystemConstants.Music_State_AnswerWrong)
			player = MediaPlayer.create(this, R.raw.answer_wrong);
		else if (SystemConstants.Music_State == SystemConstants.Music_State_Start)
			player = MediaPlayer.create(this, R.raw.start1);
		else
			player = MediaPlayer.create(this, R.raw.mainsound);
		player.start();
	}

	public void onDestroy() {
		super.onDestroy();
		player.stop();
		player.release();
	}

}
