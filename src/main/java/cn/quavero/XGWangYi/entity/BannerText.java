package cn.quavero.XGWangYi.entity;

/**
 * One piece of a banner: its text (one character, or an emoji's two), and the size it is drawn at.
 */
public class BannerText {

    private String content;
    private int width;
    private int height;
    private boolean emoji;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isEmoji() {
        return emoji;
    }

    public void setEmoji(boolean emoji) {
        this.emoji = emoji;
    }
}
