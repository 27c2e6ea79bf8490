/*
 * Gson target for one game's detail. c carries the icon, the name, and the download, question and
 * answer counts, all kept as strings as the server sends them.
 */
package com.beldavo.gamebox.domain;

public class GameDetail {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String pic1, gamename, downloadnum, asknum, answernum;

        public String getPic1() { return pic1; }
        public String getGamename() { return gamename; }
        public String getDownloadnum() { return downloadnum; }
        public String getAsknum() { return asknum; }
        public String getAnswernum() { return answernum; }
    }
}
