// Stand-in for Google Sign-In's account: b() (a shortened name) is the account's id. Only a test
// makes one (see GoogleSignIn.setSignedInAccountForTesting).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    public GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String b() {
        return id;
    }
}
