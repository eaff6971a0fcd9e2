/*
 * Holds an SMS error reply as a detail text and numeric status.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

public class SMSError extends JsonUtils {
    public String detail;
    public int status;
}
