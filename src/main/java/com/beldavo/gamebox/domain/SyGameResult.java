/*
 * Gson target for the hot-game list that AdvListAdapter shows. Unlike AllGameResult, each entry
 * carries a gid beside its own id.
 */
package com.beldavo.gamebox.domain;

import java.util.List;

public class SyGameResult {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() { return lists; }

    public static class ListsBean {
        private String id, gid, gamename, pic1, excerpt;

        public String getId() { return id; }
        public String getGid() { return gid; }
        public String getGamename() { return gamename; }
        public String getPic1() { return pic1; }
        public String getExcerpt() { return excerpt; }
    }
}
