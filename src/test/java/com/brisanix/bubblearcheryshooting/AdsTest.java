/*
 * Drives the game through GameHost and checks where the banner ad stands after each screen change,
 * then what a connectivity change does. The second test marks the interstitial as failed through a
 * private activity field. It sends the system connectivity broadcast and runs the main looper, so
 * NetworkReceiver and the activity's own receiver both act. It then checks that the relayed status
 * went out, that the interstitial counts as loaded again and that the banner is visible.
 */
package com.brisanix.bubblearcheryshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The banner's place per screen, and the network broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Gravity is compared only when the banner should be visible, so the hidden cases pass 0 and
     * that value is never read.
     */
    private static void assertBanner(GameHost game, int visibility, int gravity) {
        View banner = game.activity.findViewById(R.id.adView);
        assertEquals(visibility, banner.getVisibility());
        if (visibility == View.VISIBLE)
            assertEquals(gravity, game.bannerGravity());
    }

    @Test
    public void bannerIsPlacedShownAndHiddenPerScreen() {
        GameHost game = new GameHost();
        assertBanner(game, View.VISIBLE, Gravity.END);
        // Coordinates are in the 800x480 game space GameHost sets up: (398, 322) is Play on the
        // start screen and (130, 70) the first level thumb.
        game.tap(398, 322);
        assertBanner(game, View.VISIBLE, Gravity.RIGHT | Gravity.BOTTOM);
        game.tap(130, 70);
        assertBanner(game, View.GONE, 0);
        game.tap(756, 48); // pause
        // As in PauseTest, one more frame runs after the pause tap before the paused popup and its
        // banner are in place.
        game.frames(1);
        assertBanner(game, View.VISIBLE, Gravity.CENTER | Gravity.TOP);
        game.tap(573, 309); // resume
        assertBanner(game, View.GONE, 0);
        // Back during play pauses the level again, so the next tap lands on the paused popup's
        // Levels button.
        game.back();
        game.tap(205, 307); // levels
        assertBanner(game, View.VISIBLE, Gravity.RIGHT | Gravity.BOTTOM);
        game.tap(50, 420); // back
        assertBanner(game, View.VISIBLE, Gravity.END);
    }

    @Test
    public void connectivityChangeRetriesAFailedInterstitialAndReloadsTheBanner() {
        GameHost game = new GameHost();
        ReflectionHelpers.setField(game.activity, "FullscreenAdStatus", 1); // the last load failed
        assertFalse(game.activity.isFullscreenAdLoaded());
        View banner = game.activity.findViewById(R.id.adView);
        banner.setVisibility(View.GONE);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the system broadcast and then the relayed
        // "NetworkReceiverBroadcast" that it triggers.
        shadowOf(Looper.getMainLooper()).idle();

        Intent status = null;
        // The loop keeps the last matching intent; if none was sent, status stays null and the
        // assertion below throws.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if ("NetworkReceiverBroadcast".equals(sent.getAction()))
                status = sent;
        assertTrue(status.hasExtra("net_status"));
        // The result only turns true after the network change retried the load that was marked as
        // failed above.
        assertTrue(game.activity.isFullscreenAdLoaded());
        // The reloaded banner shows again, as it was meant to be visible.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
