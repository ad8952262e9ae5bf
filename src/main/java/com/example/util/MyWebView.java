package com.example.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The page view of row_content: a WebView that can be inflated from a layout.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
