/*
 * Starts a Google sign-in that asks for an ID token and email, and always begins fresh.
 * checkLastAccount launches the sign-in screen directly, or, when an account is already
 * remembered, first revokes access, then signs out, then launches it. Each step runs in the
 * previous task's completion listener, so the chain goes on whether that task succeeded or failed.
 * The result comes back to the hosting Activity's onActivityResult, not to this class.
 */
package com.zennorel.lemapay.util

import android.app.Activity
import com.zennorel.lemapay.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class GoogleLoginUtils(private val context: Activity) {

    /**
     * The ID token is requested for the client id held in default_web_client_id.
     */
    private val mGoogleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(context, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .build())

    private var account: GoogleSignInAccount? = null

    companion object {
        /**
         * The hosting Activity receives the sign-in result in onActivityResult under this request
         * code.
         */
        const val RC_SIGN_IN = 20012
    }

    fun checkLastAccount() {
        account = GoogleSignIn.getLastSignedInAccount(context)
        if (account != null) {
            revokeAccess()
        } else {
            startSignInIntent()
        }
    }

    private fun startSignInIntent() {
        val signInIntent = mGoogleSignInClient.signInIntent
        context.startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    private fun signOut() {
        mGoogleSignInClient.signOut().addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                startSignInIntent()
            }
        })
    }

    private fun revokeAccess() {
        mGoogleSignInClient.revokeAccess()?.addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                signOut()
            }
        })
    }

    /**
     * True only when the status is ConnectionResult.SUCCESS; any other status gives false.
     */
    fun isPlayServicesAvailable(): Boolean {
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        if (status != ConnectionResult.SUCCESS) return false
        return true
    }
}
