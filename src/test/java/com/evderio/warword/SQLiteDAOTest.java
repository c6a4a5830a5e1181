/*
 * Tests SQLiteDAO on a database built from the raw script: the seed contents, monster activation
 * by batch id, one-way task states and the figures in task 9's award. Each test starts from the
 * seed rows, which the counts of 9 monsters and 9 tasks assume.
 */
package com.evderio.warword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteDAOTest {

	private SQLiteDAO dao;

	@Before
	public void openDao() {
		dao = new SQLiteDAO(RuntimeEnvironment.getApplication());
	}

	@Test
	public void firstDaoCreatesMonstersTasksAndEveryLevelsWords() {
		List<Map<String, String>> monsters = dao.queryMonsterList();
		// All 9 seeded monsters start in state "0", which means not yet met.
		assertEquals(9, monsters.size());
		for (Map<String, String> monster : monsters) {
			assertEquals("0", monster.get("_state"));
		}
		assertEquals("Terry", dao.queryMonsterByName("Terry").get("_name"));
		assertEquals(9, dao.queryTask().size());
		// Every level from 1 to TaskNo_Max must hold words for all 26 first letters. firstLetters
		// collects each distinct first letter once.
		for (int level = 1; level <= SystemConstants.TaskNo_Max; level++) {
			List<Map<String, String>> words = dao.queryDictionary(String.valueOf(level), "0");
			StringBuilder firstLetters = new StringBuilder();
			for (Map<String, String> word : words) {
				if (firstLetters.indexOf(word.get("_word").substring(0, 1)) == -1) {
					firstLetters.append(word.get("_word").charAt(0));
				}
			}
			assertEquals("level " + level, 26, firstLetters.length());
		}
	}

	@Test
	public void monsterActivatedWithBatchIdIsFoundAgainByThatId() {
		String batchId = "20261217093000";
		dao.updateMonsterByName("Flora", batchId);
		// Only a monster still at state 0 moves, so a later batch leaves it where it is.
		dao.updateMonsterByName("Flora", "20261218093000");

		// The batch id itself is stored as the monster's state, so querying by it finds exactly
		// the monsters activated in that batch.
		List<Map<String, String>> found = dao.queryMonsterListByState(batchId);
		assertEquals(1, found.size());
		assertEquals("Flora", found.get(0).get("_name"));
		// 9 monsters less Flora leaves 8 in state "0".
		assertEquals(8, dao.queryMonsterListByState("0").size());
	}

	@Test
	public void updateTaskByIdMovesATaskOnlyFromStateZero() {
		// A move from 0 to 1 is stored. The later move back to 0 is ignored, and task 4 is left
		// untouched.
		dao.updateTaskById("3", "1");
		assertEquals("1", dao.queryTaskById(3).get("_state"));
		dao.updateTaskById("3", "0");
		assertEquals("1", dao.queryTaskById(3).get("_state"));
		assertEquals("0", dao.queryTaskById(4).get("_state"));
	}

	@Test
	public void taskNineAwardShowsTheLogAndDictionaryFigures() {
		// Three of the four log entries have 1 in the third argument, which the award reports as
		// 75% right.
		dao.insertGamelog("apple", "1", 1, "1");
		dao.insertGamelog("big", "1", 1, "1");
		dao.insertGamelog("cat", "1", 1, "1");
		dao.insertGamelog("dog", "1", 0, "1");
		// B2 counts as missed twice, while B1 and 1ToB1 each count as missed once, giving 1 and 2.
		// The figure still to learn is 204 with four words given a state, against 207 with one in
		// TaskDialogTest.
		dao.updateDictionaryByWord("apple", SystemConstants.TBL_Dictionary_State_B2);
		dao.updateDictionaryByWord("big", SystemConstants.TBL_Dictionary_State_B1);
		dao.updateDictionaryByWord("cat", SystemConstants.TBL_Dictionary_State_1ToB1);
		dao.updateDictionaryByWord("dog", SystemConstants.TBL_Dictionary_State_2);

		String award = dao.queryTaskById9(9).get("_Award");
		assertTrue(award, award.contains("Answers given: 4, right: 75%"));
		assertTrue(award, award.contains("missed twice: 1, missed once: 2, still to learn: 204."));
		assertEquals("2", dao.queryDictionary("1", "2").get(0).get("_state"));
	}
}
