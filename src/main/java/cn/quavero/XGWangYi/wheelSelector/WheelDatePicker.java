package cn.quavero.XGWangYi.wheelSelector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import cn.quavero.XGWangYi.R;

/**
 * A date picker dialog with wheels for year, month and day. The picked date is handed to the
 * listener when the user confirms; the dialog stays open when the listener returns true.
 */
public class WheelDatePicker extends Dialog {

    /** Picker types: year only, year and month, year, month and day. */
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_YEAR_MONTH = 1;
    public static final int TYPE_DATE = 2;

    public interface OnDateSelectListener {
        /** Returns true to keep the picker open. */
        boolean onDateSelect(View v, Date date);
    }

    private final DatePicker datePicker;
    private int pickerType = TYPE_DATE;
    private boolean startMode = true;
    private OnDateSelectListener listener;

    public WheelDatePicker(Context context) {
        super(context);
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        TextView confirm = new TextView(context);
        confirm.setText(R.string.sure);
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(0, 24, 0, 24);
        confirm.setOnClickListener(v -> {
            if (listener == null || !listener.onDateSelect(v, getSelectedDate())) {
                dismiss();
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(confirm);
        setContentView(content);
    }

    public void setPickerType(int type) {
        pickerType = type;
    }

    /** Start mode gives the first moment of the picked period, otherwise its last moment. */
    public void setStartMode(boolean startMode) {
        this.startMode = startMode;
    }

    public void setSelectedDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    /** The picked date, cut to the picker's type: a year or a month starts (or ends) its period. */
    public Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        int month = pickerType == TYPE_YEAR ? (startMode ? 0 : 11) : datePicker.getMonth();
        c.set(datePicker.getYear(), month, 1);
        int day = pickerType == TYPE_DATE ? datePicker.getDayOfMonth()
                : startMode ? 1 : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, day);
        if (!startMode) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MILLISECOND, -1);
        }
        return c.getTime();
    }
}
