package com.beldavo.gamebox.domain;

public class ABCResult {
    private String a, b;

    public String getA() { return a; }
    public String getB() { return b; }
}
