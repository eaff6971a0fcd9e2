/*
 * Holds one word book's progress counters and descriptive fields through plain getters and
 * setters, with no logic of its own; EnglishBookManager keeps a list of these objects and one of
 * them as the current book.
 */
package cn.quavero.XGWangYi.entity.EnglishWord;

import cn.quavero.XGWangYi.base.JsonUtils;

public class  EnglishBook extends  JsonUtils{

    /**
     * The four counters are not checked or bounded here, so any int passes through, and each
     * starts at 0 until its setter runs.
     */
    int learnedAllNum;
    int planEveryNum;
    int todayLearnedNum;
    int todayResetNum;


    int wordCount;
    int wordLngType;
    String wordTypeId;
    String wordTypeName;
    /**
     * Kept as a String and never parsed here, so whatever format it arrives in is returned
     * unchanged.
     */
    String wordTypeUpdateTime;
    /**
     * This flag is separate from EnglishBookManager's current book: setting one does not update
     * the other, so callers must keep both in step.
     */
    boolean isCurrentBook ;







    public int getLearnedAllNum(){
        return  learnedAllNum;
    }

    /**
     * The getter uses the is-prefix form, which is why the matching setter is named
     * setCurrentBook.
     */
    public boolean isCurrentBook() {return  isCurrentBook;}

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
