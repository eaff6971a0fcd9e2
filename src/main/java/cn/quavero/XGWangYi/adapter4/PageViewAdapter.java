/*
 * Pages through a fixed list of ready-made views. The pager adds the view for a position when it
 * is instantiated and removes that same view when destroyed, and the view itself serves as the
 * page key, matched by identity.
 */
package cn.quavero.XGWangYi.adapter4;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PageViewAdapter extends PagerAdapter {

    private List<View> views;

    public PageViewAdapter(List<View> views){
        this.views = views;
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
