/*
 * Puts a string on the system clipboard as plain text, then reads the primary clip back and
 * reports true only if its first item's text equals the string.
 */
package cn.quavero.XGWangYi.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    public static boolean copyToClipboard(Context context, String pwdStr) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData;
        clipData = ClipData.newPlainText("clip-content", pwdStr);
        clipboardManager.setPrimaryClip(clipData);
        ClipData readBack = clipboardManager.getPrimaryClip();
        if (readBack == null) {
            return false;
        }
        ClipData.Item item = readBack.getItemAt(0);
        CharSequence content = item.getText();
        // The CharSequence's equals is called with the String, so this is true when the read-back
        // text is a String with the same characters.
        if (content.equals(pwdStr)) {
            return true;
        } else {
            return false;
        }

    }
}
