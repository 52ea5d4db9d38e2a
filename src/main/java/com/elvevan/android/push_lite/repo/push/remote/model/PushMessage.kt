/*
 * A message id with optional text that may be null.
 */
package com.elvevan.android.push_lite.repo.push.remote.model

data class PushMessage(val messageId: String, val text: String?)
