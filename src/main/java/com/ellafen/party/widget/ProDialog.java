/*
 * A centered dialog that cannot be cancelled and shows one line of message text. createDialog
 * builds it and keeps it and its TextView in static fields, so setMessage can change the text
 * later.
 */
package com.ellafen.party.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.ellafen.party.activity.R;

public class ProDialog extends Dialog {

    public static ProDialog dialog = null;

    /**
     * Static, so it always points at the TextView from the latest createDialog call. Calling
     * setMessage on an older dialog changes the newest one's text.
     */
    private static TextView tvMessage;

    public ProDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ProDialog createDialog(Context context, String message) {

        dialog = new ProDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog);
        LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The back key cannot close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        tvMessage = (TextView) dialog.findViewById(R.id.dialog_tvMesg);
        tvMessage.setText(message);

        return dialog;
    }

    public void setMessage(String message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }
}
