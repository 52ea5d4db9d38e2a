/*
 * Read receipt body: one device address and the ids of messages read.
 */
package com.elvevan.android.push_lite.repo.push.remote.model

data class MessagesReadRequest(val deviceAddress: String, val messageIds: List<String>)
