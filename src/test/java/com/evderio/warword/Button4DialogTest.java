/*
 * Tests the settings screen end to end: saved radio choices come back checked, and the sound
 * choice starts or ends the launcher music at once and on later launches. With both sound and
 * vibration off, a graded answer starts no service and no vibration. ShadowMediaPlayer gets media
 * info for any source and a create listener that records every player, so a test can inspect the
 * most recent one.
 */
package com.evderio.warword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Button4DialogTest {

	private Application app;
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Without a media info provider, ShadowMediaPlayer cannot prepare an unknown source. Here
		// every source gets a 100 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Opens a fresh settings screen, checks the two groups, presses save and asserts that the
	 * screen finishes. Tests that call this expect the choices to be stored and applied by then.
	 */
	private Button4Dialog save(int sound, int vibration) {
		Button4Dialog settings = Robolectric.buildActivity(Button4Dialog.class).setup().get();
		((RadioGroup) settings.findViewById(R.id.Sound)).check(sound);
		((RadioGroup) settings.findViewById(R.id.Vibration)).check(vibration);
		settings.findViewById(R.id.btn_save).performClick();
		assertTrue(settings.isFinishing());
		return settings;
	}

	/**
	 * Throws if no MediaPlayer has been created yet in this test.
	 */
	private MediaPlayer lastPlayer() {
		return players.get(players.size() - 1);
	}

	@Test
	public void savedChoicesComeBackChecked() {
		save(R.id.SoundClose, R.id.VibrationClose);
		Button4Dialog settings = Robolectric.buildActivity(Button4Dialog.class).setup().get();
		assertEquals(R.id.SoundClose, ((RadioGroup) settings.findViewById(R.id.Sound)).getCheckedRadioButtonId());
		assertEquals(R.id.VibrationClose, ((RadioGroup) settings.findViewById(R.id.Vibration)).getCheckedRadioButtonId());
	}

	@Test
	public void musicFollowsTheSoundChoiceFromTheLauncherOn() {
		ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
		MediaPlayer launcherMusic = lastPlayer();
		assertEquals(R.raw.mainsound, shadowOf(launcherMusic).getSourceResId());
		assertTrue(launcherMusic.isPlaying());
		assertTrue(launcherMusic.isLooping());

		// Saving SoundClose must release the launcher's player, shown by state END, not merely
		// pause it.
		save(R.id.SoundClose, R.id.VibrationOpen);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(launcherMusic).getState());
		main.destroy();
		ActivityController<ActivityMain> silentMain = Robolectric.buildActivity(ActivityMain.class).setup();
		// A count of 1 shows that the second launcher, started with sound off, created no player
		// of its own.
		assertEquals(1, players.size());

		// Saving SoundOpen starts the main music directly, even though the running launcher came
		// up silent.
		save(R.id.SoundOpen, R.id.VibrationOpen);
		MediaPlayer music = lastPlayer();
		assertEquals(R.raw.mainsound, shadowOf(music).getSourceResId());
		assertTrue(music.isPlaying());
		// The music was started by the settings save, yet destroying the launcher ends it. The
		// test therefore expects both screens to use the player named "ActivityMain".
		silentMain.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void withSoundAndVibrationOffAnAnswerIsSilent() {
		save(R.id.SoundClose, R.id.VibrationClose);
		new Instrumentation().setInTouchMode(true);
		GameDialog.ANSWER = "0";
		Intent level = new Intent(app, GameDialog.class).putExtra("taskno", "1");
		GameDialog game = Robolectric.buildActivity(GameDialog.class, level).setup().get();
		game.findViewById(R.id.btn_A).performClick();
		game.findViewById(R.id.btn_ok).performClick();

		// A game_nextq background on btn_ok shows the answer really was graded, so the silence
		// checks below cannot pass just because nothing happened.
		int okBackground = shadowOf(game.findViewById(R.id.btn_ok).getBackground()).getCreatedFromResId();
		assertEquals(R.drawable.game_nextq, okBackground);
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}
}
