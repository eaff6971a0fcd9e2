package cn.quavero.XGWangYi.listener;

import cn.quavero.XGWangYi.entity.Border;

/**
 * Borderの選択を通知するリスナー。
 */

public interface BorderListener {
    /**
     * Borderが選ばれた時に呼ばれる
     * @param border 選択されたBorder
     */
    void onBorderSelected(Border border);
}
