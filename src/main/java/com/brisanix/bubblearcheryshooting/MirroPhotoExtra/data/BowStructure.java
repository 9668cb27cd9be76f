/*
 * Holds a bow's frame corner and string tip points as offsets from its origin, plus two integer
 * image IDs.
 */
package com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data;

import android.graphics.PointF;

public class BowStructure {
    public PointF graphicTopLeft;

    public PointF bowUpperTip;
    public PointF bowLowerTip;

    public int woodImageID;
    public int threadImageID;
}
