package cn.quavero.XGWangYi.entity.wrongBook;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.List;

/**
 * Reply of the typesetting service: a result code (1 is success) and the URLs of the typeset
 * question images, top to bottom.
 */
public class ResponseData extends JsonUtils {
    private int code;
    private String message;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
