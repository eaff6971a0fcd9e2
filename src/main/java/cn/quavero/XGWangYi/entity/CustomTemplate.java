/*
 * Describes a template by two integer class levels, an int name, and an image given either as an
 * int resource or as a string key. Each constructor fills one combination and fields it is not
 * passed stay 0 or null, so which image form is present depends on the constructor used.
 */
package cn.quavero.XGWangYi.entity;

/**
 * カスタム型テンプレート
 */

public class CustomTemplate {
    int classFirst;
    int classSecond;
    int name;
    int imagResouce;
    String imagKey;
    /**
     * Leaves every field at its default.
     */
    public CustomTemplate() {
    }

    public int getClassFirst() {
        return classFirst;
    }

    public int getClassSecond() {
        return classSecond;
    }

    public String getImagKey() {
        return imagKey;
    }

    public int getImagResouce() {
        return imagResouce;
    }

    public int getName() {
        return name;
    }

    public void setClassFirst(int classFirst) {
        this.classFirst = classFirst;
    }

    public void setClassSecond(int classSecond) {
        this.classSecond = classSecond;
    }

    public void setImagKey(String imagKey) {
        this.imagKey = imagKey;
    }

    public void setImagResouce(int imagResouce) {
        this.imagResouce = imagResouce;
    }

    public void setName(int name) {
        this.name = name;
    }

    /**
     * Leaves both class levels 0 and imagKey null.
     */
    public CustomTemplate(int imagResouce, int name) {
        this.imagResouce = imagResouce;
        this.name = name;
    }

    /**
     * Leaves imagKey null.
     */
    public CustomTemplate(int classFirst, int classSecond,int imagResouce, int name) {
        this.classFirst = classFirst;
        this.classSecond = classSecond;
        this.imagResouce = imagResouce;
        this.name = name;
    }
    /**
     * Uses imagKey instead of imagResouce, which stays 0.
     */
    public CustomTemplate(int classFirst,int classSecond, String imagKey, int name) {
        this.classFirst = classFirst;
        this.classSecond = classSecond;
        this.imagKey = imagKey;
        this.name = name;
    }
}
