/*
 * Pairs a label resource id with a mutable checked flag, so a list of icons can track which
 * entries are selected; both values are set in the constructor and can be changed later.
 */
package cn.quavero.XGWangYi.entity;

/**
 * 图标管理组合
 */
public class IconGroup {
    private int labelResId;
    private boolean isChecked;

    public IconGroup(int labelResId,boolean isChecked){
      this.labelResId=labelResId;
      this.isChecked=isChecked;
    };
    public int getLabelResId(){
       return labelResId;
    }
    public boolean isChecked(){
        return isChecked;
    }
    public void  setChecked(boolean checked){
        isChecked=checked;
    }


    public void setLabelResId(int labelResId) {
        this.labelResId = labelResId;
    }
}
