/*
 * Abstract fragment base that only obliges subclasses to implement refreshNextButton.
 */
package cn.quavero.XGWangYi.ui.discovery;

import cn.quavero.XGWangYi.base.BaseFragment;

public abstract class BaseDiscoveryActivity extends BaseFragment {

    public abstract void refreshNextButton();
}
