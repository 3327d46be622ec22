// Part of the Google Sign-In stand-in (see GoogleSignIn): a signed-in Google account.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    /** The stand-in's token names the account's e-mail; the community stand-in server reads it. */
    public String getIdToken() {
        return email;
    }
}
