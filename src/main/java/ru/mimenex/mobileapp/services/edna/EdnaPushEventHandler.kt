/*
 * Customizes the push library's event handler. A changed device address is passed to the base
 * class, saved through EdnaStoreService and announced to React Native through EdnaAddressEvent.
 * Each incoming notification is restyled before the base class handles it.
 */
package ru.mimenex.mobileapp.services.edna

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import com.elvevan.android.push_lite.notification.entity.PushNotification
import com.elvevan.android.push_x.notification.event.PushXEventHandler
import com.facebook.react.ReactInstanceManager
import ru.mimenex.mobileapp.R

class EdnaPushEventHandler(
    private val context: Context,
    private val reactInstanceManager: ReactInstanceManager?
) : PushXEventHandler(context) {

    override fun onDeviceAddressChanged(newDeviceAddress: String, deviceUid: String) {
        Log.i("EDNA_T","onDeviceAddressChanged newDeviceAddress: $newDeviceAddress: deviceUid: $deviceUid")

        // The name is the manufacturer and model joined by one space; the package value is a fixed
        // string stored and sent unchanged.
        val DEVICE_NAME = "${Build.MANUFACTURER} ${Build.MODEL}"
        val APP_PACKAGE = "ru.mimenex.mobileapp_EDNA_APP_ID"
        super.onDeviceAddressChanged(newDeviceAddress, deviceUid)

        EdnaStoreService(context)
            .setDeviceInfo(newDeviceAddress, deviceUid, DEVICE_NAME, APP_PACKAGE)
        EdnaAddressEvent.handle(
                newDeviceAddress,
                deviceUid,
                DEVICE_NAME,
                APP_PACKAGE,
                reactInstanceManager
            )

    }

    override fun onNewPushMessage(message: PushNotification) {
        Log.d("EDNA_T","onNewPushMessage: $message")
        // The thumbnail URL goes into smallIconResId when present, otherwise the name
        // "icon_edna_push"; the accent color comes from the iconColor resource.
        val processedMessage = message.copy(
            smallIconResId = message.thumbnailIconUrl ?: "icon_edna_push",
            accentColorInt = ContextCompat.getColor(context, R.color.iconColor)
        )

        super.onNewPushMessage(processedMessage)
    }
}
