/*
 * One home-page slide: its image URL and the gid of the game it belongs to.
 */
package com.beldavo.gamebox.domain;

public class SlideResult {
    private String slide_pic, gid;

    public String getSlide_pic() { return slide_pic; }
    public String getGid() { return gid; }
}
