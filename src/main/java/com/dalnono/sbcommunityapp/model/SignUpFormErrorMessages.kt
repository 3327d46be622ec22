/*
 * Holds one message per sign-up field, each defaulting to an empty string.
 */
package com.dalnono.sbcommunityapp.model

import androidx.annotation.Keep

@Keep
data class SignUpFormErrorMessages(
    val email: String = "",
    val name: String = "",
    val username: String = "",
    val password: String = "")
