package cn.quavero.study.entity;

import cn.quavero.study.base.JsonUtils;

/**
 *  OriginalQuesid	字符串	false	题目值id
 orientation	int	false	打印方式 0 横打 1 竖打
 width	int	false	主体宽度 （0-110） 默认值：110
 height	int	false	题目高度 （0-576）默认值：576 打印高度
 fontsize	int	false	文字大小 （0-4） 默认值：1
 stem	int	false	题目 0 不打印题目 1打印题目
 answer	int	false	答案 0 不打印答案 1 打印答案
 knowpoint	int	false	知识点 0 不打印知识点 1 打印知识点
 */
public class TopicParams extends JsonUtils {

    /**
     * Field names are the lower-case parameter names from the table above. The question id has no
     * default and stays null until set.
     */
    private String originalquesid;
    /**
     * Defaults are vertical printing, full width 110, height 576 and font size 1, with stem,
     * answer and knowledge point all printed. The setters do not check the table's ranges, so
     * callers must keep to them.
     */
    private int orientation=1;
    private int width=110;
    private int height=576;
    private int fontsize=1;
    private int stem=1;
    private int answer=1;
    private int knowpoint=1;

    public int getAnswer() {
        return answer;
    }

    public int getFontsize() {
        return fontsize;
    }

    public int getHeight() {
        return height;
    }

    public int getKnowpoint() {
        return knowpoint;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getOriginalquesid() {
        return originalquesid;
    }

    public int getStem() {
        return stem;
    }

    public int getWidth() {
        return width;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setFontsize(int fontsize) {
        this.fontsize = fontsize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setKnowpoint(int knowpoint) {
        this.knowpoint = knowpoint;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setOriginalquesid(String originalquesid) {
        this.originalquesid = originalquesid;
    }

    public void setStem(int stem) {
        this.stem = stem;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
