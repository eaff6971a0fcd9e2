/*
 * Holds one image's file name, path and time. Equality and hashing depend only on the path, with
 * letter case ignored, so two entries whose paths differ only in case count as one in hash-based
 * collections.
 */
package cn.quavero.XGWangYi.entity.gallery;

/**
 * 图片信息实体类
 */
public class PhotoInfo {
    /**
     * 图片文件名
     */
    public String name;
    /**
     * 图片路径
     */
    public String path;
    /**
     * 图片时间
     */
    public long time;

    /**
     * 构造图片信息实体
     */
    public PhotoInfo(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    /**
     * Casting a non-PhotoInfo argument throws. The exception is printed, and the identity
     * comparison inherited from Object then decides the result.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            PhotoInfo other = (PhotoInfo) obj;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }

    /**
     * Each character is upper-cased and then lower-cased to match equalsIgnoreCase. "Ab" and "aB"
     * therefore both give 31*97+98 = 3105, and a null path hashes to 0.
     */
    @Override
    public int hashCode() {
        if (path == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < path.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
        }
        return h;
    }

    @Override
    public String toString() {
        return "PhotoInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                '}';
    }
}
