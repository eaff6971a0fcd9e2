/*
 * Holds one vocabulary entry: its id, spelling, phonetic text, explanation, integer flags and the
 * wordTypeId that ties it to an EnglishBook. The only logic is the cleanup of the explanation text
 * when it is read.
 */
package cn.quavero.study.entity.EnglishWord;

import cn.quavero.study.base.JsonUtils;

public class EnglishWord extends JsonUtils {

    /***
     * 单词id
     */
   String wordId;
   int collectionflag;
   String extendedTrans;
   int isRemember;
    /**
     * 单词解释
     */
   String wordExplanation;
    /**
     * 单词字符串
     */
   String wordName;
    /**
     *单词音标
     */
    String wordSymbol;
    /**
     * 与书籍关联的id
     */
    String wordTypeId;

    /**
     * 是否选中 默认选中
     */
    boolean isSelect=true;

    /**
     * Sets only the spelling, phonetic text, explanation and selection flag. wordId, wordTypeId
     * and the integer flags stay null or 0 until their setters run, and the passed isSelect
     * replaces the initial true.
     */
    public EnglishWord(String wordName, String wordSymbol, String wordExplanation,boolean isSelect) {
        this.wordName = wordName;
        this.wordSymbol = wordSymbol;
        this.wordExplanation=wordExplanation;
        this.isSelect=isSelect;
    }

    public int getCollectionflag() {
        return collectionflag;
    }

    public String getExtendedTrans() {
        return extendedTrans;
    }

    public int getIsRemember() {
        return isRemember;
    }

    /**
     * Returns an empty string for a null explanation. Otherwise it removes every '|', turns every
     * '#' into a line break and writes the result back into the field; for example,
     * "n.|apple#v.|eat" becomes "n.apple", a newline, then "v.eat". Because the stored text no
     * longer holds those marks, later calls return the same string.
     */
    public String getWordExplanation() {
        if (wordExplanation==null)
            return  "";
        wordExplanation=wordExplanation.replace("|","");
       wordExplanation= wordExplanation.replace("#","\n");
        return wordExplanation;
    }

    public String getWordId() {
        return wordId;
    }

    public String getWordName() {
        return wordName;
    }

    public String getWordSymbol() {
        return wordSymbol;
    }

    public String getWordTypeId() {
        return wordTypeId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCollectionflag(int collectionflag) {
        this.collectionflag = collectionflag;
    }

    public void setExtendedTrans(String extendedTrans) {
        this.extendedTrans = extendedTrans;
    }

    public void setIsRemember(int isRemember) {
        this.isRemember = isRemember;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setWordExplanation(String wordExplanation) {
        this.wordExplanation = wordExplanation;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public void setWordSymbol(String wordSymbol) {
        this.wordSymbol = wordSymbol;
    }

    public void setWordTypeId(String wordTypeId) {
        this.wordTypeId = wordTypeId;
    }


}
