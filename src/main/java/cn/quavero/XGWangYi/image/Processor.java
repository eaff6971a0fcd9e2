/*
 * One processing step that takes a BitmapChannelSwapper and returns one.
 */
package cn.quavero.XGWangYi.image;

import cn.quavero.XGWangYi.todolist.BitmapChannelSwapper;

public interface Processor {

    BitmapChannelSwapper process(BitmapChannelSwapper bitmapChannelSwapper);
}
