/*
 * Wraps a string entry of a sectioned list, adding a checked flag and an int value to each entry.
 */
package cn.quavero.XGWangYi.entity.xuekewang;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CustomSection extends SectionEntity<String> {

    private boolean isCheck;
    private int value;
    /**
     * Here isHeader picks header or item; isCheck starts false and value starts at 0.
     */
    public CustomSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public int getValue() {
        return value;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * value stays 0 unless setValue is called later.
     */
    public CustomSection(String header,boolean isCheck) {
        super(header);
        this.isCheck = isCheck;
    }

    public CustomSection(String header,boolean isCheck,int value) {
        super(header);
        this.isCheck = isCheck;
        this.value = value;
    }

}
