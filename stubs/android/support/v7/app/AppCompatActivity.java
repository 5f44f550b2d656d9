// Stand-in for the support library's AppCompatActivity: a platform Activity whose action bar is
// the one the theme supplies.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
