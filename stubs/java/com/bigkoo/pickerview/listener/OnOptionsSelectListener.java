// Stand-in for Android-PickerView's OnOptionsSelectListener (com.contrarywind:Android-PickerView, package com.bigkoo.pickerview.listener).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Hears the chosen indexes when the picker returns its data. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
