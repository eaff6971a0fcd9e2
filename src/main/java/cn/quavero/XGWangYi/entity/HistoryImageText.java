/*
 * Mutable holder for a print type, content and download status; with only the default constructor,
 * both ints start at 0 and content at null until the setters run.
 */
package cn.quavero.XGWangYi.entity;

public class HistoryImageText {

    private int printType;//打印类型
    private String content;//打印内容
    private int downLoadStatus;//下载状态

    public String getContent() {
        return content;
    }

    public int getDownLoadStatus() {
        return downLoadStatus;
    }

    public int getPrintType() {
        return printType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownLoadStatus(int downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }
}
