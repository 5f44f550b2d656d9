// Stand-in for the Facebook SDK's ProfilePictureView: no pictures here, so a set id shows a plain
// blue square and no id shows nothing.
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {
    public ProfilePictureView(Context context) {
        super(context);
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfileId(String profileId) {
        setBackgroundColor(profileId == null || profileId.isEmpty() ? Color.TRANSPARENT : 0xFF3B5998);
    }
}
