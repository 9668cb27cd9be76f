package com.brisanix.bubblearcheryshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.brisanix.bubblearcheryshooting.component.screen.LevelThumb;
import com.brisanix.bubblearcheryshooting.utils.screen.ActivitySelectionScreen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level selection. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectionTest {
    @Test
    public void pagesLockedAndOpenLevelsAndBack() {
        GameHost game = new GameHost();
        game.tap(398, 322);

        List<LevelThumb> thumbs = game.get("levelSelectionScreen", "levelThumbs");
        assertEquals(21, thumbs.size());
        assertFalse(thumbs.get(0).getIsLocked());
        assertTrue(thumbs.get(1).getIsLocked());

        // A drag of more than 40 units turns the page, and stops at the last one.
        game.drag(600, 500);
        assertEquals(1, (int) game.get("levelSelectionScreen", "pageIndex"));
        assertEquals(-720, ActivitySelectionScreen.thumbHolderPos.x, 0.01);
        game.drag(600, 500);
        assertEquals(1, (int) game.get("levelSelectionScreen", "pageIndex"));
        game.drag(400, 500);
        assertEquals(0, (int) game.get("levelSelectionScreen", "pageIndex"));
        game.drag(400, 430);
        assertEquals(0, (int) game.get("levelSelectionScreen", "pageIndex"));
        assertEquals(80, ActivitySelectionScreen.thumbHolderPos.x, 0.01);

        // A locked level does nothing.
        game.tap(260, 70);
        assertEquals(2, (int) game.get("mainScreenIndex"));

        // The screen's back button, then the device's Back, return to the start screen.
        game.tap(50, 420);
        assertEquals(0, (int) game.get("mainScreenIndex"));
        game.tap(398, 322);
        game.back();
        assertEquals(0, (int) game.get("mainScreenIndex"));

        // An open level starts, with the banner hidden.
        game.startLevel(0);
        assertEquals(3, (int) game.get("mainScreenIndex"));
        assertEquals(View.GONE, game.activity.findViewById(R.id.adView).getVisibility());
    }
}
