// Stand-in for Google Sign-In, a sign-in service that cannot be had here. Google's account picker
// does not exist on this machine: the result of the sign-in intent names the chosen account's
// e-mail in the extra "email" (a test's own call gives it); without it, the sign-in was cancelled.
// The last account signed in is kept while the process lives.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final int SIGN_IN_CANCELLED = 12501;
    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    /**
     * context and options are ignored here; every client is alike, while the real client asks for
     * what the options request.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        lastSignedIn = new GoogleSignInAccount(email);
        return new Task<>(lastSignedIn, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }
}
