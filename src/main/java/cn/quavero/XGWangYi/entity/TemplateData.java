/*
 * Carries two integer class codes plus one payload, either a list of strings or a string-to-string
 * map, chosen by which constructor is called. There is no no-argument constructor, so every
 * instance starts with both class codes set. Only the payload field passed in is assigned; the
 * other stays null until its setter runs. Setters and getters pass the same list or map reference
 * through, so a caller's later changes to it are visible here.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 *描述：模板数据
 *
 */
public class TemplateData extends JsonUtils
{

    private int classFirst;
    private int classSecond;
    private ArrayList<String> dataList;
    private Map<String,String> dataMap;

    /**
     * Leaves dataList null, so code reading a map-built instance must check getDataList for null.
     */
    public TemplateData(int classFirst, int classSecond, Map<String,String> dataMap) {
        this.classFirst = classFirst;
        this.classSecond = classSecond;
        this.dataMap = dataMap;
    }
    public int getClassFirst() {
        return classFirst;
    }

    public int getClassSecond() {
        return classSecond;
    }

    public ArrayList<String> getDataList() {
        return dataList;
    }

    public Map<String,String> getDataMap() {
        return dataMap;
    }

    public void setClassFirst(int classFirst) {
        this.classFirst = classFirst;
    }

    public void setClassSecond(int classSecond) {
        this.classSecond = classSecond;
    }

    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
    }

    public void setDataMap(Map<String,String> dataMap) {
        this.dataMap = dataMap;
    }

    public TemplateData(int classFirst, int classSecond, ArrayList<String> dataList) {
        this.classFirst = classFirst;
        this.classSecond = classSecond;
        this.dataList = dataList;
    }

}
