/*
 * The launcher wires one shared click listener to four buttons and starts background music when it
 * is created. The listener picks the screen class from the clicked view's id. The music goes
 * through the AsyncPlayer registered under the name "ActivityMain". onDestroy stops that same
 * player, so the music lasts only as long as the launcher.
 */
package com.evderio.warword;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The launcher: its four buttons open the level choice, the map, the tasks and the settings. The
 * background music plays while it is open, unless the saved sound choice is SoundClose.
 */
public class ActivityMain extends Activity {

	/**
	 * Any code that calls getInstance with "ActivityMain" gets this same object and can start or
	 * stop the launcher music. The settings test relies on this, because saving a sound choice
	 * affects music that this screen started.
	 */
	AsyncPlayer asyncPlayer = AsyncPlayer.getInstance("ActivityMain");

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The view id alone decides the target class. An id that is not one of the four
			// returns before startActivity, so an intent without a class is never started.
			switch (v.getId()) {
			case R.id.button1:
				intent.setClass(ActivityMain.this, GameDialogRouter.class);
				break;
			case R.id.button2:
				intent.setClass(ActivityMain.this, MapDialog.class);
				break;
			case R.id.button3:
				intent.setClass(ActivityMain.this, TaskDialog.class);
				break;
			case R.id.button4:
				intent.setClass(ActivityMain.this, Button4Dialog.class);
				break;
			default:
				return;
			}
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		findViewById(R.id.button1).setOnClickListener(mOnClickListener);
		findViewById(R.id.button2).setOnClickListener(mOnClickListener);
		findViewById(R.id.button3).setOnClickListener(mOnClickListener);
		findViewById(R.id.button4).setOnClickListener(mOnClickListener);

		SharedPreferences settings = getSharedPreferences(getResources()
				.getString(R.string.SETTING_INFOS), 0);
		// The stored value is a radio button id. With nothing saved, the default SoundOpen lets
		// the music play, so only an explicit SoundClose keeps the launcher silent.
		if (settings.getInt(getResources().getString(R.string.S_Sound),
				R.id.SoundOpen) != R.id.SoundClose) {
			asyncPlayer.play(this, true, R.raw.mainsound);
		}
	}

	@Override
	protected void onDestroy() {
		// The player sits in a static map and outlives this activity, so skipping this call would
		// leave the music looping after the launcher is gone.
		asyncPlayer.stop();
		super.onDestroy();
	}
}
