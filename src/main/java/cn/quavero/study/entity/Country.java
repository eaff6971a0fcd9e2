/*
 * Models a country list row that is either a letter header or a country entry with a name and
 * dialing code; getItemType tells the multi-type adapter which one it is.
 */
package cn.quavero.study.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import cn.quavero.study.base.JsonUtils;

public class Country extends JsonUtils implements MultiItemEntity {

    Character className = null;
    String countryName = "";
    String countryCode = "";

    public Country(Character className) {
        this.className = className;
    }

    public String getClassName() {
        // Valid only on header rows; on an entry built by the name/code constructor className is
        // null and toString throws NullPointerException.
        return className.toString();
    }

    public String getCountryCode() {
        // Adds the plus sign on read: a stored "44" returns "+44", and an unset code returns just
        // "+".
        return "+" + countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    @Override
    public int getItemType() {
        // 1 for header rows, 0 for country rows.
        return isClassItem() ? 1 : 0;
    }

    public boolean isClassItem() {
        return className != null;
    }

    public Country(String countryName, String countryCode) {
        super();
        this.countryName = countryName;
        this.countryCode = countryCode;
    }
}
