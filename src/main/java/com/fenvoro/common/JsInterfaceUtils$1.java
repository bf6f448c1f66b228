package com.fenvoro.common;

import android.webkit.JavascriptInterface;

final class JsInterfaceUtils$1 {
    final String html;

    JsInterfaceUtils$1(String str) {
        this.html = str;
    }

    /**
     * Exposed to the page's JavaScript; every call returns the string given to the constructor.
     */
    @JavascriptInterface
    public String getHtmlPart() {
        return html;
    }
}
