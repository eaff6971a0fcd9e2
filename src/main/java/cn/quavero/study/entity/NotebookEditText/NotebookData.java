/*
 * Holds screen and editor sizes, a last-save time string, a database key id, a selection flag and
 * a list of SubviewData entries. The list is created on first read, so callers can add to it
 * directly.
 */
package cn.quavero.study.entity.NotebookEditText;

import cn.quavero.study.base.JsonUtils;

import java.util.ArrayList;

public class NotebookData extends JsonUtils{

    private int screenWidth;
    private int screenHeight;
    private int editorHeight;
    private String lastSaveTime;
    private ArrayList<SubviewData> datas;
    private boolean isSelect=false;
    private long dbKeyId;

    /**
     * Leaves the sizes and dbKeyId at 0; the three-int constructor at the end fills in the sizes
     * instead.
     */
    public NotebookData() {
    }

    /**
     * Creates an empty list when none exists, including after setDatas(null), so the result is
     * never null.
     */
    public ArrayList<SubviewData> getDatas() {
        if (datas==null){
            datas=new ArrayList<>();
        }
        return datas;
    }

    public long getDbKeyId() {
        return dbKeyId;
    }

    public int getEditorHeight() {
        return editorHeight;
    }

    public String getLastSaveTime() {
        return lastSaveTime;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Keeps the given list itself, so later changes made by the caller show up here.
     */
    public void setDatas(ArrayList<SubviewData> datas) {
        this.datas = datas;
    }

    public void setDbKeyId(long dbKeyId) {
        this.dbKeyId = dbKeyId;
    }

    public void setEditorHeight(int editorHeight) {
        this.editorHeight = editorHeight;
    }

    public void setLastSaveTime(String lastSaveTime) {
        this.lastSaveTime = lastSaveTime;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
    public NotebookData(int screenW, int screenH, int editH ) {
        this.screenWidth = screenW;
        this.screenHeight = screenH;
        this.editorHeight = editH;
    }
}
