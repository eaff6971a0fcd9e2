/*
 * Describes one notebook toolbar item: an image and a string resource id, colours for the
 * unselected and selected states, and a touchAutoTab flag. All values are set by the constructor
 * and may be changed later through setters.
 */
package cn.quavero.XGWangYi.entity;

public class NoteBookToolItem {
   private int resImgId,resStrId;
   private int unSelectColor,selectColor;
   private boolean  touchAutoTab;

    public int getUnSelectColor() {
        return unSelectColor;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unSelectColor = unSelectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public boolean isTouchAutoTab() {

        return touchAutoTab;
    }

    public void setTouchAutoTab(boolean touchAutoTab) {
        this.touchAutoTab = touchAutoTab;
    }

    public int getResImgId() {
        return resImgId;
    }

    public int getResStrId() {
        return resStrId;
    }

    public void setResImgId(int resImgId) {
        this.resImgId = resImgId;
    }

    public void setResStrId(int resStrId) {
        this.resStrId = resStrId;
    }

    /**
     * The third argument fills unSelectColor and the fourth fills selectColor, so swapping them
     * inverts the two state colours; nothing here validates any of the ints.
     */
    public NoteBookToolItem(int resImgId, int resStrId, int uncolor, int selectColor,boolean  auto){
         this.resImgId = resImgId;
         this.resStrId = resStrId;
         this.unSelectColor = uncolor;
         this.selectColor = selectColor;
         this.touchAutoTab = auto;
   }
}
