/*
 * Holds the progress and identity of one word book as plain fields with getters and setters, and
 * inherits from JsonUtils. Nothing is derived or checked here: the counts, ids and names are
 * stored exactly as set. The isCurrentBook flag is the value a caller toggles to mark the book in
 * use.
 */
package cn.quavero.study.entity.EnglishWord;

import cn.quavero.study.base.JsonUtils;

public class EnglishBook extends JsonUtils{

    /**
     * These counts are plain ints with no range check, so nothing stops todayLearnedNum or
     * learnedAllNum from exceeding wordCount or going negative.
     */
    int learnedAllNum;
    int planEveryNum;
    int todayLearnedNum;
    int todayResetNum;
    /**
     * 当前书总数
     */
    int wordCount;
    /**
     * 当前类型
     */
    int wordLngType;
    /**
     * 当前书ID
     */
    String wordTypeId;
    /**
     * 当前书名字
     */
    String wordTypeName;
    /**
     * Kept as a String; this class never parses it or checks its format.
     */
    String wordTypeUpdateTime;

    /**
     * 是否是当前书
     */
    boolean isCurrentBook;

    public int getLearnedAllNum() {
        return learnedAllNum;
    }

    public int getPlanEveryNum() {
        return planEveryNum;
    }

    public int getTodayLearnedNum() {
        return todayLearnedNum;
    }

    public int getTodayResetNum() {
        return todayResetNum;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getWordLngType() {
        return wordLngType;
    }

    public String getWordTypeId() {
        return wordTypeId;
    }

    public String getWordTypeName() {
        return wordTypeName;
    }

    public String getWordTypeUpdateTime() {
        return wordTypeUpdateTime;
    }

    /**
     * The boolean field is named isCurrentBook, but its accessors drop the prefix: isCurrentBook()
     * reads it and setCurrentBook writes it.
     */
    public boolean isCurrentBook() {
        return isCurrentBook;
    }

    public void setCurrentBook(boolean currentBook) {
        isCurrentBook = currentBook;
    }

    public void setLearnedAllNum(int learnedAllNum) {
        this.learnedAllNum = learnedAllNum;
    }

    public void setPlanEveryNum(int planEveryNum) {
        this.planEveryNum = planEveryNum;
    }

    public void setTodayLearnedNum(int todayLearnedNum) {
        this.todayLearnedNum = todayLearnedNum;
    }

    public void setTodayResetNum(int todayResetNum) {
        this.todayResetNum = todayResetNum;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public void setWordLngType(int wordLngType) {
        this.wordLngType = wordLngType;
    }

    public void setWordTypeId(String wordTypeId) {
        this.wordTypeId = wordTypeId;
    }

    public void setWordTypeName(String wordTypeName) {
        this.wordTypeName = wordTypeName;
    }

    public void setWordTypeUpdateTime(String wordTypeUpdateTime) {
        this.wordTypeUpdateTime = wordTypeUpdateTime;
    }


}
