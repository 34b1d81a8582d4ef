// Stand-in for com.google.android.material.tabs.TabItem (Material Components, not served here).
// Declared inside a TabLayout in the layouts (android:text is the tab's label) and found with
// findViewById (TotalTab, Words). Here it stays in the TabLayout as the tab's own view: a
// centred label that selects its tab when tapped.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TabItem extends TextView {
    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
    }
}
