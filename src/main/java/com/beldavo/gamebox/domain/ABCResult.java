package com.beldavo.gamebox.domain;

/** The server's answer: a is "1" on success, b its message; other answers add their c. */
public class ABCResult {
    private String a, b;

    public String getA() { return a; }
    public String getB() { return b; }
}
