/*
 * Declares no members of its own; everything it offers comes from JsonUtils.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

public class HistoryScripInfo extends JsonUtils {

}
