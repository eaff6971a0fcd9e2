/*
 * Wraps one Youdao SDK Translate result together with its creation time, and turns the result's
 * string lists into display text. getQuery, translates, means, wordMeans and webMeans all read the
 * wrapped Translate, so each throws NullPointerException if it was constructed or set to null. A
 * null list inside the result gives an empty string rather than an error.
 */
package cn.quavero.XGWangYi.entity.Translate;

import com.youdao.sdk.ydtranslate.Translate;
import com.youdao.sdk.ydtranslate.WebExplain;

import java.io.Serializable;
import java.util.List;

public class TranslateData implements Serializable {
    private Long createTime;
    private Translate translate;

    public TranslateData(Long createTime, Translate translate) {
        this.createTime = createTime;
        this.translate = translate;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Translate getTranslate() {
        return translate;
    }

    public void setTranslate(Translate translate) {
        this.translate = translate;
    }

    public String getQuery() {
        return translate.getQuery();
    }

    /**
     * Each translation is followed by a newline, including the last one; for example,
     * ["hi","hello"] gives "hi\nhello\n".
     */
    public String translates() {
        return listStr(translate.getTranslations());
    }

    public String means() {
        return listStr(translate.getExplains());
    }

    /**
     * Writes "key:\n" and then that key's meanings for each entry; a newline separates entries,
     * but none follows the last one.
     */
    public String wordMeans() {
        StringBuilder sb = new StringBuilder();
        List<WebExplain> wes = translate.getWebExplains();
        if(wes != null) {
            for(int i = 0;i<wes.size();i++){
                WebExplain we = wes.get(i);
                if(i==wes.size()-1){
                    sb.append(we.getKey()).append(":\n");
                    sb.append(listStr2(we.getMeans()));
                }else{
                    sb.append(we.getKey()).append(":\n");
                    sb.append(listStr2(we.getMeans())).append("\n");
                }
            }
        }
        return sb.toString();
    }
    /**
     * Unlike wordMeans, the key and its meanings share one line, and every entry, including the
     * last, ends with a blank line.
     */
    public String webMeans() {
        StringBuilder sb = new StringBuilder();
        List<WebExplain> wes = translate.getWebExplains();
        if(wes!=null){
            for(WebExplain we :wes){
                sb.append(we.getKey()).append(":");
                sb.append(listStr2(we.getMeans())).append("\n\n");
            }
        }
        return sb.toString();
    }
    /**
     * Each item is followed by "; ", so ["a","b"] gives "a; b; " and the trailing separator stays.
     */
    private String listStr2(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if(list!=null){
            for(String s:list){
                sb.append(s).append("; ");
            }
        }
        return sb.toString();
    }

    private String listStr(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if(list!=null){
            for(String s:list){
                sb.append(s).append("\n");
            }
        }
        return sb.toString();
    }

}
