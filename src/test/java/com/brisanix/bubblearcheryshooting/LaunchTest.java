/*
 * Checks what a launch sets up, and that a device reporting less than OpenGL ES 2.0 makes the
 * activity finish without a renderer. The first test also starts a level and calls
 * onSurfaceCreated again, as the GL thread would with a new context, to check that the game falls
 * back to the start screen.
 */
package com.brisanix.bubblearcheryshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsStartScreenFullScreenWithBannerAndLoadsInterstitial() {
        GameHost game = new GameHost();

        // The mask test passes whatever other window flags are set, as long as FLAG_FULLSCREEN is
        // one of them.
        assertTrue((game.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(game.activity.isFinishing());
        assertNotNull(game.renderer);
        AdView banner = game.activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(game.activity.isFullscreenAdLoaded());
        // mainScreenIndex 0 is the start screen; these tests read 2 as level selection and 3 as a
        // running level.
        assertEquals(0, (int) game.get("mainScreenIndex"));
        assertNotNull(game.get("startScreen"));
        // 21 levels are loaded; LevelSelectionTest counts 21 thumbs as well.
        assertEquals(21, game.renderer.dataSource.levelData.size());

        // A new GL context (onSurfaceCreated again) brings the start screen back from a level.
        game.startLevel(0);
        game.renderer.onSurfaceCreated(null, null);
        game.frames(1);
        assertEquals(0, (int) game.get("mainScreenIndex"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The Play tap reaches level selection only if the rebuilt start screen takes touches
        // again.
        game.tap(398, 322);
        assertEquals(2, (int) game.get("mainScreenIndex"));
    }

    @Test
    public void deviceWithoutOpenGlEs2FinishesTheActivity() {
        // 0x10001 is below the 0x20000 that GameHost reports by default.
        GameHost.reportGlEsVersion(0x10001);
        // Only create() runs, not setup(): the activity is already finishing after it, and
        // destroy() closes the controller at the end.
        ActivityController<MainGameActivity> controller = Robolectric.buildActivity(MainGameActivity.class).create();

        assertTrue(controller.get().isFinishing());
        GameSurfaceView view = controller.get().findViewById(R.id.gameScreen);
        assertNull(view.getRenderer());
        controller.destroy();
    }
}
