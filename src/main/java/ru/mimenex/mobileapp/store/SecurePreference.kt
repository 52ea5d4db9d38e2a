/*
 * Stores string values in an encrypted preferences file behind ISecurePreference. The constructor
 * builds the master key and opens the store once, and save, get and clearCredential all share that
 * one instance.
 */
package ru.mimenex.mobileapp.store

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SecurePreference(context: Context) : ISecurePreference {

    private val sharedPreferences: SharedPreferences

    init {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // Keys use deterministic AES256_SIV, so a given key string always finds the same entry,
        // while values use AES256_GCM.
        sharedPreferences = EncryptedSharedPreferences.create(
            context,
            PREFS_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    companion object {
        private const val PREFS_NAME = "secure_prefs"
    }

    override fun save(key: String, value: String) {
        sharedPreferences.edit().run {
            putString(key,value)
            // apply updates memory at once and writes to disk in the background.
            apply()
        }
    }

    override fun get(key: String): String? {
        return sharedPreferences.getString(key, null)
    }

    override fun clearCredential(key: String) {
        sharedPreferences.edit().run {
            remove(key)
            apply()
        }
    }
}
