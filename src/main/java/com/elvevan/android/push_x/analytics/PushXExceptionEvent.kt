/*
 * Marks exception events from this module with the fixed logger name "logger.push_x" and leaves
 * the rest to the base exception event.
 */
package com.elvevan.android.push_x.analytics

import com.elvevan.android.push_lite.analytics.data.events.ExceptionEvent

class PushXExceptionEvent constructor(
    exception: Exception
) : ExceptionEvent(exception) {
    override val logger: String = "logger.push_x"
}
