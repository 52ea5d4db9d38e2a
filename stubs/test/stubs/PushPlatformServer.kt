// Stand-in for the push platform's HTTP API, which cannot be had here: a MockWebServer on loopback
// that registers devices, keeps who is logged in on which device (decrypting the subscriber fields
// with the private half of the RSA key it hands out), and keeps the read receipts, push actions and
// analytics events it is sent. What it holds can be asked for.
package stubs

import java.security.KeyPairGenerator
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONException
import org.json.JSONObject

class PushPlatformServer : Dispatcher() {

    data class Subscriber(val id: String, val type: String)

    private val server = MockWebServer().also { it.dispatcher = this }
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /** Device uid to device address. */
    private val addresses = ConcurrentHashMap<String, String>()

    /** Device address to the device info it last registered with. */
    val devices = ConcurrentHashMap<String, JSONObject>()

    /** Device address to the subscribers logged in there; each stays until it is logged out. */
    val subscribers = ConcurrentHashMap<String, MutableSet<Subscriber>>()

    /** Every request, as "METHOD path". */
    val requests = CopyOnWriteArrayList<String>()
    val readReceipts = CopyOnWriteArrayList<JSONObject>()
    val pushActions = CopyOnWriteArrayList<JSONObject>()
    val events = CopyOnWriteArrayList<JSONObject>()

    /** push_lite's address; push_x's is under api/push/. */
    val url: String get() = server.url("/").toString()

    fun stop() = server.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests.add("${request.method} ${request.path}")
        return try {
            val body = JSONObject(request.body.readUtf8())
            when (request.path) {
                "/device/register" -> register(body)
                "/device/messages/read" -> knownDevice(body) { readReceipts.add(body) }
                "/service/messages/pushAction" -> knownDevice(body) { pushActions.add(body) }
                "/events/accept" -> ok().also { events.add(body) }
                // A login without a subscriber registers the device alone: nobody is logged in there.
                "/api/push/subscriber/login" -> knownDevice(body) {
                    if (body.has("subscriberId")) {
                        subscribers.getOrPut(body.getString("deviceAddress")) { ConcurrentHashMap.newKeySet() } += Subscriber(
                            decrypt(body.getString("subscriberId")),
                            decrypt(body.getString("subscriberIdType"))
                        )
                    }
                }
                "/api/push/subscriber/logout" -> knownDevice(body) {
                    val subscriber = Subscriber(decrypt(body.getString("subscriberId")), decrypt(body.getString("subscriberIdType")))
                    if (subscribers[body.getString("deviceAddress")]?.remove(subscriber) != true) {
                        return error(409, "$subscriber is not logged in there")
                    }
                }
                else -> error(404, "No such endpoint")
            }
        } catch (e: JSONException) {
            error(400, e.message.orEmpty())
        } catch (e: UndecryptableField) {
            error(400, "Undecryptable field")
        }
    }

    private fun register(body: JSONObject): MockResponse {
        val deviceInfo = body.getJSONObject("pushDeviceInfo")
        val deviceUid = deviceInfo.optString("deviceUid").ifEmpty { return error(400, "No device uid") }
        val claimed = body.optJSONObject("deviceAddress")?.getString("deviceAddress")
        if (claimed != null && !addresses.containsValue(claimed)) return error(404, "Unknown device address")
        val address = addresses.getOrPut(deviceUid) { UUID.randomUUID().toString() }
        devices[address] = deviceInfo
        return ok(JSONObject().put("deviceAddress", address).put("publicKey", Base64.getEncoder().encodeToString(keyPair.public.encoded)))
    }

    private inline fun knownDevice(body: JSONObject, action: () -> Unit): MockResponse {
        if (!devices.containsKey(body.optString("deviceAddress"))) return error(404, "Unknown device address")
        action()
        return ok()
    }

    private fun decrypt(base64: String): String = try {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keyPair.private) }
        String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)))
    } catch (e: Exception) {
        throw UndecryptableField(e)
    }

    private class UndecryptableField(cause: Exception) : Exception(cause)

    private fun ok(body: JSONObject = JSONObject()) = MockResponse().setBody(body.toString())

    private fun error(code: Int, message: String) =
        MockResponse().setResponseCode(code).setBody(JSONObject().put("message", message).toString())
}
