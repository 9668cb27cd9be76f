package com.brisanix.bubblearcheryshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** Background music and effects, only while sound is on. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    @Test
    public void musicFollowsResumeAndPauseAndEffectsNeedSoundOn() {
        GameHost game = new GameHost();
        ShadowSoundPool pool = shadowOf((SoundPool) game.get("soundManager", "pool"));
        int music = game.renderer.soundManager.backgroundSound;

        // The music plays, looping, once its load completes.
        assertFalse(pool.wasResourcePlayed(music));
        pool.notifyResourceLoaded(music, true);
        assertEquals(1, pool.getResourcePlaybacks(music).size());
        assertEquals(-1, pool.getResourcePlaybacks(music).get(0).loop);

        // Pausing stops and unloads it: a late load report starts nothing.
        game.controller.pause();
        assertEquals(-1, (int) game.get("soundManager", "curBackgroundSoundID"));
        pool.clearPlayed();
        pool.notifyResourceLoaded(music, true);
        assertFalse(pool.wasResourcePlayed(music));
        game.controller.resume();
        pool.notifyResourceLoaded(music, true);
        assertTrue(pool.wasResourcePlayed(music));

        game.startLevel(0);
        game.shoot(40, 45, 0);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.arrow_shoot).size());

        // With sound turned off while the music plays, no effect plays, pausing still stops the
        // music, and resuming starts none.
        game.renderer.dataSource.setIsSoundOn(false);
        game.shoot(40, 45, 0);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.arrow_shoot).size());
        game.controller.pause();
        game.controller.resume();
        pool.clearPlayed();
        pool.notifyResourceLoaded(music, true);
        assertFalse(pool.wasResourcePlayed(music));
    }
}
