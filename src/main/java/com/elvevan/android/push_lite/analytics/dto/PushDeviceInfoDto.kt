/*
 * Lets analytics code refer to the push device info under a DTO name.
 */
package com.elvevan.android.push_lite.analytics.dto

import com.elvevan.android.push_lite.repo.push.remote.model.common.dto.PushDeviceInfo

typealias PushDeviceInfoDto = PushDeviceInfo
