package com.ht.adsdk.core.model;

/**
 * Where an overlay ad sits: vertical position and horizontal alignment by AdConfigPosition name,
 * with margins in config units.
 */
public class Position {
    public String pos;
    public String align;
    public Integer marginTop;
    public Integer marginLeft;

    public Position(String pos, String align, Integer marginTop, Integer marginLeft) {
        this.pos = pos;
        this.align = align;
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
    }
}
