/*
 * Runs one pass of a vocabulary quiz: twenty questions, each with four option buttons, one of
 * which holds the word whose _desc fills the question text. onCreate loads three word lists for
 * the task from SQLiteDAO. Then init() puts the correct word in a random slot through
 * initTrueOption, fills the other slots through initOption, and saves the screen in HistoryScreen
 * under its question number. The OK button, swipes and reviewScreen all move between the modes
 * held in buttonSign. Answers update static counters, SharedPreferences, a game log and the word's
 * stored state; after question twenty, showDialogExit hands the totals to GameDialogExit.
 */
package com.evderio.warword;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own OnGestureListener, so the gesture field can be built with this, and its
 * fling callback pages through saved questions.
 */
public class GameDialog extends Activity implements OnGestureListener {

	private Button btn_A;
	private Button btn_B;
	private Button btn_C;
	private Button btn_D;
	private Button btn_ok;
	private Button btn_gameleft;
	private Button btn_gameright;
	private TextView txtQuestion;
	private TextView txtTopLeft;
	private TextView txtTopRight;

	/**
	 * Mode read by forOk, turnPage and the option click handler: 0 waits for an answer, 1 shows
	 * the marked result so the next OK advances, and 2 shows an earlier saved page. Option clicks
	 * only select while it is 0.
	 */
	private int buttonSign = 0;
	/**
	 * Number of the newest dealt question, 1 to 20. Being static, it keeps its value across
	 * instances; onCreate resets it to 1 only when the intent carries extras.
	 */
	private static int questionNo;
	/**
	 * Page currently shown. It equals questionNo except while the player has swiped back; init()
	 * and forOk bring it back to questionNo.
	 */
	private static int reviewQuestionNo;
	/**
	 * Letter of the highlighted option, or "0" while none is picked; forOk shows a reminder dialog
	 * instead of scoring while it is "0".
	 */
	public static String ANSWER = "0";
	/**
	 * Letter of the slot init() gave the correct word; reviewScreen restores it from a snapshot
	 * when an unanswered page is shown again.
	 */
	public static String ANSWER_TRUE = "0";
	/**
	 * Held as text because it is shown in the top-left label and joined into preference keys;
	 * showDialogExit parses it with Integer.parseInt, so it has to hold an integer.
	 */
	private static String taskNo = "1";
	/**
	 * Correct and wrong counts for the current run; onCreate zeroes both when it reloads the
	 * lists, and showDialogExit passes them on.
	 */
	private static int qtrue = 0;
	private static int qfalse = 0;
	/**
	 * Run identifier from Util.getDateNumber, stored with every game log row and every monster
	 * activation of the run.
	 */
	private static String batchId = null;
	/**
	 * Words loaded with states -11, 1 and 0. initTrueOption removes its pick from here, but
	 * initOption only reads entries, so a distractor may come back on later questions.
	 */
	private List<Map<String, String>> questionList = null;
	/**
	 * Names of monsters whose _state was "0" when initMonster ran; activeMonster drops each name
	 * after its first database update.
	 */
	private List<String> unactiveMonster = new ArrayList<String>();
	private SQLiteDAO sqliteDAO = null;
	/**
	 * Synonym group of the current correct word. initOption rejects distractors in the same group
	 * unless the group is "0".
	 */
	private String WordSynonyms = "#";
	/**
	 * The _state of the current correct word as it was loaded; updateDictionaryState uses it to
	 * choose the next stored state.
	 */
	private String wordState = "0";
	/**
	 * Kept after showVibrator so that onStop can cancel a pattern that is still running.
	 */
	private Vibrator vibrator;
	/**
	 * Scratch holder for the state list passed to queryDictionary in onCreate.
	 */
	private String states = null;

	// 黑色列表
	private List<Map<String, String>> wrongList = null;

	// 白色列表
	private List<Map<String, String>> perfectList = null;

	/**
	 * Button that holds the correct word for the question on screen; init() sets it, and
	 * reviewScreen sets it again for unanswered review pages.
	 */
	private Button btn_true;
	/**
	 * Button last selected by click or focus; forOk logs its text and answerWrong marks it FALSE.
	 */
	private Button btn_answer; 
	// 保存游戏记录
	private Map<String, Map<String, String>> HistoryScreen;

	/**
	 * Shared by all seven buttons. OK and the two navigation buttons react in every mode; option
	 * buttons only select while buttonSign is 0.
	 */
	final private OnClickListener myOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == btn_ok.getId()) {
				forOk();
			} else if (v.getId() == btn_gameleft.getId()) {

				// Opens TaskDialog without finishing this activity.
				Intent intent = new Intent();
				intent.setClass(GameDialog.this, TaskDialog.class);

				startActivity(intent);
			} else if (v.getId() == btn_gameright.getId()) {

				Intent intent = new Intent();
				intent.setClass(GameDialog.this, MapDialog.class);

				startActivity(intent);
			} else if (buttonSign == 0) {
				if (v.getId() == btn_A.getId()) {
					btn_B.setBackgroundDrawable(btn_B.getBackground());
					btn_C.setBackgroundDrawable(btn_C.getBackground());
					btn_D.setBackgroundDrawable(btn_D.getBackground());
					btn_B.getBackground().setAlpha(255);
					btn_C.getBackground().setAlpha(255);
					btn_D.getBackground().setAlpha(255);
					v.setBackgroundDrawable(v.getBackground());
					v.getBackground().setAlpha(100);
					ANSWER = "A";
					btn_answer = btn_A;
				} else if (v.getId() == btn_B.getId()) {

					btn_A.setBackgroundDrawable(btn_A.getBackground());
					btn_C.setBackgroundDrawable(btn_C.getBackground());
					btn_D.setBackgroundDrawable(btn_D.getBackground());
					btn_A.getBackground().setAlpha(255);
					btn_C.getBackground().setAlpha(255);
					btn_D.getBackground().setAlpha(255);
					v.setBackgroundDrawable(v.getBackground());
					v.getBackground().setAlpha(100);
					ANSWER = "B";
					btn_answer = btn_B;
				} else if (v.getId() == btn_C.getId()) {

					btn_A.setBackgroundDrawable(btn_A.getBackground());
					btn_B.setBackgroundDrawable(btn_B.getBackground());
					btn_D.setBackgroundDrawable(btn_D.getBackground());
					btn_A.getBackground().setAlpha(255);
					btn_B.getBackground().setAlpha(255);
					btn_D.getBackground().setAlpha(255);
					v.setBackgroundDrawable(v.getBackground());
					v.getBackground().setAlpha(100);
					ANSWER = "C";
					btn_answer = btn_C;
				} else if (v.getId() == btn_D.getId()) {

					btn_A.setBackgroundDrawable(btn_A.getBackground());
					btn_B.setBackgroundDrawable(btn_B.getBackground());
					btn_C.setBackgroundDrawable(btn_C.getBackground());
					btn_A.getBackground().setAlpha(255);
					btn_B.getBackground().setAlpha(255);
					btn_C.getBackground().setAlpha(255);
					v.setBackgroundDrawable(v.getBackground());
					v.getBackground().setAlpha(100);
					ANSWER = "D";
					btn_answer = btn_D;
				} else {
					// A click from any other view while in mode 0 is only logged.
					System.out
							.println("onclick buttonId=" + v.getId());
				}
			}
		}
	};

	/**
	 * Moving focus onto an option selects it the same way a click does, but without checking
	 * buttonSign, so focus also changes ANSWER in modes 1 and 2.
	 */
	OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (v.getId() == btn_A.getId()) {

					btn_B.setBackgroundDrawable(btn_B.getBackground());
					btn_C.setBackgroundDrawable(btn_C.getBackground());
					btn_D.setBackgroundDrawable(btn_D.getBackground());
					btn_B.getBackground().setAlpha(255);
					btn_C.getBackground().setAlpha(255);
					btn_D.getBackground().setAlpha(255);
					v.setBackgroundDrawable(v.getBackground());
					v.getBackground().setAlpha(100);
					ANSWER = "A";
					btn_answer = btn_A;
				} else if (v.getId() == btn_B.getId()) {

					btn_A.setBackgroundDrawable(btn_A.getBackground());
					btn_C.setBackgroundDrawable(btn_C.getBackground());
					btn_D.setBackgroundDrawable(btn_D.getBackground());
					btn_A.getBackground().setAlpha(255);
					btn_C.getBackground().setAlpha(255);
					btn_D.getBackground().setAlpha(255);
					v.setBackgroundDrawable(v.getBackground());
					v.getBackground().setAlpha(100);
					ANSWER = "B";
					btn_answer = btn_B;
				} else if (v.getId() == btn_C.getId()) {

					btn_A.setBackgroundDrawable(btn_A.getBackground());
					btn_B.setBackgroundDrawable(btn_B.getBackground());
					btn_D.setBackgroundDrawable(btn_D.getBackground());
					btn_A.getBackground().setAlpha(255);
					btn_B.getBackground().setAlpha(255);
					btn_D.getBackground().setAlpha(255);
					v.setBackgroundDrawable(v.getBackground());
					v.getBackground().setAlpha(100);
					ANSWER = "C";
					btn_answer = btn_C;
				} else if (v.getId() == btn_D.getId()) {

					btn_A.setBackgroundDrawable(btn_A.getBackground());
					btn_B.setBackgroundDrawable(btn_B.getBackground());
					btn_C.setBackgroundDrawable(btn_C.getBackground());
					btn_A.getBackground().setAlpha(255);
					btn_B.getBackground().setAlpha(255);
					btn_C.getBackground().setAlpha(255);
					v.setBackgroundDrawable(v.getBackground());
					v.getBackground().setAlpha(100);
					ANSWER = "D";
					btn_answer = btn_D;
				} else {
					// OK and the navigation buttons only dim when they gain focus; they never
					// change ANSWER.
					v.setBackgroundDrawable(v.getBackground());
					v.getBackground().setAlpha(100);
				}
			} else {
				// Losing focus brings this view back to full opacity, which also removes the
				// dimmed look of an option that was selected; ANSWER keeps its letter.
				v.getBackground().setAlpha(255);
			}
		}
	};

	/**
	 * Gives OK and the navigation buttons a pressed look while a finger is down. Returning false
	 * leaves the event unconsumed, so the click listener still fires.
	 */
	OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(100);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(255);
			}
			return false;
		}
	};

	/**
	 * Key counterpart of touchListener: it dims on key down and restores on key up. Returning
	 * false lets the key go on to the view's normal handling.
	 */
	OnKeyListener myKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(255);
			} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(100);
			}
			return false;
		}
	};

	/**
	 * Built with this activity as its listener; onTouchEvent feeds it the touches that no button
	 * took.
	 */
	GestureDetector gesture = new GestureDetector(this);

	/**
	 * Maps the three ids used with showDialog to messages; any other id falls back to the
	 * top-of-queue message. The platform calls this once per id and reuses the dialog, while
	 * onPrepareDialog runs before every show.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case R.string.queue_top:
			dialog = buildDialog(GameDialog.this, R.string.queue_top);
			break;
		case R.string.queue_end:
			dialog = buildDialog(GameDialog.this, R.string.queue_end);
			break;
		case R.id.btn_ok:
			dialog = buildDialog(GameDialog.this, R.string.select_answer);
			break;
		default:
			dialog = buildDialog(GameDialog.this, R.string.queue_top);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Replaces the builder's title for the select-answer reminder each time it is shown.
		if (id == R.id.btn_ok) {
			dialog.setTitle("游戏提醒");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature and flags are set before setContentView, because requesting a feature
		// after content has been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.game_dialog);

		Bundle bundle = getIntent().getExtras();

		sqliteDAO = new SQLiteDAO(this);
		// ANSWER is static, so without this reset a letter picked in an earlier instance would
		// count as a selection.
		ANSWER = "0";

		if (bundle != null) {
			// Same task as the static taskNo: the lists and counters are reloaded just as in the
			// else branch, which first switches taskNo to the requested task. Both paths give the
			// run a fresh batchId.
			if (taskNo.equalsIgnoreCase(bundle.getString("taskno"))) {// 继续闯关
				if (batchId == null) {
					batchId = Util.getDateNumber();
				}
				batchId = Util.getDateNumber();

				if (questionList != null) {
					questionList.clear();
				}

				// Three state groups per task, passed as comma-separated text: questionList gets
				// -11, 1 and 0, wrongList gets 11, -1 and -2, and perfectList gets State_2.
				// initTrueOption draws from wrongList first.
				states = "-11,1,0";
				questionList = sqliteDAO.queryDictionary(taskNo, states);

				if (wrongList != null) {
					wrongList.clear();
				}

				states = "11,-1,-2";
				wrongList = sqliteDAO.queryDictionary(taskNo, states);

				if (perfectList != null) {
					perfectList.clear();
				}
				perfectList = sqliteDAO
						.queryDictionary(taskNo,
								String.valueOf(SystemConstants.TBL_Dictionary_State_2));
				
				// These counters are static, so they are reset here rather than when the object is
				// built.
				questionNo = 1;
				qtrue = 0;
				qfalse = 0;
				// 获取怪兽的名字
				initMonster();
			} else {// 新的开始闯关
				taskNo = bundle.getString("taskno");
				questionNo = 1;
				qtrue = 0;
				qfalse = 0;
				batchId = Util.getDateNumber();
				if (questionList != null) {
					questionList.clear();
				}

				states = "-11,1,0";
				questionList = sqliteDAO.queryDictionary(taskNo, states);

				if (wrongList != null) {
					wrongList.clear();
				}

				states = "11,-1,-2";
				wrongList = sqliteDAO.queryDictionary(taskNo, states);

				if (perfectList != null) {
					perfectList.clear();
				}
				perfectList = sqliteDAO
						.queryDictionary(taskNo,
								String.valueOf(SystemConstants.TBL_Dictionary_State_2));
				// 获取怪兽的名字
				initMonster();
			}
		}
		// History belongs to this instance and is emptied for each new run.
		if (HistoryScreen == null) {
			HistoryScreen = new HashMap<String, Map<String, String>>();
		} else {
			HistoryScreen.clear();
		}

		txtTopLeft = (TextView) findViewById(R.id.txtTopLeft);
		txtTopRight = (TextView) findViewById(R.id.txtTopRight);
		txtQuestion = (TextView) findViewById(R.id.txtQuestion);

		btn_A = (Button) findViewById(R.id.btn_A);
		btn_B = (Button) findViewById(R.id.btn_B);
		btn_C = (Button) findViewById(R.id.btn_C);
		btn_D = (Button) findViewById(R.id.btn_D);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_gameleft = (Button) findViewById(R.id.btn_gameleft);
		btn_gameright = (Button) findViewById(R.id.btn_gameright);

		// init() must run after the views are found and the lists are loaded, since it reads the
		// lists and writes the option buttons, txtQuestion and both labels.
		init();

		// Every option starts at full opacity so that none looks selected.
		btn_A.getBackground().setAlpha(255);
		btn_B.getBackground().setAlpha(255);
		btn_C.getBackground().setAlpha(255);
		btn_D.getBackground().setAlpha(255);

		btn_A.setOnClickListener(myOnClickListener);
		btn_B.setOnClickListener(myOnClickListener);
		btn_C.setOnClickListener(myOnClickListener);
		btn_D.setOnClickListener(myOnClickListener);
		btn_ok.setOnClickListener(myOnClickListener);
		btn_gameleft.setOnClickListener(myOnClickListener);
		btn_gameright.setOnClickListener(myOnClickListener);

		btn_A.setOnFocusChangeListener(mFocusChangeListener);
		btn_B.setOnFocusChangeListener(mFocusChangeListener);
		btn_C.setOnFocusChangeListener(mFocusChangeListener);
		btn_D.setOnFocusChangeListener(mFocusChangeListener);
		btn_ok.setOnFocusChangeListener(mFocusChangeListener);
		btn_gameleft.setOnFocusChangeListener(mFocusChangeListener);
		btn_gameright.setOnFocusChangeListener(mFocusChangeListener);

		// Only OK and the navigation buttons get touch feedback; options show selection through
		// the click and focus handlers.
		btn_ok.setOnTouchListener(touchListener);
		btn_gameleft.setOnTouchListener(touchListener);
		btn_gameright.setOnTouchListener(touchListener);
	}

	@Override
	protected void onStop() {
		// Stops a vibration pattern that may still be running when the screen leaves view.
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.onStop();
	}

	/**
	 * Deals one question. The correct slot is filled first, because initTrueOption sets
	 * WordSynonyms, which initOption needs for skipping synonyms, and it removes the correct word
	 * so no distractor can repeat it. Util.getRandom(4) returning 0, 1 or 2 picks A, B or C; any
	 * other value picks D.
	 */
	private void init() {
		int questionRandom = Util.getRandom(4);
		// Index record in the form "#i#j#": each initOption call receives the indices already used
		// for this question and returns them with its own picks added. The same string is passed
		// for all three lists, so an index recorded from questionList is also present when
		// perfectList or wrongList is searched.
		String tempChosenList = "#";
		if (questionRandom == 0) { // A为正确答案
			initTrueOption(btn_A);

			tempChosenList += initOption(btn_B, tempChosenList);

			tempChosenList += initOption(btn_C, tempChosenList);

			tempChosenList += initOption(btn_D, tempChosenList);

			btn_true = btn_A;
			ANSWER_TRUE = "A";
		} else if (questionRandom == 1) { // B为正确答案
			initTrueOption(btn_B);

			tempChosenList += initOption(btn_A, tempChosenList);

			tempChosenList += initOption(btn_C, tempChosenList);

			tempChosenList += initOption(btn_D, tempChosenList);

			btn_true = btn_B;
			ANSWER_TRUE = "B";
		} else if (questionRandom == 2) { // C为正确答案
			initTrueOption(btn_C);

			tempChosenList += initOption(btn_A, tempChosenList);

			tempChosenList += initOption(btn_B, tempChosenList);

			tempChosenList += initOption(btn_D, tempChosenList);

			btn_true = btn_C;
			ANSWER_TRUE = "C";
		} else { // D为正确答案
			initTrueOption(btn_D);

			tempChosenList += initOption(btn_A, tempChosenList);

			tempChosenList += initOption(btn_B, tempChosenList);

			tempChosenList += initOption(btn_C, tempChosenList);

			btn_true = btn_D;
			ANSWER_TRUE = "D";
		}

		// Labels are set before the snapshot below, which copies their text; question 7 of task 3,
		// for example, shows "3" and "7/20".
		txtTopLeft.setText(taskNo);
		txtTopRight.setText(questionNo + "/20");

		// Each question number is saved only once, so the stored page keeps the first deal; forOk
		// later adds the chosen letter under "ANSWER".
		if (questionNo <= 20) {
			if (!HistoryScreen.containsKey(String.valueOf(questionNo))) {
				Map<String, String> newTask = new HashMap<String, String>();
				newTask.put("A", btn_A.getText().toString());
				newTask.put("B", btn_B.getText().toString());
				newTask.put("C", btn_C.getText().toString());
				newTask.put("D", btn_D.getText().toString());
				newTask.put("question", txtQuestion.getText().toString());
				newTask.put("txtTopLeft", txtTopLeft.getText().toString());
				newTask.put("txtTopRight", txtTopRight.getText().toString());
				newTask.put("ANSWER_TRUE", ANSWER_TRUE);
				HistoryScreen.put(String.valueOf(questionNo), newTask);
			}
		}
		// After a new deal, the page shown is always the newest one.
		reviewQuestionNo = questionNo;
	}

	/**
	 * Consumes monsterList by always removing index 0. The loop counter never changes, so the loop
	 * ends when the list is empty; three rows, for example, take three passes. Rows with _state
	 * "0" are kept by name.
	 */
	private void initMonster() {
		List<Map<String, String>> monsterList = sqliteDAO.queryMonsterList();
		unactiveMonster.clear();
		for (int i = 0; i < monsterList.size();) {
			Map<String, String> tempMap = monsterList
					.remove(0);
			if ("0".equalsIgnoreCase(tempMap.get("_state"))) {
				unactiveMonster.add(tempMap.get("_name"));
			}
		}
	}

	/**
	 * Returns true only for the first sighting of a still inactive monster. That call writes
	 * batchId through updateMonsterByName and drops the name, so any later sighting does nothing.
	 */
	private boolean activeMonster(String monsterName) {
		boolean flag = false;
		if (unactiveMonster.contains(monsterName)) {
			sqliteDAO.updateMonsterByName(monsterName, batchId);
			unactiveMonster.remove(monsterName);
			flag = true;
		}
		return flag;
	}

	/**
	 * Shows a word on an option button together with its monster image, chosen by the word's first
	 * letter regardless of case: A Andy; B, C Carey; D to F Flora; G to K Halona; L to O Louis; P
	 * to R Roger; S Susie; T, U Terry; V to Z Zale. For example, "grape" gets the halona image and
	 * activates S_Halona. Any other first character keeps the old background but still sets the
	 * text, and an empty word makes substring throw.
	 */
	private void setBackground(Button button, Map<String, String> wordMap) {
		String word = wordMap.get("_word");
		String wordFirst = word.substring(0, 1);
		// 怪兽姓名
		if ("A".equalsIgnoreCase(wordFirst)) {// Andy毛怪

			// mutate() gives this button its own drawable, so changing its alpha does not affect
			// other users of the same resource.
			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.andy).mutate()));
			activeMonster(getResources().getString(R.string.S_Andy));
		} else if ("B".equalsIgnoreCase(wordFirst)) {// Carey毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.carey).mutate()));
			activeMonster(getResources().getString(R.string.S_Carey));
		} else if ("C".equalsIgnoreCase(wordFirst)) {// Carey毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.carey).mutate()));
			activeMonster(getResources().getString(R.string.S_Carey));
		} else if ("D".equalsIgnoreCase(wordFirst)) {// Flora毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.flora).mutate()));
			activeMonster(getResources().getString(R.string.S_Flora));
		} else if ("E".equalsIgnoreCase(wordFirst)) {// Flora毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.flora).mutate()));
			activeMonster(getResources().getString(R.string.S_Flora));
		} else if ("F".equalsIgnoreCase(wordFirst)) {// Flora毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.flora).mutate()));
			activeMonster(getResources().getString(R.string.S_Flora));
		} else if ("G".equalsIgnoreCase(wordFirst)) {// Halona毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.halona).mutate()));
			activeMonster(getResources().getString(R.string.S_Halona));
		} else if ("H".equalsIgnoreCase(wordFirst)) {// Halona毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.halona).mutate()));
			activeMonster(getResources().getString(R.string.S_Halona));
		} else if ("I".equalsIgnoreCase(wordFirst)) {// Halona毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.halona).mutate()));
			activeMonster(getResources().getString(R.string.S_Halona));
		} else if ("J".equalsIgnoreCase(wordFirst)) {// Halona毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.halona).mutate()));
			activeMonster(getResources().getString(R.string.S_Halona));
		} else if ("K".equalsIgnoreCase(wordFirst)) {// Halona毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.halona).mutate()));
			activeMonster(getResources().getString(R.string.S_Halona));
		} else if ("L".equalsIgnoreCase(wordFirst)) {// Louis毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.louis).mutate()));
			activeMonster(getResources().getString(R.string.S_Louis));
		} else if ("M".equalsIgnoreCase(wordFirst)) {// Louis毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.louis).mutate()));
			activeMonster(getResources().getString(R.string.S_Louis));
		} else if ("N".equalsIgnoreCase(wordFirst)) {// Louis毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.louis).mutate()));
			activeMonster(getResources().getString(R.string.S_Louis));
		} else if ("O".equalsIgnoreCase(wordFirst)) {// Louis毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.louis).mutate()));
			activeMonster(getResources().getString(R.string.S_Louis));
		} else if ("P".equalsIgnoreCase(wordFirst)) {// Roger毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.roger).mutate()));
			activeMonster(getResources().getString(R.string.S_Roger));
		} else if ("Q".equalsIgnoreCase(wordFirst)) {// Roger毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.roger).mutate()));
			activeMonster(getResources().getString(R.string.S_Roger));
		} else if ("R".equalsIgnoreCase(wordFirst)) {// Roger毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.roger).mutate()));
			activeMonster(getResources().getString(R.string.S_Roger));
		} else if ("S".equalsIgnoreCase(wordFirst)) {// Susie毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.susie).mutate()));
			activeMonster(getResources().getString(R.string.S_Susie));
		} else if ("T".equalsIgnoreCase(wordFirst)) {// Terry毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.terry).mutate()));
			activeMonster(getResources().getString(R.string.S_Terry));
		} else if ("U".equalsIgnoreCase(wordFirst)) {// Terry毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.terry).mutate()));
			activeMonster(getResources().getString(R.string.S_Terry));
		} else if ("V".equalsIgnoreCase(wordFirst)) {// Zale毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.zale).mutate()));
			activeMonster(getResources().getString(R.string.S_Zale));
		} else if ("W".equalsIgnoreCase(wordFirst)) {// Zale毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.zale).mutate()));
			activeMonster(getResources().getString(R.string.S_Zale));
		} else if ("X".equalsIgnoreCase(wordFirst)) {// Zale毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.zale).mutate()));
			activeMonster(getResources().getString(R.string.S_Zale));
		} else if ("Y".equalsIgnoreCase(wordFirst)) {// Zale毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.zale).mutate()));
			activeMonster(getResources().getString(R.string.S_Zale));
		} else if ("Z".equalsIgnoreCase(wordFirst)) {// Zale毛怪

			button.setBackgroundDrawable((getResources().getDrawable(
					R.drawable.zale).mutate()));
			activeMonster(getResources().getString(R.string.S_Zale));
		}
		// The text is set last, and the int overload of setBackground later reads it back to find
		// the monster.
		button.setText(word);
	}

	// 根据答题情况显示不同的答案显示
	private void setBackground(Button button, int result) {
		// Reads the monster from the button's current text, so the text must be set first. The
		// result codes are: ANSWER_STATE_TRUE correct and chosen, ANSWER_STATE_FALSE the wrong
		// choice, ANSWER_STATE_RED the other options, ANSWER_STATE_GREEN the correct option after a
		// wrong answer, and ANSWER_STATE_NORMAL the plain image for an unanswered question under
		// review, which also activates the monster. Any other value changes nothing.
		String buttonText = button.getText().toString();
		// Uses the same letter groups as the map overload. Results other than NORMAL swap the
		// image through setBackgroundResource and do not activate any monster.
		String tempText = buttonText.substring(0, 1);
		if ("A".equalsIgnoreCase(tempText)) { // 毛怪Andy的词语
			if (result == SystemConstants.ANSWER_STATE_TRUE) {
				button.setBackgroundResource(R.drawable.andy_true);
			} else if (result == SystemConstants.ANSWER_STATE_FALSE) {
				button.setBackgroundResource(R.drawable.andy_false);
			} else if (result == SystemConstants.ANSWER_STATE_RED) {
				button.setBackgroundResource(R.drawable.andy_red);
			} else if (result == SystemConstants.ANSWER_STATE_GREEN) {
				button.setBackgroundResource(R.drawable.andy_green);
			} else if (result == SystemConstants.ANSWER_STATE_NORMAL) { // 以查看以前的答题情况
				button.setBackgroundDrawable((getResources().getDrawable(
						R.drawable.andy).mutate()));
				activeMonster(getResources().getString(R.string.S_Andy));
			}
		} else if ("B".equalsIgnoreCase(tempText)
				|| "C".equalsIgnoreCase(tempText)) { // 毛怪Carey的词语
			if (result == SystemConstants.ANSWER_STATE_TRUE) {
				button.setBackgroundResource(R.drawable.carey_true);
			} else if (result == SystemConstants.ANSWER_STATE_FALSE) {
				button.setBackgroundResource(R.drawable.carey_false);
			} else if (result == SystemConstants.ANSWER_STATE_RED) {
				button.setBackgroundResource(R.drawable.carey_red);
			} else if (result == SystemConstants.ANSWER_STATE_GREEN) {
				button.setBackgroundResource(R.drawable.carey_green);
			} else if (result == SystemConstants.ANSWER_STATE_NORMAL) { // 以查看以前的答题情况
				button.setBackgroundDrawable((getResources().getDrawable(
						R.drawable.carey).mutate()));
				activeMonster(getResources().getString(R.string.S_Carey));
			}
		} else if ("D".equalsIgnoreCase(tempText)
				|| "E".equalsIgnoreCase(tempText)
				|| "F".equalsIgnoreCase(tempText)) { // 毛怪Flora的词语
			if (result == SystemConstants.ANSWER_STATE_TRUE) {
				button.setBackgroundResource(R.drawable.flora_true);
			} else if (result == SystemConstants.ANSWER_STATE_FALSE) {
				button.setBackgroundResource(R.drawable.flora_false);
			} else if (result == SystemConstants.ANSWER_STATE_RED) {
				button.setBackgroundResource(R.drawable.flora_red);
			} else if (result == SystemConstants.ANSWER_STATE_GREEN) {
				button.setBackgroundResource(R.drawable.flora_green);
			} else if (result == SystemConstants.ANSWER_STATE_NORMAL) { // 以查看以前的答题情况
				button.setBackgroundDrawable((getResources().getDrawable(
						R.drawable.flora).mutate()));
				activeMonster(getResources().getString(R.string.S_Flora));
			}
		} else if ("G".equalsIgnoreCase(tempText)
				|| "H".equalsIgnoreCase(tempText)
				|| "I".equalsIgnoreCase(tempText)
				|| "J".equalsIgnoreCase(tempText)
				|| "K".equalsIgnoreCase(tempText)) { // 毛怪Halona的词语
			if (result == SystemConstants.ANSWER_STATE_TRUE) {
				button.setBackgroundResource(R.drawable.halona_true);
			} else if (result == SystemConstants.ANSWER_STATE_FALSE) {
				button.setBackgroundResource(R.drawable.halona_false);
			} else if (result == SystemConstants.ANSWER_STATE_RED) {
				button.setBackgroundResource(R.drawable.halona_red);
			} else if (result == SystemConstants.ANSWER_STATE_GREEN) {
				button.setBackgroundResource(R.drawable.halona_green);
			} else if (result == SystemConstants.ANSWER_STATE_NORMAL) { // 以查看以前的答题情况
				button.setBackgroundDrawable((getResources().getDrawable(
						R.drawable.halona).mutate()));
				activeMonster(getResources().getString(R.string.S_Halona));
			}
		} else if ("L".equalsIgnoreCase(tempText)
				|| "M".equalsIgnoreCase(tempText)
				|| "N".equalsIgnoreCase(tempText)
				|| "O".equalsIgnoreCase(tempText)) { // 毛怪Louis的词语
			if (result == SystemConstants.ANSWER_STATE_TRUE) {
				button.setBackgroundResource(R.drawable.louis_true);
			} else if (result == SystemConstants.ANSWER_STATE_FALSE) {
				button.setBackgroundResource(R.drawable.louis_false);
			} else if (result == SystemConstants.ANSWER_STATE_RED) {
				button.setBackgroundResource(R.drawable.louis_red);
			} else if (result == SystemConstants.ANSWER_STATE_GREEN) {
				button.setBackgroundResource(R.drawable.louis_green);
			} else if (result == SystemConstants.ANSWER_STATE_NORMAL) { // 以查看以前的答题情况
				button.setBackgroundDrawable((getResources().getDrawable(
						R.drawable.louis).mutate()));
				activeMonster(getResources().getString(R.string.S_Louis));
			}
		} else if ("P".equalsIgnoreCase(tempText)
				|| "Q".equalsIgnoreCase(tempText)
				|| "R".equalsIgnoreCase(tempText)) { // 毛怪Roger的词语
			if (result == SystemConstants.ANSWER_STATE_TRUE) {
				button.setBackgroundResource(R.drawable.roger_true);
			} else if (result == SystemConstants.ANSWER_STATE_FALSE) {
				button.setBackgroundResource(R.drawable.roger_false);
			} else if (result == SystemConstants.ANSWER_STATE_RED) {
				button.setBackgroundResource(R.drawable.roger_red);
			} else if (result == SystemConstants.ANSWER_STATE_GREEN) {
				button.setBackgroundResource(R.drawable.roger_green);
			} else if (result == SystemConstants.ANSWER_STATE_NORMAL) { // 以查看以前的答题情况
				button.setBackgroundDrawable((getResources().getDrawable(
						R.drawable.roger).mutate()));
				activeMonster(getResources().getString(R.string.S_Roger));
			}
		} else if ("S".equalsIgnoreCase(tempText)) { // 毛怪Susie的词语
			if (result == SystemConstants.ANSWER_STATE_TRUE) {
				button.setBackgroundResource(R.drawable.susie_true);
			} else if (result == SystemConstants.ANSWER_STATE_FALSE) {
				button.setBackgroundResource(R.drawable.susie_false);
			} else if (result == SystemConstants.ANSWER_STATE_RED) {
				button.setBackgroundResource(R.drawable.susie_red);
			} else if (result == SystemConstants.ANSWER_STATE_GREEN) {
				button.setBackgroundResource(R.drawable.susie_green);
			} else if (result == SystemConstants.ANSWER_STATE_NORMAL) { // 以查看以前的答题情况
				button.setBackgroundDrawable((getResources().getDrawable(
						R.drawable.susie).mutate()));
				activeMonster(getResources().getString(R.string.S_Susie));
			}
		} else if ("T".equalsIgnoreCase(tempText)
				|| "U".equalsIgnoreCase(tempText)) { // 毛怪Terry的词语
			if (result == SystemConstants.ANSWER_STATE_TRUE) {
				button.setBackgroundResource(R.drawable.terry_true);
			} else if (result == SystemConstants.ANSWER_STATE_FALSE) {
				button.setBackgroundResource(R.drawable.terry_false);
			} else if (result == SystemConstants.ANSWER_STATE_RED) {
				button.setBackgroundResource(R.drawable.terry_red);
			} else if (result == SystemConstants.ANSWER_STATE_GREEN) {
				button.setBackgroundResource(R.drawable.terry_green);
			} else if (result == SystemConstants.ANSWER_STATE_NORMAL) { // 以查看以前的答题情况
				button.setBackgroundDrawable((getResources().getDrawable(
						R.drawable.terry).mutate()));
				activeMonster(getResources().getString(R.string.S_Terry));
			}
		} else if ("V".equalsIgnoreCase(tempText)
				|| "W".equalsIgnoreCase(tempText)
				|| "X".equalsIgnoreCase(tempText)
				|| "Y".equalsIgnoreCase(tempText)
				|| "Z".equalsIgnoreCase(tempText)) { // 毛怪Zale的词语
			if (result == SystemConstants.ANSWER_STATE_TRUE) {
				button.setBackgroundResource(R.drawable.zale_true);
			} else if (result == SystemConstants.ANSWER_STATE_FALSE) {
				button.setBackgroundResource(R.drawable.zale_false);
			} else if (result == SystemConstants.ANSWER_STATE_RED) {
				button.setBackgroundResource(R.drawable.zale_red);
			} else if (result == SystemConstants.ANSWER_STATE_GREEN) {
				button.setBackgroundResource(R.drawable.zale_green);
			} else if (result == SystemConstants.ANSWER_STATE_NORMAL) { // 以查看以前的答题情况
				button.setBackgroundDrawable((getResources().getDrawable(
						R.drawable.zale).mutate()));
				activeMonster(getResources().getString(R.string.S_Zale));
			}
		} else {
			// A word that does not start with a letter A to Z keeps its background unchanged.
			System.out.println("buttonText=" + button.getText());
		}
	}

	/**
	 * Ends the run: it may unlock the next task, packs the totals for GameDialogExit, empties the
	 * lists and history, closes the database through sqliteDAO, and finishes.
	 */
	private void showDialogExit() {
		SharedPreferences settings = getSharedPreferences(
				getResources().getString(R.string.SETTING_INFOS), 0);
		// 最大通关
		int taskNoNext = Integer.parseInt(taskNo) + 1;
		// Sixteen or more correct answers out of twenty unlock the next task. This only ever
		// raises S_MaxPoint (default 1) and never past TaskNo_Max. Example: task "3", qtrue 17 and
		// a stored 3 give taskNoNext 4, which is written if TaskNo_Max is at least 4.
		if (qtrue >= 16) {
			if (taskNoNext > settings.getInt(
					getResources().getString(R.string.S_MaxPoint), 1)) {
				// 最多开放到第8关
				if (taskNoNext <= SystemConstants.TaskNo_Max) {
					settings.edit()
							.putInt(getResources().getString(
									R.string.S_MaxPoint),
									Integer.parseInt(taskNo) + 1).commit();
				}
			}
		}

		Intent intent = new Intent();
		intent.setClass(GameDialog.this, GameDialogExit.class);

		Bundle bundle = new Bundle();
		bundle.putString("taskno", taskNo);
		bundle.putString("batchId", batchId);
		bundle.putInt("qtrue", qtrue);
		bundle.putInt("qfalse", qfalse);

		intent.putExtras(bundle);

		// Lists and history are cleared before the next screen starts; the static counters keep
		// their values.
		if (questionList != null) {
			questionList.clear();
		}

		if (wrongList != null) {
			wrongList.clear();
		}

		if (perfectList != null) {
			perfectList.clear();
		}

		if (HistoryScreen != null) {
			HistoryScreen.clear();
		}
		// 关闭数据库
		sqliteDAO.close();
		// 显示结束界面
		startActivity(intent);
		finish();
	}

	/**
	 * Handles OK, and left flings on the live page. Mode 2 first resolves to 1 if the live
	 * question's snapshot already has an answer, and to 0 otherwise; in the unanswered case, a
	 * review page behind the live one is replaced by the live page and the press ends there. Mode
	 * 0 scores the selection, and mode 1 deals the next question or ends the run after twenty.
	 */
	private void forOk() {
		Map<String, String> retMap;
		if (buttonSign == 2) {
			retMap = HistoryScreen.get(String.valueOf(questionNo));
			if (retMap.containsKey("ANSWER")) {
				buttonSign = 1;
			} else {
				buttonSign = 0;
				// Example: question 4 is unanswered and page 2 is shown. OK sets mode 0, moves
				// reviewQuestionNo to 4, redraws page 4 and returns; the next OK scores the
				// answer.
				if (reviewQuestionNo < questionNo) {
					reviewQuestionNo = questionNo;
					reviewScreen(retMap);
					return;
				}
			}
		}
		if (buttonSign == 0) {
			// No option picked yet: the reminder dialog takes the place of scoring, and the mode
			// stays 0.
			if (ANSWER.equalsIgnoreCase("0")) {
				showDialog(R.id.btn_ok);
			} else {
				// Letters are compared case-insensitively. The counter, images and log all change
				// before the best-score check below, so that check already counts this answer.
				if (ANSWER_TRUE.equalsIgnoreCase(ANSWER)) {
					answerRight();
					// 每道题记录
					sqliteDAO.insertGamelog(btn_answer.getText().toString(),
							taskNo, 1, batchId);
				} else {
					answerWrong();
					// 每道题记录
					sqliteDAO.insertGamelog(btn_answer.getText().toString(),
							taskNo, 0, batchId);
				}
				// 每次闯关分数记录
				SharedPreferences settings = getSharedPreferences(
						getResources().getString(R.string.SETTING_INFOS), 0);
				// Best score per task, stored under "S_Point" plus taskNo and only ever raised:
				// with 12 stored and qtrue now 13, 13 is written. With no stored value the default
				// is 1, so the first score is written only once it exceeds 1.
				if (qtrue > settings.getInt("S_Point" + taskNo, 1)) {
					settings.edit().putInt("S_Point" + taskNo, qtrue).commit();
				}
				buttonSign = 1;
				btn_ok.setBackgroundResource(R.drawable.game_nextq);
				// Taking the snapshot out and putting it back under the same key leaves it in
				// place with "ANSWER" added, which later lets reviewScreen mark the page.
				if (HistoryScreen.containsKey(String.valueOf(questionNo))) {
					Map<String, String> previousTask = HistoryScreen
							.remove(String.valueOf(questionNo));
					previousTask.put("ANSWER", ANSWER);
					HistoryScreen.put(String.valueOf(questionNo), previousTask);
				}
			}
		} else if (buttonSign == 1) {
			buttonSign = 0;
			ANSWER = "0";
			// Example: once question 19 is answered, OK deals question 20; once question 20 is
			// answered, OK ends the run.
			if (questionNo < 20) {
				btn_ok.setBackgroundResource(R.drawable.btn_ok);
				questionNo = questionNo + 1;
				init();
			} else {
				showDialogExit();
				finish();
			}
			// 结束播放音乐
			stopService(new Intent(this, Music.class));
		}
	}

	/**
	 * Marks a correct answer. It plays the right-answer sound and vibrates when those settings are
	 * on (both count as on when unset), moves the word's stored state with +1, repaints the four
	 * options and adds one to qtrue.
	 */
	private void answerRight() {
		SharedPreferences settings = getSharedPreferences(
				getResources().getString(R.string.SETTING_INFOS), 0);
		// 播放声音
		if (settings.getInt(
				getResources().getString(R.string.S_Sound),
				R.id.SoundOpen) == R.id.SoundOpen) {
			SystemConstants.Music_State = SystemConstants.Music_State_AnswerRight;
			// 开始播放音乐
			startService(new Intent(this, Music.class));
		}
		// 震动
		if (settings.getInt(
				getResources().getString(R.string.S_Vibration),
				R.id.VibrationOpen) == R.id.VibrationOpen) {
			showVibrator();
		}

		// 修改量化词状态
		if (wordState != null) {
			// btn_true holds the correct word, and wordState is the state that word had when
			// dealt, so the update applies to the word just asked.
			updateDictionaryState(btn_true.getText().toString(), 1);
		}

		// 改变状态
		if (btn_true.getId() == btn_A.getId()) {
			setBackground(btn_true, SystemConstants.ANSWER_STATE_TRUE);
			setBackground(btn_B, SystemConstants.ANSWER_STATE_RED);
			setBackground(btn_C, SystemConstants.ANSWER_STATE_RED);
			setBackground(btn_D, SystemConstants.ANSWER_STATE_RED);
		} else if (btn_true.getId() == btn_B.getId()) {
			setBackground(btn_true, SystemConstants.ANSWER_STATE_TRUE);
			setBackground(btn_A, SystemConstants.ANSWER_STATE_RED);
			setBackground(btn_C, SystemConstants.ANSWER_STATE_RED);
			setBackground(btn_D, SystemConstants.ANSWER_STATE_RED);
		} else if (btn_true.getId() == btn_C.getId()) {
			setBackground(btn_true, SystemConstants.ANSWER_STATE_TRUE);
			setBackground(btn_A, SystemConstants.ANSWER_STATE_RED);
			setBackground(btn_B, SystemConstants.ANSWER_STATE_RED);
			setBackground(btn_D, SystemConstants.ANSWER_STATE_RED);
		} else if (btn_true.getId() == btn_D.getId()) {
			setBackground(btn_true, SystemConstants.ANSWER_STATE_TRUE);
			setBackground(btn_A, SystemConstants.ANSWER_STATE_RED);
			setBackground(btn_B, SystemConstants.ANSWER_STATE_RED);
			setBackground(btn_C, SystemConstants.ANSWER_STATE_RED);
		} else {
			// Reached only if btn_true is none of the four options; nothing is repainted.
			System.out.println("answer:" + btn_true.getId());
		}

		// The chosen option was dimmed to alpha 100 when selected; full opacity here keeps the
		// result images fully visible.
		btn_A.getBackground().setAlpha(255);
		btn_B.getBackground().setAlpha(255);
		btn_C.getBackground().setAlpha(255);
		btn_D.getBackground().setAlpha(255);

		// 答对+1
		qtrue = qtrue + 1;
	}

	/**
	 * Follows the same steps as answerRight but with the wrong-answer sound, -1 for the word state
	 * and qfalse; the painting shows the correct word in green and the chosen one as false.
	 */
	private void answerWrong() {
		SharedPreferences settings = getSharedPreferences(
				getResources().getString(R.string.SETTING_INFOS), 0);
		// 播放声音
		if (settings.getInt(
				getResources().getString(R.string.S_Sound),
				R.id.SoundOpen) == R.id.SoundOpen) {
			SystemConstants.Music_State = SystemConstants.Music_State_AnswerWrong;
			// 开始播放音乐
			startService(new Intent(this, Music.class));
		}
		// 震动
		if (settings.getInt(
				getResources().getString(R.string.S_Vibration),
				R.id.VibrationOpen) == R.id.VibrationOpen) {
			showVibrator();
		}

		// 修改量化词状态
		if (wordState != null) {
			updateDictionaryState(btn_true.getText().toString(), -1);
		}

		// Order matters, because each later call overrides an earlier one: all four options get
		// RED, then the correct one GREEN, then the chosen one FALSE. On a wrong answer btn_answer
		// is never btn_true.
		setBackground(btn_A, SystemConstants.ANSWER_STATE_RED);
		setBackground(btn_B, SystemConstants.ANSWER_STATE_RED);
		setBackground(btn_C, SystemConstants.ANSWER_STATE_RED);
		setBackground(btn_D, SystemConstants.ANSWER_STATE_RED);
		setBackground(btn_true, SystemConstants.ANSWER_STATE_GREEN);
		setBackground(btn_answer, SystemConstants.ANSWER_STATE_FALSE);

		btn_A.getBackground().setAlpha(255);
		btn_B.getBackground().setAlpha(255);
		btn_C.getBackground().setAlpha(255);
		btn_D.getBackground().setAlpha(255);

		// 答错+1
		qfalse = qfalse + 1;
	}

	/**
	 * Builds an alert with the app icon, a fixed title, the message from resid and one neutral
	 * button that only dismisses it.
	 */
	private Dialog buildDialog(Context context, int resid) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(R.string.game_explain);
		builder.setMessage(getResources().getString(resid));
		builder.setNeutralButton(R.string.btn_MainMenu,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		return builder.create();
	}

	private void showVibrator() {
		// The pattern lasts 800 + 50 + 400 + 30 = 1280 ms from the call, with two short buzzes in
		// all.
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// 振动模式：依次为等待、振动、等待、振动的时长，-1表示不重复
		long[] pattern = { 800, 50, 400, 30 };
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * Moves a word through its stored states by comparing the constants, as text, with wordState,
	 * the value loaded with the word. A word already at State_2 on a right answer, or at State_B2
	 * on a wrong one, is not written. Example: a word loaded at State_B1 and answered right falls
	 * to the last branch and becomes State_B1To1; if it is dealt again and answered right, it
	 * becomes State_2.
	 */
	private void updateDictionaryState(String word, int state) {
		if (state == 1) {
			if (!String.valueOf(SystemConstants.TBL_Dictionary_State_2)
					.equalsIgnoreCase(wordState)) {
				// 如果之前是1或-11，则状态变为2
				if (String.valueOf(SystemConstants.TBL_Dictionary_State_1)
						.equalsIgnoreCase(wordState)
						|| String.valueOf(SystemConstants.TBL_Dictionary_State_B1To1)
								.equalsIgnoreCase(wordState)) {
					sqliteDAO.updateDictionaryByWord(word,
							SystemConstants.TBL_Dictionary_State_2);
				}
				// 如果之前是0，则状态变为1；
				else if (String.valueOf(SystemConstants.TBL_Dictionary_State_0)
						.equalsIgnoreCase(wordState)) {
					sqliteDAO.updateDictionaryByWord(word,
							SystemConstants.TBL_Dictionary_State_1);
				}
				// 其他状态变为-11
				else {
					sqliteDAO.updateDictionaryByWord(word,
							SystemConstants.TBL_Dictionary_State_B1To1);
				}
			}
		} else {
			// Any state value other than 1 takes this wrong-answer path; the two callers pass only
			// 1 and -1.
			if (!String.valueOf(SystemConstants.TBL_Dictionary_State_B2)
					.equalsIgnoreCase(wordState)) {
				// 如果之前是-1或11，则状态变为-2
				if (String.valueOf(SystemConstants.TBL_Dictionary_State_B1)
						.equalsIgnoreCase(wordState)
						|| String.valueOf(SystemConstants.TBL_Dictionary_State_1ToB1)
								.equalsIgnoreCase(wordState)) {
					sqliteDAO.updateDictionaryByWord(word,
							SystemConstants.TBL_Dictionary_State_B2);
				}
				// 如果之前是0，则状态变为-1；
				else if (String.valueOf(SystemConstants.TBL_Dictionary_State_0)
						.equalsIgnoreCase(wordState)) {
					sqliteDAO.updateDictionaryByWord(word,
							SystemConstants.TBL_Dictionary_State_B1);
				}
				// 其他状态变为11
				else {
					sqliteDAO.updateDictionaryByWord(word,
							SystemConstants.TBL_Dictionary_State_1ToB1);
				}
			}
		}
	}

	/**
	 * Picks the correct word for this question from wrongList first, then questionList, then
	 * perfectList. It removes the word so it cannot be asked again in this run or show up as a
	 * distractor. wordState and WordSynonyms are set before the word is painted, and the question
	 * text is R.string.question with "V_WORD" replaced by the word's _desc.
	 */
	public void initTrueOption(Button btnOption) {
		Map<String, String> tempMap = null;
		String question = getResources().getString(R.string.question);
		int position = 0;

		if (wrongList != null && !wrongList.isEmpty()) {
			position = Util.getRandom(wrongList.size());
			tempMap = wrongList.remove(position);
			wordState = tempMap.get("_state");
			WordSynonyms = tempMap.get("_Synonyms");
			setBackground(btnOption, tempMap);
			// replaceAll treats its second argument as a regex replacement, so a "$" or "\" in
			// _desc is read as a group reference or an escape rather than copied.
			question = question.replaceAll("V_WORD",
					tempMap.get("_desc"));
			// The entry is cleared only after its values have been read; it is no longer in any
			// list.
			tempMap.clear();
		} else if (questionList != null && !questionList.isEmpty()) {
			// 计算随机数范围
			position = Util.getRandom(questionList.size());
			// 随机移除列表中的一个词
			tempMap = questionList.remove(position);
			wordState = tempMap.get("_state");
			WordSynonyms = tempMap.get("_Synonyms");
			setBackground(btnOption, tempMap);

			question = question.replaceAll("V_WORD",
					tempMap.get("_desc"));
			tempMap.clear();
		} else {
			// 计算随机数范围
			position = Util.getRandom(perfectList.size());
			// 随机移除列表中的一个词
			tempMap = perfectList.remove(position);
			wordState = tempMap.get("_state");
			WordSynonyms = tempMap.get("_Synonyms");
			setBackground(btnOption, tempMap);

			question = question.replaceAll("V_WORD",
					tempMap.get("_desc"));
			tempMap.clear();
		}
		txtQuestion.setText(question);
	}

	/**
	 * Fills one distractor and returns the updated index string. It tries questionList, then
	 * perfectList, then wrongList, and reads entries with get so they stay in their lists. While a
	 * pick shares the correct word's synonym group, another index is drawn; if a list runs out
	 * during that, the method calls itself with the longer string and starts over from
	 * questionList.
	 */
	public String initOption(Button btnOption, String tempChosenList) {
		Map<String, String> tempMap = null;
		int position = Util.getNextRandom(tempChosenList,
				questionList.size());
		if (position == -1) { // 从questionList全部取完
			position = Util.getNextRandom(tempChosenList,
					perfectList.size());
			if (position != -1) { // 从perfectList取
				// The index is recorded before the synonym check, so a rejected index is not drawn
				// again.
				tempChosenList += position + "#";

				tempMap = perfectList.get(position);
				while (!"0".equals(WordSynonyms)
						&& WordSynonyms.equals(tempMap.get("_Synonyms"))) {
					position = Util
							.getNextRandom(tempChosenList,
									perfectList.size());
					if (position == -1) { // no index left here: try the other lists
						return initOption(btnOption, tempChosenList);
					}
					tempChosenList += position + "#";
					tempMap = perfectList
							.get(position);
				}
				setBackground(btnOption, tempMap);
			} else { // 从wrongList取
				position = Util.getNextRandom(tempChosenList,
						wrongList.size());
				if (position == -1) { // every list is used up: the option keeps its word, unmarked
					setBackground(btnOption, SystemConstants.ANSWER_STATE_NORMAL);
					return tempChosenList;
				}
				tempChosenList += position + "#";

				tempMap = wrongList.get(position);
				while (!"0".equals(WordSynonyms)
						&& WordSynonyms.equals(tempMap.get("_Synonyms"))) {
					position = Util.getNextRandom(tempChosenList,
							wrongList.size());
					if (position == -1) { // no index left here: try the other lists
						return initOption(btnOption, tempChosenList);
					}
					tempChosenList += position + "#";
					tempMap = wrongList
							.get(position);
				}
				setBackground(btnOption, tempMap);
			}
		} else { // 从questionList获取
			tempChosenList += position + "#";
			tempMap = questionList.get(position);
			// 跳过与正确答案同一组近义词的词
			while (!"0".equals(WordSynonyms)
					&& WordSynonyms.equals(tempMap.get("_Synonyms"))) {
				position = Util.getNextRandom(tempChosenList,
						questionList.size());
				if (position == -1) { // no index left here: try the other lists
					return initOption(btnOption, tempChosenList);
				}
				tempChosenList += position + "#";
				tempMap = questionList
						.get(position);
			}
			setBackground(btnOption, tempMap);
		}
		return tempChosenList;
	}

	/**
	 * Rebuilds a saved page. The option texts are restored before any setBackground call, because
	 * that method picks the image from the text. An unanswered page gets plain images, mode 0, and
	 * its ANSWER_TRUE and btn_true back so it can be answered; an answered page repeats the images
	 * answerRight or answerWrong drew, using the saved letters.
	 */
	private void reviewScreen(Map<String, String> gameMap) {
		txtQuestion.setText(gameMap.get("question"));
		txtTopLeft.setText(gameMap.get("txtTopLeft"));
		txtTopRight.setText(gameMap.get("txtTopRight"));
		if (!gameMap.containsKey("ANSWER")) {
			buttonSign = 0;
			btn_A.setText(gameMap.get("A"));
			btn_B.setText(gameMap.get("B"));
			btn_C.setText(gameMap.get("C"));
			btn_D.setText(gameMap.get("D"));
			setBackground(btn_A, SystemConstants.ANSWER_STATE_NORMAL);
			setBackground(btn_B, SystemConstants.ANSWER_STATE_NORMAL);
			setBackground(btn_C, SystemConstants.ANSWER_STATE_NORMAL);
			setBackground(btn_D, SystemConstants.ANSWER_STATE_NORMAL);

			ANSWER_TRUE = gameMap.get("ANSWER_TRUE");
			// A letter outside A to D leaves btn_true as it was.
			if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("A")) {
				btn_true = btn_A;
			} else if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("B")) {
				btn_true = btn_B;
			} else if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("C")) {
				btn_true = btn_C;
			} else if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("D")) {
				btn_true = btn_D;
			}
		} else if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase(
				gameMap.get("ANSWER"))) {
			btn_A.setText(gameMap.get("A"));
			btn_B.setText(gameMap.get("B"));
			btn_C.setText(gameMap.get("C"));
			btn_D.setText(gameMap.get("D"));
			if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("A")) {
				setBackground(btn_A, SystemConstants.ANSWER_STATE_TRUE);
				setBackground(btn_B, SystemConstants.ANSWER_STATE_RED);
				setBackground(btn_C, SystemConstants.ANSWER_STATE_RED);
				setBackground(btn_D, SystemConstants.ANSWER_STATE_RED);
			} else if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("B")) {
				setBackground(btn_B, SystemConstants.ANSWER_STATE_TRUE);
				setBackground(btn_A, SystemConstants.ANSWER_STATE_RED);
				setBackground(btn_C, SystemConstants.ANSWER_STATE_RED);
				setBackground(btn_D, SystemConstants.ANSWER_STATE_RED);
			} else if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("C")) {
				setBackground(btn_C, SystemConstants.ANSWER_STATE_TRUE);
				setBackground(btn_A, SystemConstants.ANSWER_STATE_RED);
				setBackground(btn_B, SystemConstants.ANSWER_STATE_RED);
				setBackground(btn_D, SystemConstants.ANSWER_STATE_RED);
			} else if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("D")) {
				setBackground(btn_D, SystemConstants.ANSWER_STATE_TRUE);
				setBackground(btn_A, SystemConstants.ANSWER_STATE_RED);
				setBackground(btn_B, SystemConstants.ANSWER_STATE_RED);
				setBackground(btn_C, SystemConstants.ANSWER_STATE_RED);
			}
		} else {
			btn_A.setText(gameMap.get("A"));
			btn_B.setText(gameMap.get("B"));
			btn_C.setText(gameMap.get("C"));
			btn_D.setText(gameMap.get("D"));
			// Layered like answerWrong: all four options get RED, then the correct letter gets
			// GREEN, then the chosen one gets FALSE.
			setBackground(btn_A, SystemConstants.ANSWER_STATE_RED);
			setBackground(btn_B, SystemConstants.ANSWER_STATE_RED);
			setBackground(btn_C, SystemConstants.ANSWER_STATE_RED);
			setBackground(btn_D, SystemConstants.ANSWER_STATE_RED);

			if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("A")) {
				setBackground(btn_A, SystemConstants.ANSWER_STATE_GREEN);
			} else if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("B")) {
				setBackground(btn_B, SystemConstants.ANSWER_STATE_GREEN);
			} else if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("C")) {
				setBackground(btn_C, SystemConstants.ANSWER_STATE_GREEN);
			} else if (gameMap.get("ANSWER_TRUE").equalsIgnoreCase("D")) {
				setBackground(btn_D, SystemConstants.ANSWER_STATE_GREEN);
			}
			if (gameMap.get("ANSWER").equalsIgnoreCase("A")) {
				setBackground(btn_A, SystemConstants.ANSWER_STATE_FALSE);
			} else if (gameMap.get("ANSWER").equalsIgnoreCase("B")) {
				setBackground(btn_B, SystemConstants.ANSWER_STATE_FALSE);
			} else if (gameMap.get("ANSWER").equalsIgnoreCase("C")) {
				setBackground(btn_C, SystemConstants.ANSWER_STATE_FALSE);
			} else if (gameMap.get("ANSWER").equalsIgnoreCase("D")) {
				setBackground(btn_D, SystemConstants.ANSWER_STATE_FALSE);
			}
		}
	}

	/**
	 * Shows the snapshot for reviewQuestionNo. Away from the live question the mode becomes 2, so
	 * OK goes through forOk's review branch; on the live page the mode stays as reviewScreen left
	 * it. Callers keep reviewQuestionNo between 1 and questionNo.
	 */
	private void turnPage() {
		Map<String, String> retMap = HistoryScreen.get(String
				.valueOf(reviewQuestionNo));
		reviewScreen(retMap);
		if (reviewQuestionNo != questionNo) {
			buttonSign = 2;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back, on its first press only, empties the lists and history, closes the database and
		// finishes, and the event still goes on to the superclass. The static counters and taskNo
		// are left as they are.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (questionList != null) {
				questionList.clear();
			}

			if (wrongList != null) {
				wrongList.clear();
			}

			if (perfectList != null) {
				perfectList.clear();
			}

			if (HistoryScreen != null) {
				HistoryScreen.clear();
			}
			// 关闭数据库
			sqliteDAO.close();
			super.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// The activity receives only touches that no view consumed, so swipes over empty screen
		// areas reach the detector.
		return gesture.onTouchEvent(me);
	}

	public boolean onDown(MotionEvent e) {
		Log.d("TAG", "[+++++++++++][onDown]");
		// Claiming the down event lets the detector follow the gesture through to a fling.
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A left swipe means the start x exceeds the end x by more than SWIPE_MIN_DISTANCE, with
		// horizontal speed above SWIPE_THRESHOLD_VELOCITY. While behind the live question it pages
		// forward; on the live page it does what OK does. Example: with questionNo 5 and page 3
		// shown, it shows page 4 in mode 2.
		if ((e1.getX() - e2.getX()) > SystemConstants.SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SystemConstants.SWIPE_THRESHOLD_VELOCITY) {
			// 向左滑（下） 上

			if (reviewQuestionNo < questionNo) {
				reviewQuestionNo = reviewQuestionNo + 1;
				turnPage();
			} else {
				forOk();
			}
			Log.d("TAG", "[+++++++++++][onFling][Fling left]" + reviewQuestionNo
					+ "," + questionNo);
		} else if ((e2.getX() - e1.getX()) > SystemConstants.SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SystemConstants.SWIPE_THRESHOLD_VELOCITY) {
			// 向右滑（上） 下
			if (reviewQuestionNo <= 1) {
				// A right swipe on page 1 only shows the top-of-queue message; on later pages it
				// steps back one, for example from 5 to 4, which puts the screen in mode 2.
				showDialog(R.string.queue_top);
			} else {
				// Stepping back needs the live question's snapshot, which init() saves for every
				// question up to 20.
				if (HistoryScreen.containsKey(String.valueOf(questionNo))) {
					reviewQuestionNo = reviewQuestionNo - 1;
					turnPage();
				}
			}
			Log.d("TAG", "[+++++++++++][onDown][Fling right]" + questionNo);
		}
		// Every fling is reported as handled, including vertical or slow ones that change nothing.
		return true;
	}

	/**
	 * The remaining listener callbacks only log; long press and show press change nothing in the
	 * game.
	 */
	public void onLongPress(MotionEvent e) {
		Log.d("TAG", "[+++++++++++][onLongPress]");
		return;
	}

	/**
	 * Scrolls are reported as handled but do nothing; only flings turn pages.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.d("TAG", "[+++++++++++][onScroll]");
		return true;
	}

	public void onShowPress(MotionEvent e) {
		Log.d("TAG", "[+++++++++++][onShowPress]");
		return;
	}

	/**
	 * Taps are only logged; option selection comes from the buttons' own click listeners.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("TAG", "[+++++++++++][onSingleTapUp]");
		return true;
	}
}
