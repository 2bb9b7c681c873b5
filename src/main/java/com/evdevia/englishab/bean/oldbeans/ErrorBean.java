/*
 * Read-only holder that Gson fills from each reply's metadata. It has no setters, so its values
 * come only from deserialization, and a missing redirectContent stays null.
 */
package com.evdevia.englishab.bean.oldbeans;

/**
 * The "metadata" of every reply: polaris tells that content is encrypted, and redirectContent
 * fills the dialog of code "999998".
 */
public class ErrorBean {
    private boolean polaris;
    private RedirectContent redirectContent;

    public boolean isPolaris() {
        return polaris;
    }

    public RedirectContent getRedirectContent() {
        return redirectContent;
    }

    /**
     * Text for a two-button dialog. Only the right button carries a URL, so the left one has no
     * target of its own.
     */
    public static class RedirectContent {
        private String title;
        private String content;
        private String buttonRightTitle;
        private String buttonLeftTitle;
        private String buttonRightUrl;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getButtonRightTitle() {
            return buttonRightTitle;
        }

        public String getButtonLeftTitle() {
            return buttonLeftTitle;
        }

        public String getButtonRightUrl() {
            return buttonRightUrl;
        }
    }
}
