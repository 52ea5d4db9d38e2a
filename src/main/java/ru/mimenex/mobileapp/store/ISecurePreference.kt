/*
 * Contract for storing, reading and removing string values by key.
 */
package ru.mimenex.mobileapp.store

interface ISecurePreference {
    fun save(key: String, value: String)

    fun get(key: String): String?

    fun clearCredential(key: String)
}
