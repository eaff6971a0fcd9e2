package cn.quavero.XGWangYi.entity.xuekewang;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * Wrapper for a single payload of type T, with code and message plus subCode and subMessage. data
 * stays null until set.
 */
public class ResultBuilderObject<T> extends JsonUtils {


    private int code;
    private T data;
    private String message;

    private int subCode;
    private String subMessage;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getSubCode() {
        return subCode;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }
}
