/*
 * Real-name answer: the inherited a and b hold status and message, and c holds the stored name and
 * ID card number.
 */
package com.beldavo.gamebox.domain;

public class CheckResult extends ABCResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String realname, id_card;

        public String getRealname() { return realname; }
        public String getId_card() { return id_card; }
    }
}
