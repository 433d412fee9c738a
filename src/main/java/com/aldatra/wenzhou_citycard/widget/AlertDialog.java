/*
 * Builds a prompt dialog from the view_alert_dialog layout through chained setters. builder() must
 * be called first: it inflates the layout, creates the Dialog and finds the four text views. Every
 * setter and show() uses those fields, so calling them before builder() throws a
 * NullPointerException.
 */
package com.aldatra.wenzhou_citycard.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldatra.wenzhou_citycard.R;

/**
 * Two-button prompt: title, message, a negative and a positive button. Each button closes the
 * dialog and then runs its listener.
 */
public class AlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.WidgetDialogStyle);
        dialog.setContentView(view);
        // 80% of the screen width.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        // For example, a 1080-pixel-wide screen gives 864 pixels. The height follows the content.
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        return this;
    }

    /**
     * The listener must not be null, because the click calls it right after dismissing.
     */
    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so anything the listener shows appears after this dialog has
                // closed.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * Same order as the negative button: dismiss, then the listener, which must not be null.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
