/*
 * Holds the fields shared by analytics events and defines equality over all twelve of them, so
 * events with equal fields compare equal and hash alike.
 */
package com.elvevan.android.push_lite.analytics.data.events

/**
 * The fields every analytics event carries.
 */
open class AnalyticsEvent(
    val eventId: String,
    val timestamp: Long,
    val platform: String,
    open val logger: String,
    val serverName: String,
    val user: User?,
    val environment: EventEnvironment,
    val sdk: String,
    val sdkVersion: String,
    val level: EventLevel,
    val tags: MutableMap<String, String>,
    val extra: MutableMap<String, String>,
) {
    /**
     * The hash uses the same fields as equals, combined with 31 in declaration order, and a null
     * user adds 0. Changing the mutable tags or extra maps changes the hash.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + platform.hashCode()
        result = 31 * result + logger.hashCode()
        result = 31 * result + serverName.hashCode()
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + environment.hashCode()
        result = 31 * result + sdk.hashCode()
        result = 31 * result + sdkVersion.hashCode()
        result = 31 * result + level.hashCode()
        result = 31 * result + tags.hashCode()
        result = 31 * result + extra.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because runtime classes are compared, a subclass instance never equals a base-class
        // instance, even when every field matches.
        if (javaClass != other?.javaClass) return false

        other as AnalyticsEvent

        return eventId == other.eventId && timestamp == other.timestamp && platform == other.platform &&
            logger == other.logger && serverName == other.serverName && user == other.user &&
            environment == other.environment && sdk == other.sdk && sdkVersion == other.sdkVersion &&
            level == other.level && tags == other.tags && extra == other.extra
    }
}
