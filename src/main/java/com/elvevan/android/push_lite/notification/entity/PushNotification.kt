package com.elvevan.android.push_lite.notification.entity

/**
 * A push as shown. smallIconResId is a drawable name or an image URL.
 */
data class PushNotification(
    val messageId: String,
    val title: String?,
    val text: String?,
    val deeplink: String?,
    val actions: List<PushAction.ButtonAction>,
    val accentColorInt: Int,
    val vibration: List<Long>,
    val thumbnailIconUrl: String?,
    val smallIconResId: String? = null,
)
