/*
 * Holds one vocabulary word with its id, book id, symbol, explanation, extra translation and
 * flags; getWordExplanation cleans the stored explanation when it is read.
 */
package cn.quavero.XGWangYi.entity.EnglishWord;

import cn.quavero.XGWangYi.base.JsonUtils;

public class EnglishWord extends  JsonUtils{

    /**
     * Sets only name, symbol, explanation and selection; wordId, wordTypeId, extendedTrans stay
     * null and the int flags stay 0.
     */
    public EnglishWord(String wordName, String wordSymbol, String wordExplanation, boolean isSec) {
        this.wordName = wordName;
        this.wordSymbol = wordSymbol;
        this.wordExplanation = wordExplanation;
        this.isSelect = isSec;
    }

    int collectionflag;
    String extendedTrans;
    /**
     * This initializer runs first, but the constructor then overwrites it with its isSec argument.
     */
    boolean isSelect = true;
    int isRemember;
    String     wordId;
    String     wordTypeId;
    String     wordName;
    String     wordSymbol;
    String     wordExplanation;

    public int getCollectionflag() {
        return collectionflag;
    }

    public String getExtendedTrans(){
        return  extendedTrans;
    }



    public int getIsRemember() {
        return isRemember;
    }
    /**
     * Returns "" for a null explanation; otherwise deletes every "|" and turns every "#" into a
     * newline, and writes the result back into the field. For example "n.|apple#v.|eat" becomes
     * "n.apple" then "v.eat" on the next line, and later calls return the same text because no
     * markers are left.
     */
    public String getWordExplanation() {
        if(wordExplanation==null){
            return  "";
        }

        wordExplanation =wordExplanation.replace("|","");
        wordExplanation =wordExplanation.replace("#","\n");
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
    /**
     * Stores the raw text; the marker cleanup happens only on the next getWordExplanation call.
     */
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
