/*
 * Holds a message's element list together with a running character count of the elements' base
 * texts, which transient keeps out of Java serialization.
 */
package cn.quavero.gtx.data;

import cn.quavero.gtx.GTXScripElement;

import java.util.ArrayList;
import java.util.List;

public class ScripContent extends BaseData {

	public List<GTXScripElement> textList;
	public transient long totalDataSize = 0;

	public ScripContent() {

		textList = new ArrayList<GTXScripElement>();
	}

	public void addGTXScripElement(GTXScripElement text) {
		textList.add(text);
	}

	/**
	 * Adds onto the current total without resetting it and skips null texts; for texts "ab" and
	 * "cde", one call starting from zero gives 5 and a second call gives 10.
	 */
	public void countTotalDataSize() {
		for (GTXScripElement gtxScripElement : textList) {
			if (gtxScripElement.getBaseText() != null)
				totalDataSize += gtxScripElement.getBaseText().length();
		}

	}

	public List<GTXScripElement> getTextList() {
		return textList;
	}

	/**
	 * Recounts from zero, so the list and every element's base text must be non-null.
	 */
	public void setTextList(List<GTXScripElement> textList) {
		totalDataSize = 0;
		for (int i = 0; i < textList.size(); i++) {
			totalDataSize += textList.get(i).getBaseText().length();
		}
		this.textList = textList;
	}

}
