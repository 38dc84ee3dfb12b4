/* Stand-in for the maker's text converter (com.calbetra.util.TextConverter). */
package com.calbetra.util;

public final class TextConverter {

    private TextConverter() {
    }

    /** The text without its markup (tags and character entities). */
    public static String toPlainText(String markup) {
        if (markup == null) {
            return null;
        }
        return markup.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&").trim();
    }
}
