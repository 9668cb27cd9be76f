package com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data;

import android.graphics.PointF;

/**
 * Arrow geometry; DataSource builds the one instance, with length 100 and frame offset (-104, -8).
 */
public class ArrowStructure {
    public PointF graphicTopLeft;   // the top-left corner of the arrow
                                    // graphic frame, relative to the arrow's
                                    // origin (negative values)
    public float length;            // the length of the arrow
}
