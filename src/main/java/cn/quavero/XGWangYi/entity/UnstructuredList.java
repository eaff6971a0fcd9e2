package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * Reply of the unstructured photo search: a result code and the topics found, in the order the
 * service ranked them. data stays null until set.
 */
public class UnstructuredList extends JsonUtils {
    private int code;
    private String message;
    private List<UnstructuredTopic> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<UnstructuredTopic> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<UnstructuredTopic> data) {
        this.data = data;
    }
}
