/*
 * Gson target for the new-game list that NewGameAdapter shows. lists is filled from the JSON array
 * of that name and each entry's fields by matching key; a missing key leaves the field null.
 */
package com.beldavo.gamebox.domain;

import java.util.List;

public class AllGameResult {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() { return lists; }

    public static class ListsBean {
        private String id, gamename, pic1, excerpt;

        public String getId() { return id; }
        public String getGamename() { return gamename; }
        public String getPic1() { return pic1; }
        public String getExcerpt() { return excerpt; }
    }
}
