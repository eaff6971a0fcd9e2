// Stand-in for Android-PickerView's TimePickerView (com.bigkoo, not served): a bottom dialog with
// the custom layout, whose LinearLayout "timepicker" gets one WheelView per field switched on by
// setType (year, month, day, hour, minute, second) within the date range; returnData() hands the
// chosen date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder b;
    private final Dialog dialog;
    private final View root;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] base = new int[6];

    public TimePickerView(TimePickerBuilder b) {
        this.b = b;
        dialog = new Dialog(b.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = LayoutInflater.from(b.context).inflate(b.layoutRes, null);
        Calendar now = b.date != null ? b.date : Calendar.getInstance();
        int id = b.context.getResources().getIdentifier("timepicker", "id", b.context.getPackageName());
        View box = id == 0 ? null : root.findViewById(id);
        if (box instanceof LinearLayout) {
            for (int i = 0; i < 6; i++) {
                if (!b.type[i]) continue;
                final int lo = low(i), hi = high(i);
                base[i] = lo;
                WheelView w = new WheelView(b.context);
                w.setTextSize(b.textSize);
                w.setItemsVisibleCount(b.itemVisibleCount);
                w.setCyclic(b.cyclic);
                final String label = b.labels[i];
                final int shown = i == 1 ? 1 : 0;
                w.setAdapter(new WheelAdapter<String>() {
                    public int getItemsCount() { return hi - lo + 1; }

                    public String getItem(int index) { return (lo + index + shown) + label; }

                    public int indexOf(String o) { return -1; }
                });
                w.setCurrentItem(now.get(FIELDS[i]) - lo);
                wheels[i] = w;
                ((LinearLayout) box).addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        if (b.customListener != null) b.customListener.customLayout(root);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int low(int i) {
        return i == 0 ? (b.start != null ? b.start.get(Calendar.YEAR) : 1900) : i == 2 ? 1 : 0;
    }

    private int high(int i) {
        switch (i) {
            case 0: return b.end != null ? b.end.get(Calendar.YEAR) : 2100;
            case 1: return 11;
            case 2: return 31;
            case 3: return 23;
            default: return 59;
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The chosen date (fields without a wheel keep the initial date's value) to the listener. */
    public void returnData() {
        Calendar c = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            int v = base[i] + wheels[i].getCurrentItem();
            if (i == 2) v = Math.min(v, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            c.set(FIELDS[i], v);
        }
        if (b.listener != null) b.listener.onTimeSelect(c.getTime(), root);
    }
}
