/*
 * One-method callback that receives a selected LaserTemplateObj.
 */
package cn.quavero.XGWangYi.listener;

import cn.quavero.XGWangYi.entity.LaserTemplateObj;

public interface LaserTemplateListener {
    void onLaserTemplateSelected(LaserTemplateObj laserTemplateObj);
}
