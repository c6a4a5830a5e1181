/*
 * Tests the task list and the task page. Building TaskDialog checks each task's condition from the
 * preferences and the monster states. Conditions that hold are stored as state "1" through
 * SQLiteDAO and shown with task_question, and locked tasks show task_sign. TaskDialogDetail shows
 * the task's name and text, then either "Locked" or the award.
 */
package com.evderio.warword;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDialogTest {

	private Application app;
	private SQLiteDAO dao;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		dao = new SQLiteDAO(app);
	}

	/**
	 * Writes into the SETTING_INFOS preferences file that the game screens use for level results.
	 */
	private void setPoint(int stringId, int value) {
		app.getSharedPreferences(app.getString(R.string.SETTING_INFOS), 0).edit()
				.putInt(app.getString(stringId), value).commit();
	}

	private String backgroundName(View view) {
		return app.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
	}

	private String text(TaskDialogDetail page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private TaskDialogDetail openTask(int button) {
		TaskDialog tasks = Robolectric.buildActivity(TaskDialog.class).setup().get();
		tasks.findViewById(button).performClick();
		Intent intent = shadowOf(tasks).getNextStartedActivity();
		return Robolectric.buildActivity(TaskDialogDetail.class, intent).setup().get();
	}

	@Test
	public void aTaskWhoseConditionHoldsIsUnlockedAndStored() {
		// A score of 20 on level 1 and five met monsters fulfil tasks 1 and 2, while Louis's task
		// 5 stays locked.
		setPoint(R.string.S_Point1, 20);
		for (String monster : new String[] { "Andy", "Carey", "Flora", "Halona", "Louis" }) {
			dao.updateMonsterByName(monster, "20261217093000");
		}

		TaskDialog tasks = Robolectric.buildActivity(TaskDialog.class).setup().get();
		assertEquals("task_question", backgroundName(tasks.findViewById(R.id.task_andy)));
		assertEquals("task_question", backgroundName(tasks.findViewById(R.id.task_carey)));
		assertEquals("task_sign", backgroundName(tasks.findViewById(R.id.task_louis)));
		assertEquals("1", dao.queryTaskById(1).get("_state"));
		assertEquals("1", dao.queryTaskById(2).get("_state"));
		assertEquals("0", dao.queryTaskById(5).get("_state"));

		// Once stored, the unlock no longer depends on the condition.
		setPoint(R.string.S_Point1, 5);
		tasks = Robolectric.buildActivity(TaskDialog.class).setup().get();
		assertEquals("task_question", backgroundName(tasks.findViewById(R.id.task_andy)));
	}

	@Test
	public void taskPageShowsTheAwardOnlyOnceUnlocked() {
		// A locked task still shows its name and condition, but "Locked" replaces the award.
		TaskDialogDetail page = openTask(R.id.task_carey);
		assertEquals("Task: Explorer\n\nMeet five monsters on the map.", text(page, R.id.img_detail));
		assertEquals("Locked", text(page, R.id.btn_detail));

		dao.updateTaskById("2", "1");
		page = openTask(R.id.task_carey);
		assertEquals("You earned the title Explorer.", text(page, R.id.btn_detail));
	}

	@Test
	public void taskNinePageFillsItsAwardWithTheLiveFigures() {
		// Task 9's award is filled from live figures: one logged answer, right, gives 100%, and
		// one word in state 1 leaves 207 still to learn.
		dao.updateTaskById("9", "1");
		dao.insertGamelog("apple", "1", 1, "1");
		dao.updateDictionaryByWord("apple", 1);

		TaskDialogDetail page = openTask(R.id.task_zale);
		assertEquals("Answers given: 1, right: 100%. Words missed twice: 0, missed once: 0, still to learn: 207.",
				text(page, R.id.btn_detail));
	}
}
