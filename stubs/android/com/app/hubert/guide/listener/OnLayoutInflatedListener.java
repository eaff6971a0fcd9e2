// Stand-in for NewbieGuide's OnLayoutInflatedListener (com.app.hubert, not served).
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
