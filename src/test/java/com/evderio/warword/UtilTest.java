package com.evderio.warword;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

	@Test(timeout = 5000)
	public void getNextRandomGivesAFreeIndexOrMinusOneWhenNoneIsLeft() {
		assertEquals(-1, Util.getNextRandom("#", 0));
		assertEquals(-1, Util.getNextRandom("#0#", 1));
		assertEquals(-1, Util.getNextRandom("##0###0#1#2#", 3));
		// A record that repeats its entries, as initOption builds it, still leaves index 2 free.
		for (int i = 0; i < 50; i++) {
			assertEquals(2, Util.getNextRandom("##0###0#1#", 3));
		}
	}
}
