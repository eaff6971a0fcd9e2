/*
 * Wraps a WrongBookRecommendItem in a SectionEntity so one list can hold both header rows and item
 * rows.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.entity.xuekewang.WrongBookRecommendItem;

import com.chad.library.adapter.base.entity.SectionEntity;

public class WrongBookSection extends SectionEntity<String> {
    private WrongBookRecommendItem mWrongBookRecommendItem;

    public WrongBookSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public WrongBookRecommendItem getmWrongBookRecommendItem() {
        return mWrongBookRecommendItem;
    }

    public void setmWrongBookRecommendItem(WrongBookRecommendItem mWrongBookRecommendItem) {
        this.mWrongBookRecommendItem = mWrongBookRecommendItem;
    }

    /**
     * Builds an item row: the string goes to the one-argument SectionEntity constructor and the
     * item is kept alongside it. Header rows carry no item, so their getter returns null.
     */
    public WrongBookSection(String s, WrongBookRecommendItem wrongBookRecommendItem) {
        super(s);
        mWrongBookRecommendItem = wrongBookRecommendItem;

    }
}
