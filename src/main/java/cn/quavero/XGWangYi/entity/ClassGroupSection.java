/*
 * Adapts ClassGroup to a sectioned list entry: one constructor makes a header from a flag and
 * text, the other wraps a group and also keeps it in classGroup.
 */
package cn.quavero.XGWangYi.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * クラスグループの分類情報。
 */

public class ClassGroupSection extends SectionEntity<ClassGroup> {


    ClassGroup classGroup;
    /**
     * Leaves classGroup null, so getClassGroup returns null for these entries.
     */
    public ClassGroupSection(boolean isHeader,String header) {
        super(isHeader,header);
    }

    public ClassGroup getClassGroup() {
        return classGroup;
    }

    public ClassGroupSection(ClassGroup classGroup) {
        super(classGroup);
        this.classGroup = classGroup;
    }
}
