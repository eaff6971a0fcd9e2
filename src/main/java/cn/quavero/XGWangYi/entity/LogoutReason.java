package cn.quavero.XGWangYi.entity;

/**
 * One reason the user can tick on the account logout screen.
 */
public class LogoutReason {

    private String content;
    private boolean check;
    private int id;

    public LogoutReason(String content, boolean check, int id) {
        this.content = content;
        this.check = check;
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
