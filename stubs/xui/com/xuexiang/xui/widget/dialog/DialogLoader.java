// Stand-in for XUI's DialogLoader, written for this project.
package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogLoader {
    private static final DialogLoader INSTANCE = new DialogLoader();

    public static DialogLoader getInstance() {
        return INSTANCE;
    }

    public Dialog showConfirmDialog(Context context, String content, String positiveText,
                                    DialogInterface.OnClickListener positiveListener, String negativeText) {
        return showConfirmDialog(context, content, positiveText, positiveListener, negativeText, null);
    }

    /** 确认对话框：按钮为 BUTTON_POSITIVE / BUTTON_NEGATIVE，无监听的取消键只关闭对话框 */
    public Dialog showConfirmDialog(Context context, String content, String positiveText,
                                    DialogInterface.OnClickListener positiveListener, String negativeText,
                                    DialogInterface.OnClickListener negativeListener) {
        // This stub always shows an androidx AlertDialog, while XUI's DialogLoader passes the call
        // to a dialog strategy that can be swapped.
        return new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}
