/*
 * Pairs a subject string with its list of WrongBookRecommendItem entries; both are null until set,
 * and the setter keeps the given list rather than a copy.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.entity.xuekewang.WrongBookRecommendItem;

import java.util.List;

public class WrongBookRecommened {

    private List<WrongBookRecommendItem> item;
    private String subject;

    public List<WrongBookRecommendItem> getItem() {
        return item;
    }

    public void setItem(List<WrongBookRecommendItem> item) {
        this.item = item;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

}
