// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry
// serves: year, month and day wheels (Type.YEAR_MONTH_DAY) over the years of setRange; 确定 calls
// the listener with the chosen day at 00:00.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {YEAR_MONTH_DAY}

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private int startYear = 1900;
    private int endYear = 2100;
    private boolean cyclic;
    private final Calendar time = Calendar.getInstance();
    private NumberPicker year, month, day;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        super(context);
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setTime(Date date) {
        time.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        year = newWheel();
        month = newWheel();
        day = newWheel();
        NumberPicker.OnValueChangeListener refreshDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays(day.getValue());
            }
        };
        year.setOnValueChangedListener(refreshDays);
        month.setOnValueChangedListener(refreshDays);
        row.addView(year);
        row.addView(month);
        row.addView(day);
    }

    @Override
    protected void beforeShow() {
        int y = Math.max(startYear, Math.min(endYear, time.get(Calendar.YEAR)));
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        year.setValue(y);
        year.setWrapSelectorWheel(cyclic);
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(time.get(Calendar.MONTH) + 1);
        month.setWrapSelectorWheel(cyclic);
        fillDays(time.get(Calendar.DAY_OF_MONTH));
    }

    /** Gives the day wheel the days of the chosen month, keeping dayOfMonth where it still exists. */
    private void fillDays(int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setMinValue(1);
        day.setMaxValue(days);
        day.setValue(Math.min(dayOfMonth, days));
        day.setWrapSelectorWheel(cyclic);
    }

    @Override
    protected void onSubmit() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        time.setTime(c.getTime());
        if (listener != null) {
            listener.onTimeSelect(c.getTime());
        }
    }
}
