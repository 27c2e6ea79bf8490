package com.beldavo.gamebox.domain;

/** b is the splash image URL, c the game it opens. */
public class ImgResult extends ABCResult {
    private String c;

    public String getC() { return c; }
}
