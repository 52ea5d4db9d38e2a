/*
 * Holds a subscriber id and its type. The data class equality on both fields tells stored logins
 * apart.
 */
package com.elvevan.android.push_x.auth

internal data class LoginDataModel(
    val subscriberId: String?,
    val subscriberIdType: SubscriberIdType?
)
