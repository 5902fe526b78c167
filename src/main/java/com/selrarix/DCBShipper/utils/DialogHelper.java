/*
 * Builds a two-button confirm dialog from the dialog_show_cancel_edit layout and returns it
 * without showing it. Each button only reports its choice through the DialogCallBack, and neither
 * listener dismisses the dialog.
 */
package com.selrarix.DCBShipper.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selrarix.DCBShipper.R;
import com.selrarix.DCBShipper.interfaces.DialogCallBack;

public class DialogHelper {
    public static Dialog creatDialog(Context context, String title, String rightContent , String leftContent , final DialogCallBack callBack){
        final Dialog ldialog = new Dialog(context, R.style.DialogTheme);
        // Android requires window features to be requested before setContentView is called.
        ldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before the findViewById lookups below, which would
        // otherwise return null.
        ldialog.setContentView(R.layout.dialog_show_cancel_edit);
        ((TextView) ldialog.findViewById(R.id.iTxTitle)).setText(title);
        ((Button) ldialog.findViewById(R.id.iBtSure)).setText(rightContent);
        ((Button) ldialog.findViewById(R.id.iBtCancel)).setText(leftContent);
        ((Button) ldialog.findViewById(R.id.iBtCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button, labelled with leftContent, reports 1.
                callBack.opType(1);
            }
        });
        ((Button) ldialog.findViewById(R.id.iBtSure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sure button, labelled with rightContent, reports 2. callBack is used only on
                // a click, so a null callback fails at that point, not when the dialog is created.
                callBack.opType(2);
            }
        });
        return  ldialog;
    }
}
