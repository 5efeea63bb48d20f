package org.galtetia.mvp.model.Mgr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javafx.util.Duration;

import org.junit.jupiter.api.Test;

//The rule behind the time display: hh:mm:ss:mmm, each part carried into the next.
class IsmPlayMgrTest {

	@Test
	void formateTimeCarriesMillisSecondsAndMinutes() {
		// 3723004.9 ms is 3600000 + 120000 + 3000 + 4.9, and the 0.9 is dropped rather than
		// rounded.
		assertEquals("01:02:03:004", new IsmPlayMgr().formateTime(Duration.millis(3723004.9)));
	}
}
