/*
 * Carries a single task id in a JsonUtils subclass; the id is 0 until setTASK_ID is called.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class LiveDataBusBean extends JsonUtils {
    private int TASK_ID;


    public int getTASK_ID() {
        return TASK_ID;
    }



    public void setTASK_ID(int TASK_ID) {
        this.TASK_ID = TASK_ID;
    }
}
