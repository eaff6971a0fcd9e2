package cn.quavero.XGWangYi.ui.editor;

/**
 * One sticker of StickerCatalog: its title, its picture resource and its id. The id is what a
 * subview stores and looks up again with StickerCatalog.findById.
 */
public class EditorPanel {

    private String title;
    private int imageRes;
    private int id;

    public EditorPanel(String title, int imageRes, int id) {
        this.title = title;
        this.imageRes = imageRes;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    /** The sticker id, as the editors hand it to a new subview. */
    public int getIndex() {
        return id;
    }

    public int getSize() {
        return id;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getImageResId() {
        return imageRes;
    }

    public int getResId() {
        return imageRes;
    }
}
