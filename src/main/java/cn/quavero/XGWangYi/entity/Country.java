/*
 * Stands for either a section heading, built from a single Character, or a country entry with a
 * name and a code; getItemType returns 1 for a heading and 0 otherwise.
 */
package cn.quavero.XGWangYi.entity;

import cn.quavero.XGWangYi.base.JsonUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 国の項目、または分類の見出し。
 */

public class Country extends JsonUtils implements MultiItemEntity {

    Character className=null;
    String countryName="";
    String countryCode="";

    public Country(Character className){
        this.className=className;
    }

    public String getClassName() {
        return className.toString();
    }
    /**
     * Prefixes "+", so a code of "86" returns "+86", and a heading item, whose code stays "",
     * returns just "+".
     */
    public String getCountryCode() {
        return "+"+countryCode;
    }
    public String getCountryName() {
        return countryName;
    }

    @Override
    public int getItemType() {
        return isClassItem()?1:0;
    }

    public boolean isClassItem(){
        return className!=null;
    }

    public Country(String countryName,String countryCode){
        this.countryName=countryName;
        this.countryCode=countryCode;
    }
}
