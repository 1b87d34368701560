// Replacement for Android-PickerView (not served for the support library): a dialog with a
// DatePicker and a 24-hour TimePicker; 确定 clamps the chosen time into the range and reports it.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar start, Calendar end) {
        mContext = context;
        mListener = listener;
        mStart = start;
        mEnd = end;
    }

    /**
     * Unlike the library's wheel picker, this shows stock DatePicker and TimePicker widgets, so
     * seconds are never chosen: clear() zeroes them and the reported time always ends in :00.
     */
    public void show() {
        final LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(mContext);
        final TimePicker timePicker = new TimePicker(mContext);
        timePicker.setIs24HourView(true);
        datePicker.setMinDate(mStart.getTimeInMillis());
        datePicker.setMaxDate(mEnd.getTimeInMillis());
        Calendar initial = clamp(Calendar.getInstance());
        datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);

        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        mListener.onTimeSelect(clamp(chosen).getTime(), layout);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private Calendar clamp(Calendar c) {
        if (c.after(mEnd)) {
            c.setTimeInMillis(mEnd.getTimeInMillis());
        }
        if (c.before(mStart)) {
            c.setTimeInMillis(mStart.getTimeInMillis());
        }
        return c;
    }
}
