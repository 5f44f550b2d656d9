package ahihi.studiogamevn.Hanller;

import android.widget.Button;
import android.widget.TextView;

/**
 * An answer slot and the letter button whose letter it holds; isconnect is true while filled.
 */
public class TextViewAndButton {
    public TextView textview;
    public Button button;
    public boolean isconnect = false;
}
