/*
 * Holds an error detail string and a numeric status as public fields that are read and written
 * directly.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

public class SMSError extends JsonUtils {

    public String detail;
    public int status;

}
