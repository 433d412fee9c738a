/*
 * Builds a dialog that shows the loading layout with a message. The Builder collects the message
 * and whether the back key cancels it. create() then inflates the layout, sets the text and
 * applies both settings to a new LoadingDialog that uses WidgetDialogStyle.
 */
package com.aldatra.wenzhou_citycard.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aldatra.wenzhou_citycard.R;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // Every instance gets the WidgetDialogStyle theme, and create() builds its dialogs through
        // this constructor.
        super(context, R.style.WidgetDialogStyle);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null);
            TextView tv_loading_msg = view.findViewById(R.id.tv_loading_msg);
            // The message stays null unless setMessage was called before create().
            tv_loading_msg.setText(message);
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setContentView(view);
            // Cancelable governs only the back key, because the next line keeps an outside touch
            // from ever closing the dialog, whatever the builder holds.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
