// Stand-in for Google Sign-In. No Google account service is here, so no sign-in succeeds: the
// result of a sign-in intent is a task failed with ApiException, unless a test has set the
// account to answer with setSignedInAccountForTesting.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static volatile GoogleSignInAccount accountForTesting;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = accountForTesting;
        if (account == null) {
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "No Google account service")));
        }
        return Tasks.forResult(account);
    }

    /** For tests only: the account later sign-in results answer with (null: none). */
    public static void setSignedInAccountForTesting(GoogleSignInAccount account) {
        accountForTesting = account;
    }
}
