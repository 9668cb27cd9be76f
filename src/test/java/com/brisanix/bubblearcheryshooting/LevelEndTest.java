/*
 * Plays whole levels through GameHost and checks the result popup, the saved stars, the unlocked
 * levels, the sounds, the banner and when the interstitial is shown. Each shot uses a fixed angle
 * and force that hits or misses the level's bubbles. Results are read from private renderer fields
 * by reflection. popupType gives 0 when no level popup is up, otherwise that popup's type, which
 * these tests read as 1 for a win and 2 for a loss.
 */
package com.brisanix.bubblearcheryshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.Gravity;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Winning a level; losing one. */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
    /**
     * Places of the result popup's buttons when Next is there; NEXT is the same place PauseTest
     * uses for Resume.
     */
    private static final float[] LEVELS = {205, 307}, RESTART = {290, 307}, NEXT = {573, 309};
    // Without Next (last level, or failed) the two buttons stand further right.
    private static final float[] TWO_BUTTON_LEVELS = {335, 307}, TWO_BUTTON_RESTART = {470, 307};

    /**
     * popupScreenIndex 1 is the level popup; any other index, such as 2 for the quit dialog, gives
     * 0 here.
     */
    private static int popupType(GameHost game) {
        return (int) game.get("popupScreenIndex") == 1 ? (int) game.get("levelTransitionPopupScreen", "type") : 0;
    }

    /**
     * Reads the isOn flag of each of the three popup stars, in order, by reflection.
     */
    private static boolean[] popupStars(GameHost game) {
        Object[] stars = game.get("levelTransitionPopupScreen", "popupStars");
        boolean[] on = new boolean[3];
        for (int i = 0; i < 3; i++)
            on[i] = ReflectionHelpers.getField(stars[i], "isOn");
        return on;
    }

    @Test
    public void winSavesBetterStarsUnlocksNextAndOffersNextRestartLevels() {
        GameHost game = new GameHost();
        SharedPreferences saved = GameHost.savedPrefs();
        // Kept so the test can check that a win this soon after launch leaves the last
        // interstitial time unchanged.
        long launchTime = game.get("lastTimeOfFullScreenAd");
        game.startLevel(0); // successStars 1,2,3

        // Angle 308 and force 20 hit level 0's single bubble with the first arrow, which earns
        // three stars.
        game.shoot(308, 20, 0);
        assertEquals(1, popupType(game));
        assertTrue(java.util.Arrays.equals(new boolean[]{true, true, true}, popupStars(game)));
        // Stars are saved under "level" plus the level index; lastOpenLevelIndex moves to 1, and
        // level 1 is also unlocked in memory.
        assertEquals(3, saved.getInt("level0", 0));
        assertEquals(1, saved.getInt("lastOpenLevelIndex", 0));
        assertFalse(game.renderer.dataSource.levelData.get(1).isLocked);
        assertNotNull(game.get("levelTransitionPopupScreen", "btnNext"));
        assertTrue(shadowOf((SoundPool) game.get("soundManager", "pool")).wasResourcePlayed(R.raw.level_completed));
        assertEquals(View.VISIBLE, game.activity.findViewById(R.id.adView).getVisibility());
        assertEquals(Gravity.CENTER | Gravity.TOP, game.bannerGravity());
        // Less than 40 s since launch: no interstitial.
        assertEquals(launchTime, (long) game.get("lastTimeOfFullScreenAd"));

        // Restart, and win with two arrows: two stars, but the saved three stay.
        game.tap(RESTART[0], RESTART[1]);
        assertEquals(0, popupType(game));
        // A miss first, so the hit comes with the second arrow.
        game.shoot(40, 45, 0);
        // A last-shown time of 0 makes the interstitial look long overdue, so the coming win shows
        // it.
        ReflectionHelpers.setField(game.renderer, "lastTimeOfFullScreenAd", 0L);
        game.shoot(308, 20, 0);
        game.frames(1);
        // The interstitial was due: it was shown, and the popup followed its closing.
        assertTrue((long) game.get("lastTimeOfFullScreenAd") > 0);
        // The interstitial still reports itself loaded after being shown.
        assertTrue(game.activity.isFullscreenAdLoaded());
        assertEquals(1, popupType(game));
        assertTrue(java.util.Arrays.equals(new boolean[]{true, true, false}, popupStars(game)));
        // The saved best of 3 is kept; the poorer result of two stars does not overwrite it.
        assertEquals(3, saved.getInt("level0", 0));

        game.tap(NEXT[0], NEXT[1]);
        assertEquals(0, popupType(game));
        // Next starts level index 1, which has two bubbles, and the banner hides as it does in any
        // running level.
        assertEquals(1, (int) game.get("levelIndex"));
        assertEquals(2, ((List<?>) game.get("playScreen", "bubbleArrayList")).size());
        assertEquals(View.GONE, game.activity.findViewById(R.id.adView).getVisibility());

        // Two hits clear both bubbles of level 1, so the win popup comes up.
        game.shoot(276, 45, 0);
        game.shoot(294, 25, 0);
        assertEquals(1, popupType(game));
        game.tap(LEVELS[0], LEVELS[1]);
        assertEquals(2, (int) game.get("mainScreenIndex"));
        // Going back to level selection drops the play screen.
        assertNull(game.get("playScreen"));
    }

    @Test
    public void lastLevelHasNoNext() {
        // Progress is written before GameHost is built, so the data source reads levels up to 20
        // as open.
        GameHost.savedPrefs().edit().putInt("lastOpenLevelIndex", 20).commit();
        GameHost game = new GameHost();
        game.startLevel(20);

        // Three shots clear the last level, the third after a 60-frame wait; its popup has no
        // Next, so Restart sits in the two-button place.
        game.shoot(332, 45, 0);
        game.shoot(278, 45, 0);
        game.shoot(284, 20, 60);
        assertEquals(1, popupType(game));
        assertNull(game.get("levelTransitionPopupScreen", "btnNext"));
        game.tap(TWO_BUTTON_RESTART[0], TWO_BUTTON_RESTART[1]);
        assertEquals(0, popupType(game));
        // Restart rebuilds level 20 with all four of its bubbles.
        assertEquals(4, ((List<?>) game.get("playScreen", "bubbleArrayList")).size());
    }

    @Test
    public void lossByArrowsUsedUpOrMovingBubbleGone() {
        GameHost game = new GameHost();
        game.startLevel(0); // three arrows
        game.shoot(40, 45, 0);
        game.shoot(40, 45, 0);
        assertEquals(0, popupType(game));
        game.shoot(40, 45, 0);
        // Only the third miss, which uses up the last arrow, brings up the loss popup of type 2.
        assertEquals(2, popupType(game));
        assertNull(game.get("levelTransitionPopupScreen", "btnNext"));
        assertTrue(shadowOf((SoundPool) game.get("soundManager", "pool")).wasResourcePlayed(R.raw.level_lost));
        game.tap(TWO_BUTTON_RESTART[0], TWO_BUTTON_RESTART[1]);
        assertEquals(0, popupType(game));
        // Restart gives the full set back: two arrows in hand besides the one on the bow.
        assertEquals(2, ((List<?>) game.get("playScreen", "arrowinhandboard", "arrowsInHand")).size());

        // Level 5: one bubble moving up at one unit an update leaves the screen.
        GameHost.savedPrefs().edit().putInt("lastOpenLevelIndex", 4).commit();
        GameHost moving = new GameHost();
        moving.startLevel(4);
        // 400 frames are enough for the rising bubble to leave the screen, which ends the level as
        // a loss with no bubble left.
        moving.frames(400);
        assertEquals(2, popupType(moving));
        assertTrue(((List<?>) moving.get("playScreen", "bubbleArrayList")).isEmpty());
        // Levels on the two-button popup returns to level selection.
        moving.tap(TWO_BUTTON_LEVELS[0], TWO_BUTTON_LEVELS[1]);
        assertEquals(2, (int) moving.get("mainScreenIndex"));
    }
}
