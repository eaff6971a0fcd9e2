/*
 * View callback receiving a status code, a prompt string and the loaded list of LaserTemplates.
 */
package cn.quavero.XGWangYi.mvp.callback.coin;

import cn.quavero.XGWangYi.entity.LaserTemplates;
import cn.quavero.XGWangYi.view2.LoadingView;

import java.util.List;

public interface TemplateCallback extends LoadingView {
    void onTemplatesLoaded(int status, String prompt, List<LaserTemplates> laserTemplates);

}
