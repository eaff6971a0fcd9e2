/*
 * Orders TransLanguageData entries by the pinyin spelling of their language names, compared
 * without regard to case.
 */
package cn.quavero.XGWangYi.entity.Translate;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.Comparator;

public class ComparatorLanguage implements Comparator{
	public int compare(Object o1, Object o2) {
        TransLanguageData language1 = (TransLanguageData) o1;
        TransLanguageData language2 = (TransLanguageData) o2;
		String pinyin1 = Pinyin.toPinyin(language1.getLanguage(),"");
		String pinyin2 = Pinyin.toPinyin(language2.getLanguage(),"");
		// Lowercasing both strings lets pinyin and Latin names sort together, e.g. deyu before
		// english.
		return pinyin1.toLowerCase().compareTo(pinyin2.toLowerCase());
	}
}
