// Stand-in for Android-PickerView's CustomListener (com.contrarywind:Android-PickerView, package com.bigkoo.pickerview.listener).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the picker's custom layout once inflated, to bind its own views. */
public interface CustomListener {
    void customLayout(View v);
}
