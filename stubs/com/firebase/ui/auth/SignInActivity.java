// Stand-in for FirebaseUI's sign-in screens: a plain activity that signs in the first seeded user
// (standin.AuthStore), shows who and through which offered providers, and finishes with RESULT_OK;
// with no seeded user it finishes with RESULT_CANCELED. No real accounts.
package com.firebase.ui.auth;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;

import standin.AuthStore;

public class SignInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUser user = AuthStore.signIn();
        ArrayList<String> providers = getIntent().getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
        TextView text = new TextView(this);
        text.setText((user == null ? "No user to sign in" : "Signed in as " + user.getDisplayName())
                + (providers == null ? "" : " (offered: " + String.join(", ", providers) + ")"));
        setContentView(text);
        setResult(user == null ? RESULT_CANCELED : RESULT_OK);
        finish();
    }
}
