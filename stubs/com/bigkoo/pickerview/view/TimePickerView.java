// Replacement for Android-PickerView (not served for the support library): a dialog with a
// DatePicker and a 24-hour TimePicker; 确定 clamps the chosen time into the range and reports it.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final boolean[] mType;
    private AlertDialog mDialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar start, Calendar end, boolean[] type) {
        mContext = context;
        mListener = listener;
        mStart = start;
        mEnd = end;
        mType = type;
    }

    public void show() {
        final LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(mContext);
        final TimePicker timePicker = new TimePicker(mContext);
        timePicker.setIs24HourView(true);

        if (mStart != null) {
            datePicker.setMinDate(mStart.getTimeInMillis());
        }
        if (mEnd != null && (mStart == null || !mEnd.before(mStart))) {
            datePicker.setMaxDate(mEnd.getTimeInMillis());
        }
        Calendar initial = clamp(Calendar.getInstance());
        datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));

        boolean pickDate = picks(0) || picks(1) || picks(2);
        boolean pickTime = picks(3) || picks(4);
        datePicker.setVisibility(pickDate ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(pickTime ? View.VISIBLE : View.GONE);
        layout.addView(datePicker);
        layout.addView(timePicker);

        mDialog = new AlertDialog.Builder(mContext)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (timePicker.getVisibility() == View.VISIBLE) {
                            chosen.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            chosen.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        Date date = clamp(chosen).getTime();
                        if (mListener != null) {
                            mListener.onTimeSelect(date, layout);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private boolean picks(int field) {
        return mType == null || (field < mType.length && mType[field]);
    }

    private Calendar clamp(Calendar c) {
        if (mEnd != null && c.after(mEnd)) {
            c.setTimeInMillis(mEnd.getTimeInMillis());
        }
        if (mStart != null && c.before(mStart)) {
            c.setTimeInMillis(mStart.getTimeInMillis());
        }
        return c;
    }
}
