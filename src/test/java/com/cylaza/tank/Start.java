/*
 * Runs Main through a full lifecycle under Robolectric, printing its log to standard output
 * instead of asserting anything.
 */
package com.cylaza.tank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the program under Robolectric: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(Main.class).setup().pause().stop().destroy();
	}
}
