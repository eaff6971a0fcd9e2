/*
 * Holds one saved notebook: its database key, last save time, three background values, a selection
 * flag, a list of SubviewData, the edit-box text data and the screen and editor sizes.
 */
package cn.quavero.XGWangYi.entity.NotebookEditText;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.ArrayList;

public class NotebookData extends JsonUtils {

    /**
     * Starts at 0 until setDbKeyId is called.
     */
    private long dbKeyId;
    private String lastSaveTime;
    /**
     * All three start at -1 and keep that value until their setters run.
     */
    private int bgTop = -1;
    private int bgCenter = -1;
    private int bgBottom = -1;
    private boolean isSelect = false;

    /**
     * May be null or replaced through setDatas; getDatas creates an empty list on demand.
     */
    private ArrayList<SubviewData> datas;
    /**
     * Has no default, so getEditTextData returns null until setEditTextData is called.
     */
    CustomEditTextData editTextData;

    private int screenWidth;
    private int screenHeight;
    private int editorHeight;


    public NotebookData() {

    }

    /**
     * Sets only the three sizes; dbKeyId stays 0, lastSaveTime null and the backgrounds -1.
     */
    public NotebookData(int screenWidth, int screenHeight, int editorHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.editorHeight = editorHeight;
    }

    public int getBgBottom() {
        return bgBottom;
    }

    public int getBgCenter() {
        return bgCenter;
    }

    public int getBgTop() {
        return bgTop;
    }

    /**
     * Creates and stores an empty list when the field is null, so callers can add to the result
     * directly, even after setDatas(null).
     */
    public ArrayList<SubviewData> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    public long getDbKeyId() {
        return dbKeyId;
    }

    public CustomEditTextData getEditTextData() {
        return editTextData;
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

    public void setBgBottom(int bgBottom) {
        this.bgBottom = bgBottom;
    }

    public void setBgCenter(int bgCenter) {
        this.bgCenter = bgCenter;
    }

    public void setBgTop(int bgTop) {
        this.bgTop = bgTop;
    }

    public void setDatas(ArrayList<SubviewData> datas) {
        this.datas = datas;
    }

    public void setDbKeyId(long dbKeyId) {
        this.dbKeyId = dbKeyId;
    }

    public void setEditTextData(CustomEditTextData editTextData) {
        this.editTextData = editTextData;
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

}
