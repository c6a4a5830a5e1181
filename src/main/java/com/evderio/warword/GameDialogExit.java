/*
 * Shows the result screen after a round of questions. onCreate reads the task number, batch id and
 * the right and wrong counts from the intent, then computes the accuracy. It records the best
 * score per task and raises the highest unlocked task when accuracy is at least 80. It then sets
 * the tips, an optional monster map hint and the button images. The next and map buttons route to
 * the game, task or map screens. Each of those routes closes the SQLiteDAO and finishes this
 * activity.
 */
package com.evderio.warword;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class GameDialogExit extends Activity {

	/* 請求碼 */
	static final int REQUEST_CODE = 1;

	/**
	 * These fields are static, so if a launch carries no extras, the values from the previous
	 * instance are shown again.
	 */
	private static int taskNo;
	private static int qtrue;
	private static int qfalse;
	private static double Accuracy;
	/**
	 * Selects what the next button does: 0 retries the same task, 1 starts taskNoNext, and 2 opens
	 * the task screen after the last task has been passed.
	 */
	private int AgainOrNext = 0;
	private static int taskNoNext;

	private TextView txtTips;
	private TextView txtStates;
	private TextView txtMonster;
	ImageView imgTipsMap;
	ImageView imgTipsPoint;

	Button game_map;
	Button game_next;

	private SQLiteDAO sqliteDAO;

	String batchId = null;

	// 動作監聽介面，通常使用匿名類別Anonymous Inner Class
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == game_next.getId()) {

				if (AgainOrNext == 2) {
					showTaskDialog(taskNoNext);
				} else if (AgainOrNext == 1) {
					// Mode 1 is set only when taskNo is below TaskNo_Max, so this check always
					// passes for it.
					if (taskNo < SystemConstants.TaskNo_Max)
						showGameDialog(taskNoNext);
				} 
				else {
					if (taskNo <= SystemConstants.TaskNo_Max)
						showGameDialog(taskNo);
				}

			} else if (v.getId() == game_map.getId()) {
				showMapDialog();
			}
		}
	};

	View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(187);
			} else {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(255);
			}
		}
	};

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(187);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(v.getBackground());
				v.getBackground().setAlpha(255);
			}
			return false;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.game_dialog_exit);

		// 取得传入的参数
		Bundle extras = getIntent().getExtras();
		sqliteDAO = new SQLiteDAO(GameDialogExit.this);
		if (extras != null) {
			taskNo = Integer.parseInt(extras.getString("taskno"));
			batchId = extras.getString("batchId");
			qtrue = extras.getInt("qtrue");
			qfalse = extras.getInt("qfalse");
			// The division is integer before widening to double, and the guard skips zero answers.
			// For example, 7 right and 3 wrong give 700/10 = 70.0, and 2 and 1 give 200/3 = 66.0.
			// With no answers, Accuracy is 0.
			Accuracy = 0;
			if (qtrue + qfalse >= 1)
				Accuracy = qtrue * 100 / (qtrue + qfalse);
		}

		game_map = (Button) findViewById(R.id.game_map);
		game_next = (Button) findViewById(R.id.game_next);
		txtTips = (TextView) findViewById(R.id.txtTips);
		txtStates = (TextView) findViewById(R.id.txtStates);
		txtMonster = (TextView) findViewById(R.id.txtMonster);
		imgTipsMap = (ImageView) findViewById(R.id.imgTipsMap);
		imgTipsPoint = (ImageView) findViewById(R.id.imgTipsPoint);
		SharedPreferences settings = getSharedPreferences(getResources()
				.getString(R.string.SETTING_INFOS), 0);

		// Keeps the best right count for each task under the key "S_Point" plus the task number,
		// with a default of 1. For example, 5 right against a stored 3 writes 5, while 1 right is
		// never written.
		if (qtrue > settings.getInt("S_Point" + taskNo, 1)) {
			settings.edit().putInt("S_Point" + taskNo, qtrue).commit();
			System.out.println("current1=" + qtrue);
		}

		if (Accuracy >= 80) {
			txtTips.setText(R.string.TipsSuccess);
			txtTips.setTextColor(Color.RED);
			taskNoNext = taskNo + 1;
			// Unlocks the following task. For example, passing task 3 with S_MaxPoint at 3 stores
			// 4, but a replay of an earlier task leaves a higher stored value unchanged.
			if (taskNoNext > settings.getInt(getResources().getString(
					R.string.S_MaxPoint), 1))
				settings.edit().putInt(
						getResources().getString(R.string.S_MaxPoint),
						taskNoNext).commit();
			// At or beyond the last task there is no next game, so the next button gets the task
			// image and leads to TaskDialog.
			if (taskNo >= SystemConstants.TaskNo_Max) {
				AgainOrNext = 2;
				game_next.setBackgroundResource(R.drawable.game_task);
			} else {
				AgainOrNext = 1;
			}
			// Only the first monster returned for this batch is used, and its name selects the map
			// hint image. With a null or empty list, the hint views and the map button are made
			// fully transparent.
			List<Map<String, String>> list = sqliteDAO
					.queryMonsterListByState(batchId);
			if (list != null && !list.isEmpty()) {
				Map<String, String> m = list.remove(0);

				txtMonster.setTextColor(Color.BLACK);
				imgTipsMap.setBackgroundResource(getResourceIdByMonsterName(m
						.get("_name")));
				imgTipsPoint.setBackgroundResource(R.drawable.game_point);
				game_map.setBackgroundResource(R.drawable.game_map);

				list.clear();
			} else {

				// 透明的白色
				txtMonster.setTextColor(16777215);
				imgTipsMap.setBackgroundColor(16777215);
				imgTipsPoint.setBackgroundColor(16777215);
				game_map.setBackgroundColor(16777215);
			}

		} else {
			txtTips.setText(R.string.TipsFail);
			txtTips.setTextColor(Color.GREEN);

			// On failure the monster text is hidden, and the wrong-answer hint and "again" image
			// are shown. taskNoNext stays on the current task.
			txtMonster.setTextColor(16777215);
			imgTipsMap.setBackgroundResource(R.drawable.game_wrong_tip);
			imgTipsPoint.setBackgroundResource(R.drawable.game_point);
			game_next.setBackgroundResource(R.drawable.game_again);
			game_map.setBackgroundResource(R.drawable.game_map);

			taskNoNext = taskNo;
			AgainOrNext = 0;
		}

		// Fills the placeholders TASKNO, Accuracy, QTRUE and QFALSE in the localized status
		// template. Accuracy prints as a double, for example "70.0".
		String str = getResources().getString(R.string.GameStates);
		str = str.replaceAll("TASKNO", String.valueOf(taskNo));
		str = str.replaceAll("Accuracy", String.valueOf(Accuracy));
		str = str.replaceAll("QTRUE", String.valueOf(qtrue));
		str = str.replaceAll("QFALSE", String.valueOf(qfalse));
		txtStates.setText(str);

		game_next.setOnClickListener(myOnClickListener);
		game_map.setOnClickListener(myOnClickListener);

		game_next.setOnFocusChangeListener(mFocusChangeListener);
		game_map.setOnFocusChangeListener(mFocusChangeListener);

		game_next.setOnTouchListener(touchListener);
		game_map.setOnTouchListener(touchListener);
	}

	/**
	 * The task number goes as a String extra, matching how onCreate reads "taskno" with getString.
	 */
	private void showGameDialog(int taskno) {
		Intent intent = new Intent(GameDialogExit.this, GameDialog.class);
		intent.putExtra("taskno", String.valueOf(taskno));
		startActivity(intent);
		sqliteDAO.close();
		GameDialogExit.this.finish();
	}

	private void showMapDialog() {
		Intent intent = new Intent(GameDialogExit.this, MapDialog.class);
		// Here the task number is passed as an int extra rather than as a string.
		intent.putExtra("taskno", taskNo);
		startActivity(intent);
		sqliteDAO.close();
		GameDialogExit.this.finish();
	}

	private void showTaskDialog(int taskno) {
		Intent intent = new Intent(GameDialogExit.this, TaskDialog.class);
		startActivity(intent);
		sqliteDAO.close();
		GameDialogExit.this.finish();
	}

	/**
	 * Matches the name case-insensitively against the localized monster name strings. Any
	 * unmatched name falls back to R.drawable.andy. The name must not be null, because
	 * equalsIgnoreCase is called on it.
	 */
	private int getResourceIdByMonsterName(String name) {
		int rtn;
		if (name.equalsIgnoreCase(getResources().getString(R.string.S_Andy))) {
			rtn = R.drawable.map_andy;
		} else if (name.equalsIgnoreCase(getResources()
				.getString(R.string.S_Carey))) {
			rtn = R.drawable.map_carey;
		} else if (name.equalsIgnoreCase(getResources()
				.getString(R.string.S_Flora))) {
			rtn = R.drawable.map_flora;
		} else if (name.equalsIgnoreCase(getResources().getString(
				R.string.S_Halona))) {
			rtn = R.drawable.map_halona;
		} else if (name.equalsIgnoreCase(getResources()
				.getString(R.string.S_Louis))) {
			rtn = R.drawable.map_louis;
		} else if (name.equalsIgnoreCase(getResources().getString(
				R.string.S_Roger))) {
			rtn = R.drawable.map_roger;
		} else if (name.equalsIgnoreCase(getResources()
				.getString(R.string.S_Susie))) {
			rtn = R.drawable.map_susie;
		} else if (name.equalsIgnoreCase(getResources()
				.getString(R.string.S_Terry))) {
			rtn = R.drawable.map_terry;
		} else if (name
				.equalsIgnoreCase(getResources().getString(R.string.S_Zale))) {
			rtn = R.drawable.map_zale;
		} else {
			rtn = R.drawable.andy;
		}
		return rtn;
	}
}
