/*
 * Wins level 0, turns sound off and tears the activity down, then launches a second GameHost in
 * the same Robolectric application, whose SharedPreferences last for the whole test. It then
 * checks that the stars, the open levels and the sound setting are read back.
 */
package com.brisanix.bubblearcheryshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data.LevelData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Progress and the sound setting come back on the next launch. */
@RunWith(RobolectricTestRunner.class)
public class SavedProgressTest {
    @Test
    public void starsOpenLevelsAndSoundComeBackAfterRelaunch() {
        GameHost first = new GameHost();
        first.startLevel(0);
        first.shoot(308, 20, 0);
        first.renderer.dataSource.setIsSoundOn(false);
        // Pause, stop and destroy run in that order, as on a real exit, before the second launch.
        first.controller.pause().stop().destroy();

        GameHost second = new GameHost();
        List<LevelData> levels = second.renderer.dataSource.levelData;
        // Level 1 opens because of the win, while level 2 must stay locked.
        assertEquals(3, levels.get(0).starCount);
        assertFalse(levels.get(1).isLocked);
        assertTrue(levels.get(2).isLocked);
        assertFalse(second.renderer.dataSource.getIsSoundOn());
    }
}
