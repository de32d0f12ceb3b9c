/*
 * Checks under Robolectric that CustomDebug's three methods write to the Android log under tag
 * Unity at info, error and warning level.
 */
package com.braralix.debug;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class CustomDebugTest {
	@Test
	public void logsUnderTagUnityAtEachLevel() {
		CustomDebug.DebugLog("info");
		CustomDebug.DebugError("error");
		CustomDebug.DebugWarning("warning");
		// ShadowLog keeps entries in call order, so indices 0 to 2 match the three calls above.
		List<LogItem> logs = ShadowLog.getLogsForTag("Unity");
		assertEquals(Log.INFO, logs.get(0).type);
		assertEquals("info", logs.get(0).msg);
		assertEquals(Log.ERROR, logs.get(1).type);
		assertEquals("error", logs.get(1).msg);
		assertEquals(Log.WARN, logs.get(2).type);
		assertEquals("warning", logs.get(2).msg);
	}
}
