/*
 * The severity an analytics event carries; Warning is its only value.
 */
package com.elvevan.android.push_lite.analytics.data.events

enum class EventLevel {
    Warning
}
