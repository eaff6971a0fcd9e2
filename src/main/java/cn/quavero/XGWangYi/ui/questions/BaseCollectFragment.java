/*
 * Abstract base for the collection pager's pages; the activity pushes a newly selected subject
 * into one through updateData.
 */
package cn.quavero.XGWangYi.ui.questions;

import cn.quavero.XGWangYi.base.BaseFragment;
import cn.quavero.XGWangYi.entity.SearchTopic.QuestionSubject;

public abstract class BaseCollectFragment extends BaseFragment {

    public abstract void updateData(QuestionSubject subject);

}
