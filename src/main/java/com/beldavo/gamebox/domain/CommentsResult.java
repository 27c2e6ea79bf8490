/*
 * A page of questions or answers for a game: a and b come from the base answer, and c holds the
 * entries and page numbers. AnswerAdapter and SecondCommentAdapter both show its ListsBean.
 */
package com.beldavo.gamebox.domain;

import java.util.List;

public class CommentsResult extends ABCResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private List<ListsBean> lists;
        /**
         * now_page and total_page let a caller tell whether another page exists; for example, page
         * 2 of 3 means one more remains.
         */
        private int now_page, total_page, isgame;

        public List<ListsBean> getLists() { return lists; }
        public int getNow_page() { return now_page; }
        public int getTotal_page() { return total_page; }
        public int getIsgame() { return isgame; }

        public static class ListsBean {
            /**
             * Every field is a string, so number_reply and createtime are shown as sent rather
             * than parsed.
             */
            private String id, number_reply, full_name, content, createtime, avatar;

            public String getId() { return id; }
            public String getNumber_reply() { return number_reply; }
            public String getFull_name() { return full_name; }
            public String getContent() { return content; }
            public String getCreatetime() { return createtime; }
            public String getAvatar() { return avatar; }
        }
    }
}
