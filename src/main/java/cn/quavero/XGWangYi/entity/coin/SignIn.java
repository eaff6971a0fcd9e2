/*
 * Describes one day of a check-in reward schedule: the day index, the number of coins given, and
 * whether that day is already checked in.
 */
package cn.quavero.XGWangYi.entity.coin;

import cn.quavero.XGWangYi.base.JsonUtils;

public class SignIn extends JsonUtils{

    /**
     * 赠送币数量
     */
    private int coinCount;

    /**
     * 签到第几天，
     */
    private int day;

    /**
     * 是否已经签到
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public int getDay() {
        return day;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * All three values come only from the caller, and no range is checked, so day or coinCount may
     * be zero or negative.
     */
    public SignIn(int coinCount, int day, boolean isCheck) {
        this.coinCount = coinCount;
        this.day = day;
        this.isCheck = isCheck;
    }
}
