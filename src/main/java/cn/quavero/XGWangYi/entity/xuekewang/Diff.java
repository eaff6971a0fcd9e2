/*
 * Holds a difficulty level and its display name together with a checked flag, which starts false
 * and changes only through setCheck.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

public class Diff {

    private int diffLevel;
    private String diffName;
    private boolean isCheck;

    public int getDiffLevel() {
        return diffLevel;
    }

    public String getDiffName() {
        return diffName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setDiffLevel(int diffLevel) {
        this.diffLevel = diffLevel;
    }

    public void setDiffName(String diffName) {
        this.diffName = diffName;
    }
}
