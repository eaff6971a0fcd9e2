/*
 * Pairs a page label with a selection flag, both set in the constructor and changeable later, so a
 * page list can mark which entry is chosen.
 */
package cn.quavero.XGWangYi.entity;

public class PageIndex {
   private String indexName;//页码名
   private boolean isCheck;//是否选中

    public String getIndexName() {
        return indexName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }
    public PageIndex(String indexName,boolean isCheck){
        this.indexName=indexName;
        this.isCheck=isCheck;
    }
}
