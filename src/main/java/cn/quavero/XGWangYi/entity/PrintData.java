/*
 * Bundles the pieces of one print job: the ScripPacket content, the target Device, a
 * TemporaryPrint, request parameters, a message id, a printed length, and flags for automatic and
 * important messages. It is a mutable holder with one getter and setter per field and no checks,
 * so any field may be null or zero until set.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.entity.NotebookEditText.ScripPacket;

/**
 *打印数据封装类
 */
public class PrintData {
    private boolean isAutoMsg;//是否自动打印
    private boolean isImportantMsg;//是否重要消息
    /**
     * Defaults to 0, so a job that was never given an id can't be told apart from one whose id is
     * 0.
     */
    private int msgId;
    private HttpParameterData.InputParameter inputParameter;
    private ScripPacket scripPacket; //打印内容
    private Device mDevice;
    private TemporaryPrint mTemporaryPrint;
    /**
     * A double with no unit stated here; it defaults to 0.0 until setPrintLen is called.
     */
    private double printLen;

    public double getPrintLen() {
        return printLen;
    }

    public void setPrintLen(double printLen) {
        this.printLen = printLen;
    }

    public Device getmDevice() {
        return mDevice;
    }

    public void setmDevice(Device mDevice) {
        this.mDevice = mDevice;
    }

    public TemporaryPrint getmTemporaryPrint() {
        return mTemporaryPrint;
    }

    public void setmTemporaryPrint(TemporaryPrint mTemporaryPrint) {
        this.mTemporaryPrint = mTemporaryPrint;
    }

    public ScripPacket getScripPacket() {
        return scripPacket;
    }

    public void setScripPacket(ScripPacket scripPacket) {
        this.scripPacket = scripPacket;
    }

    public boolean isAutoMsg() {
        return isAutoMsg;
    }

    public void setAutoMsg(boolean autoMsg) {
        isAutoMsg = autoMsg;
    }

    public boolean isImportantMsg() {
        return isImportantMsg;
    }

    public void setImportantMsg(boolean importantMsg) {
        isImportantMsg = importantMsg;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public HttpParameterData.InputParameter getInputParameter() {
        return inputParameter;
    }

    public void setInputParameter(HttpParameterData.InputParameter inputParameter) {
        this.inputParameter = inputParameter;
    }
}
