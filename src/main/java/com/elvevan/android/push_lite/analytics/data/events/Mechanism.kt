package com.elvevan.android.push_lite.analytics.data.events

/**
 * How an exception was caught, and where.
 */
data class Mechanism(
    val handled: Boolean,
    val type: String,
    val description: String? = null,
    val synthetic: Boolean = false,
    val data: Map<String, String>? = null,
    val meta: Map<String, String>? = null,
)
