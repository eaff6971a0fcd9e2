package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

/**
 * 历史打印返回实体类
 */
public class HistoryScripInfo extends JsonUtils{

}
