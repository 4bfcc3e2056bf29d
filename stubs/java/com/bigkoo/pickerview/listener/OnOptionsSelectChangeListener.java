// Stand-in for Android-PickerView's OnOptionsSelectChangeListener (com.contrarywind:Android-PickerView, package com.bigkoo.pickerview.listener).
package com.bigkoo.pickerview.listener;

/** Hears every index change the user makes on the wheels. */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
