/*
 * Shows a settings screen with two radio groups, one for sound and one for vibration. onCreate
 * restores each group's checked button from the shared preferences file named by
 * R.string.SETTING_INFOS. The save button's click handler writes both choices back, starts or
 * stops the background music through the shared AsyncPlayer, and closes the screen. A focus
 * listener and a touch listener dim the save button while it is focused or pressed.
 */
package com.evderio.warword;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

//声音、震动设置
public class Button4Dialog extends Activity {

	/* 請求碼 */
	static final int REQUEST_CODE = 1;

	RadioGroup sound;
	RadioGroup Vibration;
	/**
	 * The save handler uses this player instance to stop playback or start it again.
	 */
	AsyncPlayer asyncPlayer = AsyncPlayer.getInstance("ActivityMain");

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				SharedPreferences settings = getSharedPreferences(getResources()
						.getString(R.string.SETTING_INFOS), 0);
				// The stored values are the resource ids of the checked radio buttons, and
				// onCreate passes them straight back to check().
				settings.edit()
						.putInt(
								getResources().getString(R.string.S_Sound),
								sound
										.getCheckedRadioButtonId())
						.putInt(
								getResources().getString(R.string.S_Vibration),
								Vibration
										.getCheckedRadioButtonId())
						.commit();
				
				// This reads back the value just committed, with the current selection as the
				// fallback, so either way it matches what the user picked. SoundClose stops the
				// music, and any other choice replays R.raw.mainsound.
				if(settings.getInt(getResources().getString(R.string.S_Sound),
						sound.getCheckedRadioButtonId()) == R.id.SoundClose)
				{
					asyncPlayer.stop();
				}
				else
				{
					asyncPlayer.play(Button4Dialog.this,
							true, R.raw.mainsound);
				}
				
				finish();
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.button4_dialog);

		sound = (RadioGroup) findViewById(R.id.Sound);
		Vibration = (RadioGroup) findViewById(R.id.Vibration);
		SharedPreferences settings = getSharedPreferences(getResources()
				.getString(R.string.SETTING_INFOS), 0);
		// When no value has been saved yet, both groups default to their "open" buttons.
		sound.check(settings.getInt(getResources().getString(R.string.S_Sound),
				R.id.SoundOpen));
		Vibration.check(settings.getInt(
				getResources().getString(R.string.S_Vibration),
				R.id.VibrationOpen));

		Button btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(mOnClickListener);
		btn_save.setOnFocusChangeListener(mFocusChangeListener);
		btn_save.setOnTouchListener(touchListener);
	}
	/**
	 * The button's background is drawn at alpha 170 of 255 while it has focus and fully opaque
	 * otherwise.
	 */
	View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(170);
			} else {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(255);
			}
		}
	};

	/**
	 * Returning false leaves the touch unconsumed, so the click listener still runs after the
	 * press styling is applied.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(170);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(255);
			}
			return false;
		}

	};
}
