// Stand-in for the Facebook SDK's LoginButton: no sign-in service here, so a tap asks for the
// player's name and signs in a user whose id is derived from that name.
package com.facebook.login.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        setOnClickListener(v -> askName());
    }

    /**
     * The callback manager is ignored, so success goes straight to this callback.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void askName() {
        EditText name = new EditText(getContext());
        name.setHint("Your name");
        name.setSingleLine();
        new AlertDialog.Builder(getContext())
                .setTitle("Log in with Facebook")
                .setView(name)
                .setPositiveButton("OK", (dialog, which) -> logIn(name.getText().toString().trim()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void logIn(String name) {
        // An empty name or Cancel calls no callback, whereas the Facebook SDK calls onCancel.
        if (name.isEmpty()) {
            return;
        }
        String id = Long.toString(name.hashCode() & 0xffffffffL);
        AccessToken token = new AccessToken();
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, name));
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
    }
}
