// Stand-in for AndroidPicker's SinglePicker (cn.qqtheme.framework.picker): a one-wheel dialog over a list (items
// shown by toString()); the confirmed item and its index reach the OnItemPickListener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.List;

public class SinglePicker<T> {
    private final Activity mActivity;
    private final List<T> mItems;
    private boolean mCanceledOnTouchOutside;
    private int mSelectedIndex;
    private boolean mCycleDisable;
    private OnItemPickListener<T> mListener;

    public SinglePicker(Activity activity, List<T> items) {
        mActivity = activity;
        mItems = items;
    }

    public void setCanceledOnTouchOutside(boolean canceled) {
        mCanceledOnTouchOutside = canceled;
    }

    /** An index outside the list selects the first item. */
    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public void setCycleDisable(boolean cycleDisable) {
        mCycleDisable = cycleDisable;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        mListener = listener;
    }

    public void show() {
        final NumberPicker wheel = new NumberPicker(mActivity);
        if (!mItems.isEmpty()) {
            String[] names = new String[mItems.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = String.valueOf(mItems.get(i));
            }
            wheel.setMinValue(0);
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setValue(mSelectedIndex >= 0 && mSelectedIndex < names.length ? mSelectedIndex : 0);
        }
        wheel.setWrapSelectorWheel(!mCycleDisable);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setView(wheel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (mListener != null && !mItems.isEmpty()) {
                            int index = wheel.getValue();
                            mListener.onItemPicked(index, mItems.get(index));
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.show();
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
