// Stand-in for Google Play services' GoogleSignInApi (a sign-in service that cannot run here). The sign-in
// intent opens nothing; it carries the account a test handed to setNextAccount, and the result read back from
// it is successful only when it carries one. Tests deliver the sign-in intent itself as the activity result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_ID = "googleSignInAccount.id";
    private static final String EXTRA_EMAIL = "googleSignInAccount.email";
    private static final String EXTRA_GIVEN_NAME = "googleSignInAccount.givenName";
    private static final String EXTRA_FAMILY_NAME = "googleSignInAccount.familyName";
    private static final String EXTRA_PHOTO_URL = "googleSignInAccount.photoUrl";

    private static GoogleSignInAccount nextAccount;

    public GoogleSignInApi() {
    }

    /**
     * Test seam (stand-in only): the account the user picks in the next sign-in; null = none picked.
     */
    public static synchronized void setNextAccount(GoogleSignInAccount account) {
        nextAccount = account;
    }

    /**
     * The returned intent carries the account set by setNextAccount (used up here), if any.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        GoogleSignInAccount account;
        synchronized (GoogleSignInApi.class) {
            account = nextAccount;
            nextAccount = null;
        }
        if (account != null) {
            intent.putExtra(EXTRA_ID, account.getId());
            intent.putExtra(EXTRA_EMAIL, account.getEmail());
            intent.putExtra(EXTRA_GIVEN_NAME, account.getGivenName());
            intent.putExtra(EXTRA_FAMILY_NAME, account.getFamilyName());
            if (account.getPhotoUrl() != null) {
                intent.putExtra(EXTRA_PHOTO_URL, account.getPhotoUrl().toString());
            }
        }
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ID)) {
            return new GoogleSignInResult(null);
        }
        String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_GIVEN_NAME),
                data.getStringExtra(EXTRA_FAMILY_NAME), photoUrl == null ? null : Uri.parse(photoUrl)));
    }

    /**
     * No account is remembered between sign-ins here, so signing out only reports success.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status());
    }
}
