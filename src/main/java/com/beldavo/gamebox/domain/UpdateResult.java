/*
 * Update-check answer: besides a and b, c holds the latest version string, its release text and
 * the APK download URL.
 */
package com.beldavo.gamebox.domain;

public class UpdateResult extends ABCResult {
    private CBean c;

    public CBean getC() { return c; }

    public static class CBean {
        private String version, text, download_url;

        public String getVersion() { return version; }
        public String getText() { return text; }
        public String getDownload_url() { return download_url; }
    }
}
