// Stand-in for androidx.appcompat.widget.Toolbar (AndroidX AppCompat, not served here).
// Written from this app's calls: inflated from the layouts, setTitle(CharSequence), and handed to
// AppCompatActivity.setSupportActionBar. The framework's android.widget.Toolbar does the work.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
