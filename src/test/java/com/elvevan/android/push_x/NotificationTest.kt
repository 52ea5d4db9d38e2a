package com.elvevan.android.push_x

import android.app.Notification
import android.app.NotificationManager
import android.graphics.drawable.Icon
import com.elvevan.android.push_lite.notification.entity.PushAction
import com.elvevan.android.push_lite.repo.push.remote.model.PushMessage
import com.elvevan.android.push_x.di.DaggerXInjector
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.mimenex.mobileapp.MainActivity
import ru.mimenex.mobileapp.R
import testsupport.ServerTest
import testsupport.logged
import testsupport.pushArrives
import testsupport.settle
import testsupport.startApp
import testsupport.startRegistered
import testsupport.waitUntil

/**
 * The shadow keeps every notification posted or cancelled through the system service, so a
 * cancelled one reads back as null.
 */
private val ServerTest.notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

/**
 * Tag is the push's messageId and id is 1; null means not posted yet, or already cancelled.
 */
private fun ServerTest.shown(messageId: String): Notification? = notifications.getNotification(messageId, 1)

/**
 * Polls the main looper until the notification is posted, then fetches it again to return it.
 */
private fun ServerTest.waitShown(messageId: String): Notification {
    waitUntil { shown(messageId) != null }
    return shown(messageId)!!
}

/**
 * Every value is a string, as FCM data arrives: "actions" is a JSON array with one button, and
 * "vibration" is a JSON array in text.
 */
private val BUTTON_PUSH = arrayOf(
    "onlyPush" to "true", "messageId" to "m1", "title" to "Sale", "text" to "Today only",
    "deeplink" to "mimenex://sale", "actions" to """[{"title":"Open","action":"open"}]""",
    "color" to "#FF0000", "vibration" to "[0, 200]",
)

class PushShownTest : ServerTest() {
    @Test
    fun onlyPushIsShownTapsOpenTheAppAndAButtonIsPostedThenHidden() {
        val address = startRegistered(server)
        // The registration notice is the one posted without a tag under id 0; its text is the
        // device address the server issued.
        waitUntil { notifications.getNotification(0) != null }
        val notice = notifications.getNotification(0)
        assertEquals("registration_channel_id", notice.channelId)
        assertEquals(address, notice.extras.getString(Notification.EXTRA_TEXT))

        pushArrives(*BUTTON_PUSH)
        // Without "onlyPush" this message is expected never to be shown, which is checked after
        // settle().
        pushArrives("messageId" to "m2", "title" to "Not for push X")

        val notification = waitShown("m1")
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Today only", notification.extras.getString(Notification.EXTRA_TEXT))
        // Icon and accent colour come from app resources; the push's "#FF0000" is not what the
        // colour is checked against.
        assertEquals(R.drawable.icon_edna_push, notification.smallIcon.resId)
        assertEquals(app.getColor(R.color.iconColor), notification.color)
        // A missing notification can't be waited for, so the looper runs for a while before m2's
        // absence is asserted.
        settle()
        assertNull(shown("m2"))

        // The body's intent opens MainActivity and carries a DeepLinkAction built from the push's
        // id, deeplink and title under the "action" extra.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals(
            PushAction.DeepLinkAction("m1", "mimenex://sale", "Sale"),
            open.getParcelableExtra("action", PushAction::class.java)
        )

        assertEquals("Open", notification.actions.single().title)
        // The click posts a "Button" action with address, message id and button title, and only
        // then is the notification expected to go away.
        notification.actions.single().actionIntent.send()
        waitUntil { server.pushActions.isNotEmpty() }
        val click = server.pushActions.single()
        assertEquals(listOf("Button", address, "m1", "Open"),
            listOf("action", "deviceAddress", "serverMessageId", "actionTitle").map { click.getString(it) })
        waitUntil { shown("m1") == null }
    }
}

class ButtonWithoutAddressTest : ServerTest() {
    @Test
    fun buttonClickThatCannotBePostedIsReportedAndStillHides() {
        // No token is given, so there is no device address: the click can't be posted, yet the
        // notification still hides and "hideByAction" is reported.
        startApp(server)
        pushArrives(*BUTTON_PUSH)

        waitShown("m1").actions.single().actionIntent.send()

        waitUntil { shown("m1") == null }
        waitUntil { "hideByAction" in reported() }
        assertTrue(server.pushActions.isEmpty())
    }
}

class ThumbnailIconTest : ServerTest() {
    @Test
    fun thumbnailUrlBecomesTheIcon() {
        // A separate server hands out the app's own icon PNG as the thumbnail, so a bitmap small
        // icon proves the URL was fetched.
        val images = MockWebServer()
        val png = app.resources.openRawResource(R.drawable.icon_edna_push).readBytes()
        images.enqueue(MockResponse().setBody(Buffer().write(png)))
        startApp(server)

        pushArrives("onlyPush" to "true", "messageId" to "m1", "thumbnailIconUrl" to images.url("/icon.png").toString())

        assertEquals(Icon.TYPE_BITMAP, waitShown("m1").smallIcon.type)
        images.shutdown()
    }
}

class ShutdownPushTest : ServerTest() {
    @Test
    fun shutdownPushHidesItsNotificationAndOneWithoutTheIdIsReported() {
        startApp(server)
        pushArrives(*BUTTON_PUSH)
        waitShown("m1")

        // The shutdown push names m1 in "idToShutdown", and m1's notification is cancelled.
        pushArrives("onlyPush" to "true", "shutdownNotification" to "true", "idToShutdown" to "m1")
        waitUntil { shown("m1") == null }

        // Without the id nothing is hidden: it is reported, and the app goes on
        pushArrives("onlyPush" to "true", "shutdownNotification" to "TRUE")
        // Upper-case "TRUE" is still taken as a shutdown flag; the missing id is logged as null
        // and reported under "processRemoteMessage".
        waitUntil { "processRemoteMessage" in reported() }
        assertTrue(logged("EDNA_PUSH_X", "Not valid shutdown id: null"))
    }
}

class LongPushTest : ServerTest() {
    @Test
    fun longPushesAreLoggedAndDropped() {
        startApp(server)

        // The long-push path is entered directly through the DI component, since a test push can't
        // reach it.
        DaggerXInjector.getOrCreatePushXComponent(app).provideNotificationDispatcher()
            .processLongPushMessage(listOf(PushMessage("m1", "long text")))

        settle()
        assertTrue(logged("EDNA_PUSH_X", "Push X does not support long push messages"))
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
