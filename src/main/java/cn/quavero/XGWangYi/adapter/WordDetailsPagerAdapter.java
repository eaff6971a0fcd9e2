/*
 * Pages through words with one FragmentWordDetails per position, and tracks the fragment currently
 * shown. Each fragment receives only its page index under WordDetailsLearnActivity.POSITION_KEY,
 * not the word itself.
 */
package cn.quavero.XGWangYi.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import cn.quavero.XGWangYi.entity.EnglishWord.EnglishWord;
import cn.quavero.XGWangYi.ui.englishword.FragmentWordDetails;
import cn.quavero.XGWangYi.ui.englishword.WordDetailsLearnActivity;

import java.util.List;

public class WordDetailsPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    /**
     * Held by reference, so the page count follows later changes to this list.
     */
    List<EnglishWord> words;
    public FragmentWordDetails currentDetails;

    public WordDetailsPagerAdapter(androidx.fragment.app.FragmentManager fm, List<EnglishWord> data) {
        super(fm);
        words = data;
    }

    // number of pages
    @Override
    public int getCount() {

        // A null list gives zero pages.
        return words != null ? words.size() : 0;
    }

    // remembers the fragment currently shown
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem always returns a FragmentWordDetails.
        currentDetails = (FragmentWordDetails) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Null until the pager first calls setPrimaryItem.
     */
    public FragmentWordDetails getCurrentDetails() {

        return currentDetails;
    }

    // creates the fragment for a page
    @Override
    public FragmentWordDetails getItem(int position) {
        return newDetailsFragment(position);
    }

    /**
     * Builds a new fragment on every call. Its only argument is the position.
     */
    public FragmentWordDetails newDetailsFragment(int position) {
        FragmentWordDetails f = new FragmentWordDetails();

        Bundle args = new Bundle();
        args.putInt(WordDetailsLearnActivity.POSITION_KEY, position);
        f.setArguments(args);

        return f;
    }
}
