/*
 * Shows a message dialog with either one button or a confirm and cancel pair, and keeps the shown
 * dialog in a static field. Both showCustomDialog variants go through create, which dismisses any
 * earlier dialog, builds the new one with the message and stores it; buttons are set on that
 * stored instance before show.
 */
package com.huawei.anyoffice.sdk.doc.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.anyoffice.sdk.ui.CustomAlertDialog;

/**
 * 文档查看器的提示框，由ui.CustomAlertDialog显示；同一时间只有一个，dismiss关闭它
 */
public class DialogWidget {
    private static CustomAlertDialog dialog;

    private static CustomAlertDialog create(Context context, String message) {
        dismiss();
        // A context that is not an Activity is passed with a null activity argument.
        dialog = new CustomAlertDialog(context, context instanceof Activity ? (Activity) context : null);
        dialog.setMessage(message);
        return dialog;
    }

    public static void showCustomDialog(Context context, String message, MyDialogListener button) {
        // Reads the button's fields directly, so a null MyDialogListener throws
        // NullPointerException before anything is shown.
        create(context, message).setSignalButton(button.buttonText, button.buttonListener);
        dialog.show();
    }

    public static void showCustomDialog(Context context, String message, MyDialogListener confirm,
            MyDialogListener cancel) {
        create(context, message).setPositiveButton(confirm.buttonText, confirm.buttonListener);
        dialog.setNegativeButton(cancel.buttonText, cancel.buttonListener);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes any later dismiss call do nothing until a new dialog is
            // created.
            dialog = null;
        }
    }

    /**
     * 一个按钮：文字和点击事件
     */
    public static class MyDialogListener {
        /**
         * Text and listener stay null until their setters are called.
         */
        private String buttonText;
        private View.OnClickListener buttonListener;

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setButtonListener(View.OnClickListener buttonListener) {
            this.buttonListener = buttonListener;
        }
    }
}
