// Stand-in for NewbieGuide's Controller (com.app.hubert, not served): shows the guide's pages one at
// a time as a dimmed overlay over the activity's content (highlighted views are not cut out of it).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
    private final Activity activity;
    private final List<GuidePage> pages;
    private final OnPageChangedListener pageListener;
    private FrameLayout overlay;
    private int current = -1;

    public Controller(Activity activity, List<GuidePage> pages, OnPageChangedListener pageListener) {
        this.activity = activity;
        this.pages = pages;
        this.pageListener = pageListener;
    }

    public void show() {
        showPage(0);
    }

    public void showPage(int index) {
        if (index < 0 || index >= pages.size()) {
            remove();
            return;
        }
        if (overlay == null) {
            overlay = new FrameLayout(activity);
            overlay.setBackgroundColor(Color.argb(0xb3, 0, 0, 0));
            overlay.setClickable(true);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlay.removeAllViews();
        current = index;
        final GuidePage page = pages.get(index);
        View view = LayoutInflater.from(activity).inflate(page.layoutRes, overlay, false);
        overlay.addView(view);
        overlay.setOnClickListener(page.everywhereCancelable ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(current + 1);
            }
        } : null);
        if (page.onLayoutInflatedListener != null) page.onLayoutInflatedListener.onLayoutInflated(view, this);
        if (pageListener != null) pageListener.onPageChanged(index);
    }

    public void remove() {
        if (overlay != null && overlay.getParent() != null) ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        current = -1;
    }
}
