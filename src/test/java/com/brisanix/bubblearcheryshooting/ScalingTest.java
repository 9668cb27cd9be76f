package com.brisanix.bubblearcheryshooting;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 800x480 game scaled and letterboxed on other screens, touches mapped back. */
@RunWith(RobolectricTestRunner.class)
public class ScalingTest {
    @Test
    public void wideAndNarrowScreensScaleTheGameAndMapTouchesBack() {
        // 1600x800 is wider than 5:3: scaled by 800/480 and centred, 133 pixels in.
        GameHost wide = new GameHost(1600, 800);
        assertEquals(800 / 480f, (float) wide.get("projectionScale"), 1e-5);
        assertEquals(133, (int) wide.get("projectedScreenX"));
        PointF mapped = wide.renderer.getScaledTouchLocation(133 + 480 * 800 / 480f, 400);
        assertEquals(480, mapped.x, 0.01);
        assertEquals(240, mapped.y, 0.01);
        wide.tap(133 + 398 * 800 / 480f, 322 * 800 / 480f); // Play
        assertEquals(2, (int) wide.get("mainScreenIndex"));

        // 400x300 is narrower: half size, drawn at the top with 60 pixels left below.
        GameHost narrow = new GameHost(400, 300);
        assertEquals(0.5f, (float) narrow.get("projectionScale"), 1e-5);
        assertEquals(60, (int) narrow.get("projectedScreenY"));
        narrow.tap(199, 161); // Play
        assertEquals(2, (int) narrow.get("mainScreenIndex"));
    }
}
