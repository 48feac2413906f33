// Stand-in for FirebaseUI's AuthUI: builds the intent that opens the stand-in sign-in activity
// (SignInActivity) with the chosen providers.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {
    /** Intent extra: the ids of the providers offered, in order. */
    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.PROVIDERS";

    private final Context context;

    private AuthUI(Context context) {
        this.context = context;
    }

    /**
     * Gives a new AuthUI on each call, where FirebaseUI keeps one instance per FirebaseApp.
     */
    public static AuthUI getInstance() {
        return new AuthUI(FirebaseApp.getInstance().getApplicationContext());
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public final class SignInIntentBuilder {
        private final ArrayList<String> providerIds = new ArrayList<>();

        private SignInIntentBuilder() {
        }

        /**
         * Duplicate providers are kept here; FirebaseUI's builder throws when a provider is set
         * twice.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providerIds.clear();
            for (IdpConfig config : idpConfigs) {
                providerIds.add(config.providerId);
            }
            return this;
        }

        public Intent build() {
            return new Intent(context, SignInActivity.class).putStringArrayListExtra(EXTRA_PROVIDERS, providerIds);
        }
    }

    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static final class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static final class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig("phone");
            }
        }
    }
}
