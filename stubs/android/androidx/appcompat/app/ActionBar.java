// Stand-in for androidx.appcompat.app.ActionBar (AndroidX AppCompat, not served here).
// Written from this app's calls: getSupportActionBar().setDisplayHomeAsUpEnabled(true).
// Passes the call to the screen's framework action bar (the Toolbar set as action bar).
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the Up arrow; a tap on it reaches AppCompatActivity.onSupportNavigateUp. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
