/*
 * Unchecked exception for meta-data configuration problems; Configuration.serverUrl catches it and
 * returns null.
 */
package com.elvevan.android.push_lite.exception

class MetaConfigurationException(message: String) : RuntimeException(message)
