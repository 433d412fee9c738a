// Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker): a year/month/day wheel dialog (the
// platform's spinner-style DatePickerDialog) limited to a date range; wheel moves reach the OnWheelListener and
// the confirmed date (month and day as two digits) reaches the OnYearMonthDayPickListener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    private final Activity mActivity;
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private final Calendar mSelected = Calendar.getInstance();
    private boolean mCanceledOnTouchOutside;
    private int mTopPadding;
    private CharSequence mTitle;
    private OnYearMonthDayPickListener mPickListener;
    private OnWheelListener mWheelListener;
    private DatePickerDialog mDialog;

    public DatePicker(Activity activity) {
        mActivity = activity;
        mEnd.add(Calendar.YEAR, 50);
    }

    public void setCanceledOnTouchOutside(boolean canceled) {
        mCanceledOnTouchOutside = canceled;
    }

    /** Wheels share the width equally: the platform picker already lays them out so. */
    public void setUseWeight(boolean useWeight) {
    }

    public void setTopPadding(int topPadding) {
        mTopPadding = topPadding;
    }

    /** Month is 1-based. */
    public void setRangeStart(int year, int month, int day) {
        set(mStart, year, month, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        set(mEnd, year, month, day);
    }

    /** An out-of-range day rolls over into the next month; dates outside the range are moved into it. */
    public void setSelectedItem(int year, int month, int day) {
        set(mSelected, year, month, day);
    }

    /** The platform picker keeps month and day while the year changes (no reset). */
    public void setResetWhileWheel(boolean resetWhileWheel) {
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        mPickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        mWheelListener = listener;
    }

    public void setTitleText(CharSequence title) {
        mTitle = title;
        if (mDialog != null) {
            mDialog.setTitle(title);
        }
    }

    public String getSelectedYear() {
        return String.valueOf(mSelected.get(Calendar.YEAR));
    }

    public String getSelectedMonth() {
        return two(mSelected.get(Calendar.MONTH) + 1);
    }

    public String getSelectedDay() {
        return two(mSelected.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        if (mSelected.before(mStart)) {
            mSelected.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mSelected.after(mEnd)) {
            mSelected.setTimeInMillis(mEnd.getTimeInMillis());
        }
        mDialog = new DatePickerDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                if (mPickListener != null) {
                    mPickListener.onDatePicked(String.valueOf(year), two(month + 1), two(day));
                }
            }
        }, mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH), mSelected.get(Calendar.DAY_OF_MONTH));
        android.widget.DatePicker picker = mDialog.getDatePicker();
        picker.setCalendarViewShown(false);
        picker.setMinDate(mStart.getTimeInMillis());
        picker.setMaxDate(mEnd.getTimeInMillis());
        picker.setPadding(picker.getPaddingLeft(), mTopPadding, picker.getPaddingRight(), picker.getPaddingBottom());
        picker.init(mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH), mSelected.get(Calendar.DAY_OF_MONTH),
                new android.widget.DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(android.widget.DatePicker view, int year, int month, int day) {
                        wheeled(year, month + 1, day);
                    }
                });
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        if (mTitle != null) {
            mDialog.setTitle(mTitle);
        }
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        mDialog.show();
    }

    /** Tells the wheel listener which wheel moved, with the index of the new item within that wheel. */
    private void wheeled(int year, int month, int day) {
        int oldYear = mSelected.get(Calendar.YEAR);
        int oldMonth = mSelected.get(Calendar.MONTH) + 1;
        int oldDay = mSelected.get(Calendar.DAY_OF_MONTH);
        set(mSelected, year, month, day);
        if (mWheelListener == null) {
            return;
        }
        int startYear = mStart.get(Calendar.YEAR);
        int startMonth = mStart.get(Calendar.MONTH) + 1;
        int firstMonth = year == startYear ? startMonth : 1;
        int firstDay = year == startYear && month == startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1;
        if (year != oldYear) {
            mWheelListener.onYearWheeled(year - startYear, String.valueOf(year));
        }
        if (month != oldMonth) {
            mWheelListener.onMonthWheeled(month - firstMonth, two(month));
        }
        if (day != oldDay) {
            mWheelListener.onDayWheeled(day - firstDay, two(day));
        }
    }

    private static void set(Calendar calendar, int year, int month, int day) {
        calendar.clear();
        calendar.set(year, month - 1, day);
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
