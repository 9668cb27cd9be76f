package com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data;

public class BowData {
    /* bow position parsed from the level data file */
    public float x = 0;
    public float y = 0;

    /**
     * Bow position, taken from the first two attributes of a bow tag, in that order.
     */
    public BowData(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
