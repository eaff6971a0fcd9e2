/*
 * Dialog that hides the soft keyboard from the focused text view before it closes.
 */
package cn.quavero.XGWangYi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.quavero.XGWangYi.utils.SoftInputHelper;

public class DismissKeyboardDialog extends Dialog {
    public DismissKeyboardDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        // Only a focused TextView, EditText included, triggers hiding; with nothing focused,
        // getCurrentFocus returns null and the instanceof check fails.
        View currentFocus = getCurrentFocus();
        if (currentFocus instanceof TextView) {
            SoftInputHelper.INSTANCE.hideKeyboard(currentFocus);
        }
        super.dismiss();
    }
}
