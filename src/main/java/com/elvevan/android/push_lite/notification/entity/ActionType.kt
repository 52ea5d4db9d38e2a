/*
 * The two kinds of tap a push offers: a button, or a deep link.
 */
package com.elvevan.android.push_lite.notification.entity

enum class ActionType {
    Button, DeepLink
}
