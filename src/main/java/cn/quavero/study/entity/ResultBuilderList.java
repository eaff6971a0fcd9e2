/*
 * A generic response envelope holding a status code and sub-code, a message and sub-message, and a
 * List of T as data. It has only plain getters and setters. Because T is erased at run time, a
 * reflective mapper needs the full parameterised type to build T elements instead of generic
 * objects.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

import java.util.List;

public class ResultBuilderList<T> extends JsonUtils {

    // 返回的状态码
    private int code;

    /**
     * A second status level beside code; unset it reads 0.
     */
    private int subCode;
    // 返回的消息
    private String message;

    /**
     * Pairs with subCode in the same way message pairs with code.
     */
    private String subMessage;

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    // 返回的数据
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null when the response carries no data.
     */
    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

}
