/*
 * Flattens an ExceptionEvent into one data class, together with its exception type, value, stack
 * trace and mechanism. EventManager sends it as the event part of an accept-event request.
 */
package com.elvevan.android.push_lite.analytics.dto.event

import com.elvevan.android.push_lite.analytics.data.events.EventEnvironment
import com.elvevan.android.push_lite.analytics.data.events.EventLevel
import com.elvevan.android.push_lite.analytics.data.events.ExceptionEvent
import com.elvevan.android.push_lite.analytics.data.events.Mechanism
import com.elvevan.android.push_lite.analytics.data.events.User

/**
 * The JSON form of an ExceptionEvent.
 */
data class EventDto(
    val eventId: String,
    val timestamp: Long,
    val platform: String,
    val logger: String,
    val serverName: String,
    val user: User?,
    val environment: EventEnvironment,
    val sdk: String,
    val sdkVersion: String,
    val level: EventLevel,
    val tags: Map<String, String>,
    val extra: Map<String, String>,
    val type: String,
    val value: String,
    val stackTrace: String,
    val mechanism: Mechanism?,
) {
    /**
     * Copies the event's fields in declaration order; tags and extra become read-only Map types,
     * and a null mechanism stays null.
     */
    constructor(event: ExceptionEvent) : this(
        event.eventId, event.timestamp, event.platform, event.logger, event.serverName, event.user,
        event.environment, event.sdk, event.sdkVersion, event.level, event.tags, event.extra,
        event.type, event.value, event.stackTrace, event.mechanism,
    )
}
