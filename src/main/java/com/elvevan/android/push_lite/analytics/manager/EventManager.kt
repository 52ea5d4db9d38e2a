/*
 * Converts an ExceptionEvent into an EventDto, attaches the current device info, and posts both to
 * the server's accept-event call on a background IO scope. The configuration and PushApi come as
 * Providers and are resolved only inside each launched send.
 */
package com.elvevan.android.push_lite.analytics.manager

import android.content.Context
import com.elvevan.android.push_lite.analytics.data.events.ExceptionEvent
import com.elvevan.android.push_lite.analytics.dto.AcceptEventRequest
import com.elvevan.android.push_lite.analytics.dto.event.EventDto
import com.elvevan.android.push_lite.logger.Logger
import com.elvevan.android.push_lite.repo.config.Configuration
import com.elvevan.android.push_lite.repo.push.arch.Result
import com.elvevan.android.push_lite.repo.push.local.PreferenceStore
import com.elvevan.android.push_lite.repo.push.remote.api.PushApi
import com.elvevan.android.push_lite.repo.push.remote.model.common.dto.buildPushDeviceInfo
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Reports handled exceptions to the server, in the background. Its own failures are only logged.
 */
class EventManager(
    private val context: Context,
    private val preferenceStore: PreferenceStore,
    private val configuration: Provider<Configuration>,
    private val pushApi: Provider<PushApi>,
) {
    /**
     * SupervisorJob keeps one failed send from cancelling later ones.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun transferExceptionEvent(event: ExceptionEvent) {
        ioScope.launch {
            try {
                // A missing push token is sent as an empty string, so events can be reported
                // before the device has a token.
                val deviceInfo = buildPushDeviceInfo(
                    context,
                    configuration.get().appPackagePostfix,
                    preferenceStore.getPushToken().orEmpty(),
                    preferenceStore.getDeviceUuid(),
                    preferenceStore.getInstallationUid(),
                    configuration.get().ednaAppId.orEmpty(),
                )
                val result = pushApi.get().acceptEvent(AcceptEventRequest(EventDto(event), deviceInfo))
                // A rejection by the server is logged here; the catch below logs failures that
                // occur while building or sending the request.
                if (result is Result.Fail) {
                    Logger.e(result.cause, "Event was not accepted")
                }
            } catch (e: Exception) {
                Logger.e(e, "Event was not sent")
            }
        }
    }
}
