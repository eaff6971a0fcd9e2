// Stand-in for NewbieGuide (com.app.hubert, not served): a guide of pages shown over a fragment's
// activity, once per label unless alwaysShow.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public final class NewbieGuide {
    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }

    public static final class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label = "guide";
        private boolean alwaysShow;
        private OnPageChangedListener pageListener;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder setOnPageChangedListener(OnPageChangedListener listener) {
            this.pageListener = listener;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /** Shows the first page; null when this label was shown before and alwaysShow is off. */
        public Controller show() {
            SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
            if (!alwaysShow && prefs.getBoolean(label, false)) return null;
            prefs.edit().putBoolean(label, true).apply();
            Controller c = new Controller(activity, pages, pageListener);
            c.show();
            return c;
        }
    }
}
