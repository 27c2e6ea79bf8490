/*
 * One recommended game as parsed from the recommend list: id, name and icon URL.
 */
package com.beldavo.gamebox.domain;

public class RecommendResult {
    private String id, gamename, pic1;

    public String getId() { return id; }
    public String getGamename() { return gamename; }
    public String getPic1() { return pic1; }
}
