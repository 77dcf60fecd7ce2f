/*
 * Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview, Bigkoo/contrarywind), which no
 * Maven repository serves. Told the picked date when the user confirms a TimePickerView.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /** v is the view the picker was shown for (show(View)). */
    void onTimeSelect(Date date, View v);
}
