/*
 * Pass-through Processor: sets the swapper's result to its source unchanged and returns the same
 * object.
 */
package cn.quavero.XGWangYi.image;

import cn.quavero.XGWangYi.todolist.BitmapChannelSwapper;

public class DefaultProcessor implements Processor {

    @Override
    public BitmapChannelSwapper process(BitmapChannelSwapper bitmapChannelSwapper) {
        bitmapChannelSwapper.setResult(bitmapChannelSwapper.source);
        return bitmapChannelSwapper;
    }
}
