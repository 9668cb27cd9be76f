/*
 * Taps the start screen's buttons at fixed places in the 800x480 game space and checks the screen
 * changes, the banner's gravity and the store intents. Back on the start screen opens the quit
 * dialog, which sets popupScreenIndex to 2 and disables the start screen until No closes it. Yes,
 * or a second Back, finishes the activity and stops the music; the current background sound id
 * then reads -1.
 */
package com.brisanix.bubblearcheryshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;

import com.brisanix.bubblearcheryshooting.utils.screen.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start screen; the quit dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    private static final float[] PLAY = {398, 322}, RATE = {538, 363}, MORE_GAMES = {259, 365};
    private static final float[] QUIT_YES = {213, 312}, QUIT_NO = {592, 312};

    @Test
    public void playOpensLevelSelectionAndMovesTheBanner() {
        GameHost game = new GameHost();
        // The banner starts with END gravity and moves to the bottom right once level selection is
        // up.
        assertEquals(Gravity.END, game.bannerGravity());

        game.tap(PLAY[0], PLAY[1]);

        assertEquals(2, (int) game.get("mainScreenIndex"));
        // Level selection takes the start screen's place, and the start screen is released.
        assertNull(game.get("startScreen"));
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, game.bannerGravity());
    }

    @Test
    public void rateAndMoreGamesOpenTheStore() {
        GameHost game = new GameHost();

        game.tap(RATE[0], RATE[1]);
        // Robolectric records started activities instead of running them; getNextStartedActivity
        // hands each started intent back once, in order.
        Intent rate = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.brisanix.bubblearcheryshooting", rate.getDataString());

        game.tap(MORE_GAMES[0], MORE_GAMES[1]);
        Intent moreGames = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreGames.getAction());
        // Only the start of the search link is checked.
        assertTrue(moreGames.getDataString().startsWith("market://search?q=pub:"));
        // Opening the store leaves the game on the start screen.
        assertEquals(0, (int) game.get("mainScreenIndex"));
    }

    @Test
    public void backOpensTheQuitDialogAndNoClosesIt() {
        GameHost game = new GameHost();

        game.back();
        assertEquals(2, (int) game.get("popupScreenIndex"));
        // The start screen underneath ignores touches while the dialog is open.
        game.tap(PLAY[0], PLAY[1]);
        assertEquals(0, (int) game.get("mainScreenIndex"));

        game.tap(QUIT_NO[0], QUIT_NO[1]);
        assertEquals(0, (int) game.get("popupScreenIndex"));
        assertFalse(game.activity.isFinishing());
        // enabled is the flag that made the earlier Play tap do nothing while the dialog was open.
        assertTrue(((StartActivity) game.get("startScreen")).enabled);
        game.tap(PLAY[0], PLAY[1]);
        assertEquals(2, (int) game.get("mainScreenIndex"));
    }

    @Test
    public void yesOrBackAgainInTheQuitDialogFinishesAndStopsTheMusic() {
        GameHost byYes = new GameHost();
        byYes.back();
        byYes.tap(QUIT_YES[0], QUIT_YES[1]);
        assertTrue(byYes.activity.isFinishing());
        // As SoundTest also checks after a pause, -1 means no background music is playing.
        assertEquals(-1, (int) byYes.get("soundManager", "curBackgroundSoundID"));

        GameHost byBack = new GameHost();
        byBack.back();
        // The second Back comes while the quit dialog is open, so it finishes the activity just as
        // Yes does.
        byBack.back();
        assertTrue(byBack.activity.isFinishing());
    }
}
