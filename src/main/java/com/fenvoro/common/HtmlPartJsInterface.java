/*
 * Holds an HTML string set once in the constructor and returns it to page JavaScript through the
 * annotated getHtmlPart.
 */
package com.fenvoro.common;

import android.webkit.JavascriptInterface;

final class HtmlPartJsInterface {
    final String html;

    HtmlPartJsInterface(String str) {
        this.html = str;
    }

    @JavascriptInterface
    public String getHtmlPart() {
        return html;
    }
}
