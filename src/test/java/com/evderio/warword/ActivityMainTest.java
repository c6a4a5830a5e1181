/*
 * Checks that each launcher button starts its matching screen, and that each of those screens can
 * itself be set up from the intent that was started. Buttons and expected classes are paired by
 * index in two parallel arrays, so their order must match.
 */
package com.evderio.warword;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	@Test
	public void eachButtonOpensItsScreen() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4 };
		List<Class<? extends Activity>> screens = Arrays.asList(GameDialogRouter.class, MapDialog.class, TaskDialog.class, Button4Dialog.class);
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent from the queue. Each click's intent is
			// therefore read once, and the next loop pass sees only its own click.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
			// The screen the button opens starts too.
			Robolectric.buildActivity(screens.get(i), started).setup();
		}
	}
}
