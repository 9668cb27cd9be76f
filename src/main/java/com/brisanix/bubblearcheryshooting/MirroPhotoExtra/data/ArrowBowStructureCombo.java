/*
 * Pairs one bow layout with its arrow layout, stored together in one array slot.
 */
package com.brisanix.bubblearcheryshooting.MirroPhotoExtra.data;

public class ArrowBowStructureCombo {
    public BowStructure bowStructure;
    public ArrowStructure arrowStructure;
}
