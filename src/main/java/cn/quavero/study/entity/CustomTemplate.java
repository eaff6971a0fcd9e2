/*
 * Describes one template item by two class indices, an image given either as an int resource id or
 * as a string key, and an int name id. Three constructors cover the cases, and the setters can
 * change any field afterwards; unlike its neighbours it does not extend JsonUtils.
 */
package cn.quavero.study.entity;

public class CustomTemplate {

    /**
     * Both class indices stay 0 when the no-argument or the two-argument constructor is used.
     */
    int classFirst;
    int classSecond;
    /**
     * 项目图片id
     */
    int imagResouce;
    /**
     * 项目名字id
     */
    int name;

    /**
     * Set only by the constructor whose third argument is a String, or by setImagKey; otherwise
     * null.
     */
    String imagKey;

    public CustomTemplate() {
        super();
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
     * Leaves classFirst and classSecond at 0 and imagKey null.
     */
    public CustomTemplate(int imagResouce, int name) {
        super();
        this.imagResouce = imagResouce;
        this.name = name;
    }

    public CustomTemplate(int classFirst, int classSecond, int imagResouce, int name) {
        super();
        this.classFirst = classFirst;
        this.classSecond = classSecond;
        this.imagResouce = imagResouce;
        this.name = name;
    }

    /**
     * The overload is chosen by the third argument's type: a String picks this one and sets
     * imagKey while imagResouce stays 0; an int picks the one above.
     */
    public CustomTemplate(int classFirst, int classSecond, String imagKey, int name) {
        super();
        this.classFirst = classFirst;
        this.classSecond = classSecond;
        this.imagKey = imagKey;
        this.name = name;
    }

}
