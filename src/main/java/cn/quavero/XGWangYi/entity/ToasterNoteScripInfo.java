/*
 * Carries a command code plus two integer label readings, height and state, on top of BaseData.
 * The command comes from the constructor or setCommand, and the empty constructor leaves it 0.
 * Both readings stay 0 until their setters run.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.gtx.data.BaseData;

public class ToasterNoteScripInfo extends BaseData {
    public static final int LocalMode_GetInfo = 11;  //获取状态


    int lableHeight; //纸张长度
    int lableState; //纸张缺纸状态
    int command;


    public ToasterNoteScripInfo(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }

    public int getLableHeight() {
        return lableHeight;
    }

    public int getLableState() {
        return lableState;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setLableHeight(int lableHeight) {
        this.lableHeight = lableHeight;
    }

    public void setLableState(int lableState) {
        this.lableState = lableState;
    }

    public ToasterNoteScripInfo() {
    }
}
