/*
 * Holds a template's first- and second-level category numbers plus its content. Per the field
 * comments, a string list carries text layouts and a string map carries table layouts. Each
 * constructor fills exactly one of dataList and dataMap and leaves the other null, so readers
 * should check which one is set. The setters can later fill both.
 */
package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：模板的数据实体类
 */
public class TemplateData extends JsonUtils {
    //一级分类
    private int classFirst;
    //二级分类
    private int classSecond;
    //数据列表:text  textAndImg
    private ArrayList<String> dataList;
    //数据列表:table  TableDataConvert
    private Map<String, String> dataMap;

    /**
     * Table form: stores the given map as it is and leaves dataList null.
     */
    public TemplateData(int classFirst, int classSecond,
                        Map<String, String> dataMap) {
        this.classFirst = classFirst;
        this.classSecond = classSecond;
        this.dataMap = dataMap;
    }

    public int getClassFirst() {
        return classFirst;
    }

    public void setClassFirst(int classFirst) {
        this.classFirst = classFirst;
    }

    public int getClassSecond() {
        return classSecond;
    }

    public void setClassSecond(int classSecond) {
        this.classSecond = classSecond;
    }

    public ArrayList<String> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    /**
     * List form: stores the given list as it is and leaves dataMap null.
     */
    public TemplateData(int classFirst, int classSecond, ArrayList<String> dataList) {
        this.classFirst = classFirst;
        this.classSecond = classSecond;
        this.dataList = dataList;
    }
}
