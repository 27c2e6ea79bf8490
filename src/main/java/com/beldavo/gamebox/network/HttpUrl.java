/*
 * Builds every endpoint by appending a path straight onto base, so base must end with a slash.
 */
package com.beldavo.gamebox.network;

/** Server addresses; the base comes from the system property "gamebox.server". */
public class HttpUrl {
    /**
     * Read once when the class loads. The URLs below are concatenated at that time, so assigning
     * base later leaves them unchanged.
     */
    public static String base = System.getProperty("gamebox.server", "http://localhost:8765/");
    public static String update_url = base + "update";
    public static String slide_url = base + "slide";
    public static String recommend_url = base + "recommend";
    public static String new_game_url = base + "newgame";
    public static String hot_game_url = base + "hotgame";
    public static String ask_list_url = base + "asklist";
    public static String answer_list_url = base + "answers";
    public static String ask_url = base + "ask";
    public static String answer_url = base + "answer";
    public static String img_url = base + "splash";
    public static String jpush_url = base + "jpush";
    public static String new_record_url = base + "newrecord";
    public static String check_daily_url = base + "checkdaily";
    public static String check_sign_url = base + "checksign";
    public static String task_list_url = base + "tasks";
    public static String achieve_url = base + "achieve";
    public static String get_auth_url = base + "auth";
    public static String set_auth_url = base + "setauth";
    /**
     * None of these fields is final, so any one can be reassigned to point a single call
     * elsewhere.
     */
    public static String agreement_url = base + "agreement";
}
