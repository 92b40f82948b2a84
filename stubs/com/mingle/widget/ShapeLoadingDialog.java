/*
 * Stand-in for the ShapeLoadingDialog library, which no registry here serves: a Dialog that shows
 * its load text.
 */
package com.mingle.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class ShapeLoadingDialog extends Dialog {
    ShapeLoadingDialog(Context context, String loadText) {
        super(context);
        TextView text = new TextView(context);
        text.setText(loadText);
        setContentView(text);
    }

    public static class Builder {
        private final Context context;
        private String loadText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder loadText(String loadText) {
            this.loadText = loadText;
            return this;
        }

        public ShapeLoadingDialog build() {
            return new ShapeLoadingDialog(context, loadText);
        }
    }
}
