/*
 * Identifies the user of an analytics event by an id alone.
 */
package com.elvevan.android.push_lite.analytics.data.events

data class User(val id: String)
