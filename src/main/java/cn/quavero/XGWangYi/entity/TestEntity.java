/*
 * Bundles a nonce, a long timestamp, a sign string, an image string and an integer count into one
 * object. The only constructor sets all five, so every value must be supplied up front. Each one
 * can later be replaced on its own through its setter.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class TestEntity extends JsonUtils {
    private String nonce;
    /**
     * Kept as long rather than int, so values beyond the 32-bit int range fit without overflow.
     */
    private long timeStamp;
    private String sign;
    private String image;
    private int similarNum;

    public TestEntity(String nonce, long timeStamp, String sign, String image, int similarNum) {
        this.nonce = nonce;
        this.timeStamp = timeStamp;
        this.sign = sign;
        this.image = image;
        this.similarNum = similarNum;
    }

    public String getImage() {
        return image;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSign() {
        return sign;
    }

    public int getSimilarNum() {
        return similarNum;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSimilarNum(int similarNum) {
        this.similarNum = similarNum;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
