/*
 * Task-list answer: a holds the status and c a list of tasks. Unlike the ABCResult subclasses it
 * has no b message.
 */
package com.beldavo.gamebox.domain;

import java.util.List;

public class TaskResult {
    private String a;
    private List<CBean> c;

    public String getA() { return a; }
    public List<CBean> getC() { return c; }

    /** finished: "-1" not done, "0" done and unclaimed, "1" claimed. */
    public static class CBean {
        /**
         * finished is what TaskAdapter turns into its button text, and tid and id carry the same
         * names as the parameters of GetDataImpl.AchieveTask.
         */
        private String id, tid, title, excerpt, gameid, finished;

        public String getId() { return id; }
        public String getTid() { return tid; }
        public String getTitle() { return title; }
        public String getExcerpt() { return excerpt; }
        public String getGameid() { return gameid; }
        public String getFinished() { return finished; }
    }
}
