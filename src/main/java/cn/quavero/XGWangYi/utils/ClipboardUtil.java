package cn.quavero.XGWangYi.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /**
     * Sets the clip and reads it back. Returns true only when the text read back equals pwdStr.
     */
    public static boolean copyToClipboard(Context context, String pwdStr) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData;
        clipData = ClipData.newPlainText("clip-content", pwdStr);
        clipboardManager.setPrimaryClip(clipData);
        ClipData cData2 = clipboardManager.getPrimaryClip();
        if (cData2 == null) {
            return false;
        }
        ClipData.Item item2 = cData2.getItemAt(0);
        CharSequence content2 = item2.getText();
        if (content2.equals(pwdStr)) {
            return true;
        } else {
            return false;
        }

    }
}
