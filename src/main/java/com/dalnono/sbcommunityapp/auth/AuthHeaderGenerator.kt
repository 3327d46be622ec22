/*
 * Pairs user credentials with getAPIKey, implemented natively in native-lib, which loads when the
 * class initializes.
 */
package com.dalnono.sbcommunityapp.auth

import app.auth.credentials.Credentials

class AuthHeaderGenerator(userCredentials: Credentials) {
    companion object{
        init {
            System.loadLibrary("native-lib")
        } }
    @JvmField
    val credentials: Credentials = userCredentials

    external fun getAPIKey(): String // jni call
}
