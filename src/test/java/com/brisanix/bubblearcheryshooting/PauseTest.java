/*
 * Pauses a level with the pause button and with Back, then checks each button of the paused popup.
 * pausedPopupUp needs three fields to agree: the level popup is shown, its type is 3, and the play
 * screen's levelStatus is 2. A levelStatus of 1 means the level is running.
 */
package com.brisanix.bubblearcheryshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pausing. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    /**
     * The pause button sits near the top-right corner of the 800x480 game space.
     */
    private static final float[] PAUSE = {756, 48};
    private static final float[] LEVELS = {205, 307}, RESTART = {290, 307}, RESUME = {573, 309}, SOUND = {482, 316};

    private static boolean pausedPopupUp(GameHost game) {
        return (int) game.get("popupScreenIndex") == 1 && (int) game.get("levelTransitionPopupScreen", "type") == 3
                && (int) game.get("playScreen", "levelStatus") == 2;
    }

    @Test
    public void pausedPopupResumesRestartsTogglesSoundAndLeaves() {
        GameHost game = new GameHost();
        game.startLevel(0);

        game.tap(PAUSE[0], PAUSE[1]);
        // The popup is only up after one more frame following the pause tap.
        game.frames(1);
        assertTrue(pausedPopupUp(game));
        assertEquals(View.VISIBLE, game.activity.findViewById(R.id.adView).getVisibility());
        game.tap(RESUME[0], RESUME[1]);
        assertEquals(0, (int) game.get("popupScreenIndex"));
        assertEquals(1, (int) game.get("playScreen", "levelStatus"));
        assertEquals(View.GONE, game.activity.findViewById(R.id.adView).getVisibility());

        // Back pauses too; Restart gives the arrows back.
        game.shoot(40, 45, 0);
        game.back();
        assertTrue(pausedPopupUp(game));
        game.tap(RESTART[0], RESTART[1]);
        assertEquals(0, (int) game.get("popupScreenIndex"));
        assertEquals(2, ((List<?>) game.get("playScreen", "arrowinhandboard", "arrowsInHand")).size());
        // Restart also resets the count of shot arrows to 0.
        assertEquals(0, (int) game.get("playScreen", "arrowShootedCount"));

        // Restart with an arrow in flight to the bubble: that arrow goes with the old level.
        game.frames(1);
        game.release(308, 20);
        game.back();
        game.tap(RESTART[0], RESTART[1]);
        // 100 frames would give the old arrow time to reach the bubble; one bubble left shows that
        // arrow was dropped.
        game.frames(100);
        assertEquals(1, ((List<?>) game.get("playScreen", "bubbleArrayList")).size());

        // The sound toggle turns sound off and saves it; the popup stays.
        game.tap(PAUSE[0], PAUSE[1]);
        game.frames(1);
        // The sound button turns sound off in the data source and saves the setting as
        // "isSoundOn".
        game.tap(SOUND[0], SOUND[1]);
        assertFalse(game.renderer.dataSource.getIsSoundOn());
        assertFalse(GameHost.savedPrefs().getBoolean("isSoundOn", true));
        assertTrue(pausedPopupUp(game));

        game.tap(LEVELS[0], LEVELS[1]);
        assertEquals(2, (int) game.get("mainScreenIndex"));

        // Back on a popup returns to level selection too.
        game.tap(130, 70);
        game.tap(PAUSE[0], PAUSE[1]);
        game.frames(1);
        // Back on the paused popup leaves for level selection and resets the popup index to 0.
        game.back();
        assertEquals(2, (int) game.get("mainScreenIndex"));
        assertEquals(0, (int) game.get("popupScreenIndex"));
    }
}
