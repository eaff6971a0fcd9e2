package cn.quavero.XGWangYi.listener2;

import android.content.Context;

import cn.quavero.XGWangYi.view.NiceImageView;

import java.util.List;

/**
 * 图片条目绑定
 */
public interface ImageItemBinder<T> {
    /**
     * 绑定图片和数据
     *
     * @param context      上下文
     * @param imageView    图片
     * @param positionInit 当前位置
     * @param list         数据集合
     */
    void bind(Context context, NiceImageView imageView, int positionInit, List<T> list);
}
