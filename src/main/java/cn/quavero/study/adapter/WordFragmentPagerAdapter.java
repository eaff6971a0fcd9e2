/*
 * Pages through a word list with one FragmentWordDetails per word, and each fragment is told its
 * index through its arguments under WordDetailsLearnActivity.positionExtra. The page that the
 * pager makes primary is remembered, so callers can reach the fragment on screen.
 */
package cn.quavero.study.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.quavero.study.entity.EnglishWord.EnglishWord;
import cn.quavero.study.ui.englishword.FragmentWordDetails;
import cn.quavero.study.ui.englishword.WordDetailsLearnActivity;

import java.util.List;

public class WordFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    public FragmentWordDetails currentFragment;
    List<EnglishWord> words;

    public WordFragmentPagerAdapter(FragmentManager fm, List<EnglishWord> words) {
        super(fm);
        this.words = words;
    }


    public FragmentWordDetails getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so the page count follows changes made to it once the
        // pager is notified of them.
        return words.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = ((FragmentWordDetails)object);
        super.setPrimaryItem(container, position, object);
    }

    public FragmentWordDetails createFragment(int position) {
        // A new fragment is built on each call; FragmentPagerAdapter asks for one only when its
        // manager holds no fragment for that position.
        FragmentWordDetails fragment = new FragmentWordDetails();
        Bundle args = new Bundle();
        // Our object is just an integer :-P
        args.putInt(WordDetailsLearnActivity.positionExtra, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FragmentWordDetails getItem(int position) {
        return createFragment(position);
    }

}
