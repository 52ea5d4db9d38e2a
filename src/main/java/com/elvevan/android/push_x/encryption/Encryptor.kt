/*
 * Encrypts a string with an RSA public key supplied as Base64 text and returns the ciphertext as
 * Base64. On any exception it reports the failure to EventManager as an ExceptionEvent, logs it
 * and returns null instead of throwing.
 */
package com.elvevan.android.push_x.encryption

import android.util.Base64
import com.elvevan.android.push_lite.analytics.data.events.ExceptionEvent
import com.elvevan.android.push_lite.analytics.data.events.Mechanism
import com.elvevan.android.push_lite.analytics.manager.EventManager
import com.elvevan.android.push_lite.logger.Logger
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

internal class Encryptor(private val eventManager: EventManager) {

    /**
     * Encrypts [data] with the Base64-encoded X.509 RSA [publicKey] and returns the result
     * Base64-encoded, or null when an input is empty or encryption fails.
     */
    fun encryptDataRSA(data: String?, publicKey: String?): String? {
        if (data.isNullOrEmpty() || publicKey.isNullOrEmpty()) return null
        var result: String?
        try {
            // The key text must be Base64 of an X.509 SubjectPublicKeyInfo structure. Bad Base64
            // or a wrong key structure throws, and the catch below handles both.
            val publicBytes = Base64.decode(publicKey, Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(publicBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val serverPublicKey: PublicKey = keyFactory.generatePublic(keySpec)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, serverPublicKey)
            // PKCS#1 v1.5 padding uses 11 bytes, so a 2048-bit key (256 bytes) accepts at most 245
            // bytes of UTF-8 input; longer data throws and the method returns null.
            val encrypted = cipher.doFinal(data.toByteArray(Charset.forName(UTF_8)))
            // Base64.DEFAULT inserts line breaks, so the returned string can contain newlines.
            result = String(Base64.encode(encrypted, Base64.DEFAULT), Charset.forName(UTF_8))
        } catch (e: Exception) {
            result = null
            sendAnalytics(e)
            Logger.e("RSA encryption error: ${e.message}")
        }
        return result
    }

    private fun sendAnalytics(e: Exception) {
        val event = ExceptionEvent(e).apply {
            mechanism = Mechanism(
                true,
                "encryptDataRSA",
                "RSA encryption error with transformation RSA/ECB/PKCS1Padding",
                false,
                mapOf("class" to this@Encryptor::class.java.name, "function" to "encryptDataRSA")
            )
        }
        eventManager.transferExceptionEvent(event)
    }

    companion object {
        private const val UTF_8 = "UTF-8"
    }
}
