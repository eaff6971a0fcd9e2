package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * One entry of a Paper's configs in paper_deep_config; nothing reads its fields.
 */
public class Configs extends JsonUtils {
}
