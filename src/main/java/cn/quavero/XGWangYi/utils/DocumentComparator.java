package cn.quavero.XGWangYi.utils;

import cn.quavero.XGWangYi.entity.Document;

import java.util.Comparator;

/**
 * Orders documents newest first, by their files' last change.
 */
public class DocumentComparator implements Comparator<Document> {
    @Override
    public int compare(Document a, Document b) {
        return Long.compare(b.getLastModifyTime(), a.getLastModifyTime());
    }
}
