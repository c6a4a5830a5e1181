/*
 * Plays levels through the real router, game screen, result screen and Music service under
 * Robolectric. Helpers start a level by clicking a route button, then find option buttons by
 * letter, using GameDialog.ANSWER_TRUE for the correct one. Marks are read from the background
 * drawable's resource name. Each question takes a pick and two OK presses: the first grades it,
 * the second moves on. Tests check marks, sounds, vibration, stored word states and log, level
 * unlocks, swiping between questions and which clip Music plays.
 */
package com.evderio.warword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameDialogTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// A phone is in touch mode, where no option takes focus, and so none is chosen, by itself.
		new Instrumentation().setInTouchMode(true);
	}

	private SharedPreferences settings() {
		return app.getSharedPreferences(app.getString(R.string.SETTING_INFOS), 0);
	}

	/**
	 * Robolectric only records the intent the router starts, so the test builds GameDialog from
	 * that intent itself.
	 */
	private GameDialog startLevel(int route) {
		GameDialogRouter router = Robolectric.buildActivity(GameDialogRouter.class).setup().get();
		router.findViewById(route).performClick();
		Intent intent = shadowOf(router).getNextStartedActivity();
		return Robolectric.buildActivity(GameDialog.class, intent).setup().get();
	}

	private Button button(GameDialog game, String letter) {
		int[] ids = { R.id.btn_A, R.id.btn_B, R.id.btn_C, R.id.btn_D };
		// letter.charAt(0) - 'A' maps "A" to "D" onto 0 to 3; for example "C" gives 2 and so
		// R.id.btn_C. Any other letter indexes past the array and throws.
		return (Button) game.findViewById(ids[letter.charAt(0) - 'A']);
	}

	private Button wrongButton(GameDialog game) {
		// Any option other than the correct one is wrong: B when the answer is A, otherwise A.
		return button(game, GameDialog.ANSWER_TRUE.equals("A") ? "B" : "A");
	}

	private String text(GameDialog game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private String backgroundName(Button button) {
		// The drawable's source resource id is turned into its entry name, whose suffix such as
		// "_true" or "_false" shows the mark.
		int resId = shadowOf(button.getBackground()).getCreatedFromResId();
		return app.getResources().getResourceEntryName(resId);
	}

	/** Answers all 20 questions right and returns the result screen that opens. */
	private GameDialogExit playLevelRight(GameDialog game) {
		// Checking "i/20" before each answer proves that every pick with two OK presses advances
		// exactly one question. After the twentieth, the second OK opens the result screen
		// instead.
		for (int i = 1; i <= 20; i++) {
			assertEquals(i + "/20", text(game, R.id.txtTopRight));
			button(game, GameDialog.ANSWER_TRUE).performClick();
			game.findViewById(R.id.btn_ok).performClick();
			game.findViewById(R.id.btn_ok).performClick();
		}
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(GameDialogExit.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GameDialogExit.class, intent).setup().get();
	}

	@Test
	public void aWholeRunOfLevelOneOpensLevelTwo() {
		GameDialogExit exit = playLevelRight(startLevel(R.id.btn_Route1));

		assertEquals(app.getString(R.string.TipsSuccess), ((TextView) exit.findViewById(R.id.txtTips)).getText().toString());
		// 20 right out of 20 answered is shown as 100.0%.
		assertEquals("Level 1\nScore: 100.0%\nRight: 20, wrong: 0", ((TextView) exit.findViewById(R.id.txtStates)).getText().toString());
		// S_Point1 holds the right count of 20, and S_MaxPoint rises from the default 1 to 2,
		// which opens level 2.
		assertEquals(20, settings().getInt(app.getString(R.string.S_Point1), 1));
		assertEquals(2, settings().getInt(app.getString(R.string.S_MaxPoint), 1));

		exit.findViewById(R.id.game_next).performClick();
		// game_next starts the next level with taskno "2", and the route to it is now open.
		assertEquals("2", shadowOf(exit).getNextStartedActivity().getStringExtra("taskno"));
		GameDialog level2 = startLevel(R.id.btn_Route2);
		assertEquals("2", text(level2, R.id.txtTopLeft));

		// A later summary with no answers is not a pass.
		Intent none = new Intent(app, GameDialogExit.class).putExtra("taskno", "2").putExtra("qtrue", 0).putExtra("qfalse", 0);
		// With zero right and zero wrong the tip is a fail, and S_MaxPoint stays at 2.
		exit = Robolectric.buildActivity(GameDialogExit.class, none).setup().get();
		assertEquals(app.getString(R.string.TipsFail), ((TextView) exit.findViewById(R.id.txtTips)).getText().toString());
		assertEquals(2, settings().getInt(app.getString(R.string.S_MaxPoint), 1));
	}

	@Test
	public void aRightAndAWrongAnswerAreMarkedStoredAndHeard() {
		GameDialog game = startLevel(R.id.btn_Route1);
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		Button right = button(game, GameDialog.ANSWER_TRUE);
		String rightWord = right.getText().toString();
		// Grading a right pick marks it "_true", sets Music_State to the right-answer state,
		// starts the Music service and vibrates. Vibration is on here because nothing was saved.
		right.performClick();
		game.findViewById(R.id.btn_ok).performClick();
		assertTrue(backgroundName(right).endsWith("_true"));
		assertEquals(SystemConstants.Music_State_AnswerRight, SystemConstants.Music_State);
		assertEquals(Music.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(shadowOf(vibrator).isVibrating());

		// The second OK stops the Music service before the next question is shown.
		game.findViewById(R.id.btn_ok).performClick();
		assertEquals(Music.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		Button correct = button(game, GameDialog.ANSWER_TRUE);
		String missedWord = correct.getText().toString();
		Button wrong = wrongButton(game);
		wrong.performClick();
		// A wrong pick is marked "_false", and the correct option turns "_green" so the player
		// sees the answer.
		game.findViewById(R.id.btn_ok).performClick();
		assertTrue(backgroundName(wrong).endsWith("_false"));
		assertTrue(backgroundName(correct).endsWith("_green"));
		assertEquals(SystemConstants.Music_State_AnswerWrong, SystemConstants.Music_State);
		assertNotNull(shadowOf(app).getNextStartedService());

		// queryDictionary takes the level and a state: the right word is stored with state "1" and
		// the missed word with "-1". With one of two answers right, the task 9 award reports 50%.
		SQLiteDAO dao = new SQLiteDAO(app);
		assertEquals(rightWord, dao.queryDictionary("1", "1").get(0).get("_word"));
		assertEquals(missedWord, dao.queryDictionary("1", "-1").get(0).get("_word"));
		assertTrue(dao.queryTaskById9(9).get("_Award").startsWith("Answers given: 2, right: 50%"));
	}

	@Test
	public void okWithNoAnswerAsksForOne() {
		// An option chosen in a game that Back closes is not carried into the next one.
		settings().edit().putInt(app.getString(R.string.S_MaxPoint), 2).commit();
		GameDialog closed = startLevel(R.id.btn_Route2);
		button(closed, "B").performClick();
		closed.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(closed.isFinishing());

		GameDialog game = startLevel(R.id.btn_Route1);
		// OK with no pick shows the select_answer alert and stays on question 1.
		game.findViewById(R.id.btn_ok).performClick();
		assertEquals(app.getString(R.string.select_answer), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("1/20", text(game, R.id.txtTopRight));
	}

	@Test
	public void swipingBackShowsTheEarlierQuestionAndForwardReturns() {
		GameDialog game = startLevel(R.id.btn_Route1);
		String first = text(game, R.id.txtQuestion);
		button(game, GameDialog.ANSWER_TRUE).performClick();
		game.findViewById(R.id.btn_ok).performClick();
		game.findViewById(R.id.btn_ok).performClick();
		String second = text(game, R.id.txtQuestion);

		// obtain takes downTime, eventTime, action, x, y and meta state. A fling from x 50 to x
		// 300, velocity 1000, goes back one question; the reverse fling, velocity -1000, goes
		// forward again.
		MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0);
		MotionEvent right = MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 100, 0);
		game.onFling(left, right, 1000, 0);
		assertEquals("1/20", text(game, R.id.txtTopRight));
		assertEquals(first, text(game, R.id.txtQuestion));
		game.onFling(right, left, -1000, 0);
		assertEquals("2/20", text(game, R.id.txtTopRight));
		assertEquals(second, text(game, R.id.txtQuestion));

		// The question is still open: an answer is graded as usual.
		button(game, GameDialog.ANSWER_TRUE).performClick();
		game.findViewById(R.id.btn_ok).performClick();
		// Level 1 now has two words in state 1: the first question's word and the revisited second
		// one.
		assertEquals(2, new SQLiteDAO(app).queryDictionary("1", "1").size());
	}

	@Test
	public void aThirdRunOfALevelPlayedWellRunsToTheEnd() {
		// Three right runs of the same level in a row must each end on the result screen, and the
		// last one must still pass.
		playLevelRight(startLevel(R.id.btn_Route1));
		playLevelRight(startLevel(R.id.btn_Route1));
		GameDialogExit exit = playLevelRight(startLevel(R.id.btn_Route1));
		assertEquals(app.getString(R.string.TipsSuccess), ((TextView) exit.findViewById(R.id.txtTips)).getText().toString());
	}

	@Test
	public void aLevelWithTooFewWordsForThreeNewOptionsRunsToTheEnd() {
		// With 22 words, the last question has only two other words to offer.
		new DataBaseHelper(app).getWritableDatabase().execSQL("DELETE FROM S_Dictionary WHERE _word IN ('apple', 'cat', 'dog', 'egg')");
		// With fewer words, every question must still offer options and the run must reach the
		// result screen.
		playLevelRight(startLevel(R.id.btn_Route1));
	}

	@Test
	public void musicPlaysTheClipThatMusicStatePicks() {
		// Each startCommand should make a new player, and created[0] keeps the latest one.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		final MediaPlayer[] created = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
		int[] clips = { R.raw.start1, R.raw.answer_right, R.raw.answer_wrong, R.raw.mainsound };
		ServiceController<Music> music = Robolectric.buildService(Music.class).create();
		MediaPlayer previous = null;
		// Music_State 0 to 3 selects start1, answer_right, answer_wrong and mainsound in that
		// order. startCommand passes flags 0 and start id 1.
		for (int state = 0; state < clips.length; state++) {
			SystemConstants.Music_State = state;
			music.startCommand(0, 1);
			assertEquals(clips[state], shadowOf(created[0]).getSourceResId());
			assertTrue(created[0].isPlaying());
			// A new start ends the clip that an earlier one left playing.
			if (previous != null)
				assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
			previous = created[0];
		}
	}
}
