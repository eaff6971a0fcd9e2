/*
 * Runs after a paste to reapply the adapter's current font path and underline, italic and bold
 * flags to the pasted-into editor, reaching both through the click listener's fields.
 */
package cn.quavero.XGWangYi.adapter;

import cn.quavero.XGWangYi.utils.FileUtils;
import cn.quavero.XGWangYi.utils.StoragePaths;

class PasteRunnable implements Runnable {

    final PasteClickListener clickListener;

    PasteRunnable(PasteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Font name and style flags are read when this runs, so changes made between paste and run
        // are used.
        clickListener.editText.setTypeface(
                FileUtils.getStorageDir(StoragePaths.FONT_DIR)
                        + clickListener.adapter.fontName + "_OK"
        );
        clickListener.adapter.applyStyle(clickListener.editText);
    }
}
