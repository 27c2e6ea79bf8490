package com.beldavo.gamebox.domain;

/** b is the splash image URL, c the game it opens. */
public class ImgResult {
    private String a, b, c;

    public String getA() { return a; }
    public String getB() { return b; }
    public String getC() { return c; }
}
