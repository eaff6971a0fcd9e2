/*
 * Adapts ClassGroup to the adapter library's SectionEntity so one list can hold both header rows
 * and ClassGroup rows.
 */
package cn.quavero.study.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class ClassGroupSection extends SectionEntity<ClassGroup> {

    /**
     * Set only by the item constructor; header sections leave it null, so getClassGroup returns
     * null for them.
     */
    ClassGroup classGroup;

    public ClassGroupSection(boolean isHeader, String header) {
        super(isHeader, header);
    }


    public ClassGroupSection(ClassGroup classGroup) {
        super(classGroup);
        this.classGroup = classGroup;
    }

    public ClassGroup getClassGroup() {
        return this.classGroup;
    }


}
