/*
 * Tests the map screen, a monster's page and the per-state word list against the seeded database.
 * Each test writes monster batch ids and word states through SQLiteDAO before building the screen.
 * The expected figures are then traced from those states. Met and unmet monsters are told apart by
 * the drawable entry name, map_ against mapu_.
 */
package com.evderio.warword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
public class MapDialogTest {

	private Application app;
	private SQLiteDAO dao;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		dao = new SQLiteDAO(app);
	}

	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private String backgroundName(View view) {
		return app.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
	}

	@Test
	public void mapShowsMetMonstersAndTotalsAndOpensOnlyAMetMonster() {
		// Giving Andy a batch id counts as meeting him, so his spot shows map_andy while Carey
		// stays mapu_carey.
		dao.updateMonsterByName("Andy", "20261217093000");
		dao.updateDictionaryByWord("apple", 2);
		dao.updateDictionaryByWord("big", 1);
		dao.updateDictionaryByWord("cat", 11);
		dao.updateDictionaryByWord("dog", -2);

		MapDialog map = Robolectric.buildActivity(MapDialog.class).setup().get();
		assertEquals("map_andy", backgroundName(map.findViewById(R.id.s_andy)));
		assertEquals("mapu_carey", backgroundName(map.findViewById(R.id.s_carey)));
		// From the states above, perfect counts state 2 (apple), victory counts 1 and 11 (big,
		// cat) and unsure counts -2 (dog), giving 1, 2 and 1.
		assertEquals("1", text(map.findViewById(R.id.btn_perfect)));
		assertEquals("2", text(map.findViewById(R.id.btn_victory)));
		assertEquals("1", text(map.findViewById(R.id.btn_unsure)));

		// Clicking an unmet monster starts nothing. A met one starts MapDialogDetail with its view
		// id as the "id" extra.
		map.findViewById(R.id.s_carey).performClick();
		assertNull(shadowOf(map).getNextStartedActivity());
		map.findViewById(R.id.s_andy).performClick();
		Intent page = shadowOf(map).getNextStartedActivity();
		assertEquals(MapDialogDetail.class.getName(), page.getComponent().getClassName());
		assertEquals(R.id.s_andy, page.getIntExtra("id", 0));
	}

	@Test
	public void monsterPageShowsItsNameDescriptionAndItsLettersCounts() {
		dao.updateDictionaryByWord("big", 2);
		dao.updateDictionaryByWord("cat", 11);
		dao.updateDictionaryByWord("cold", -1);
		dao.updateDictionaryByWord("clever", -2);
		dao.updateDictionaryByWord("apple", 1);

		// For Carey only the B and C words count: perfect is big at 2, victory is cat at 11,
		// unsure is cold at -1 and clever at -2. apple at 1 is left out.
		Intent intent = new Intent(app, MapDialogDetail.class).putExtra("id", R.id.s_carey);
		MapDialogDetail page = Robolectric.buildActivity(MapDialogDetail.class, intent).setup().get();
		assertEquals("Name: Carey\n\nA yellow monster who keeps the words that start with B and C.",
				text(page.findViewById(R.id.btn_detail)));
		assertEquals("1", text(page.findViewById(R.id.txt_perfect)));
		assertEquals("1", text(page.findViewById(R.id.txt_victory)));
		assertEquals("2", text(page.findViewById(R.id.txt_unsure)));
	}

	@Test
	public void statButtonListsThatStatesWordsAndALetterNarrowsIt() {
		// States -11, 1 and 11 all belong to victory, so apple, big and cat are listed, numbered
		// from 1 as "word,meaning". dog at state 2 is not.
		dao.updateDictionaryByWord("apple", -11);
		dao.updateDictionaryByWord("big", 1);
		dao.updateDictionaryByWord("cat", 11);
		dao.updateDictionaryByWord("dog", 2);

		MapDialog map = Robolectric.buildActivity(MapDialog.class).setup().get();
		map.findViewById(R.id.btn_victory).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		MapDialogDetailState list = Robolectric.buildActivity(MapDialogDetailState.class, intent).setup().get();
		View words = list.findViewById(R.id.btn_mapDetail);
		assertEquals("1: apple,a round fruit with red or green skin\n2: big,of great size\n3: cat,a small furry pet that purrs\n",
				text(words));

		// A letter button keeps only that letter's words from the same list. D gives an empty text
		// because dog is not in victory.
		list.findViewById(R.id.btn_mapB).performClick();
		assertEquals("1: big,of great size\n", text(words));
		list.findViewById(R.id.btn_mapD).performClick();
		assertEquals("", text(words));
	}
}
