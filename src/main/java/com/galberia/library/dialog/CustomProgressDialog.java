/*
 * Transparent-style dialog whose content is the progress layout. Its text1 view shows the given
 * message, or is hidden when no text is passed.
 */
package com.galberia.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galberia.library.R;

/**
 * 自定义进度对话框
 *
 */
public final class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.transparent_dialog);
        init(null);
    }
    
    public CustomProgressDialog(Context context,String text) {
        super(context, R.style.transparent_dialog);
        init(text);
    }
    
    private void init(String text) {
        setContentView(R.layout.progress);
        // The progress layout must contain a TextView with the id android.R.id.text1.
        TextView textView = (TextView) findViewById(android.R.id.text1);
        if(text != null) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
