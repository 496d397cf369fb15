/*
 * Maps a device's manufacturer and model to a fixed integer offset wrapped in an
 * AntennaBiasCorrection. getProfile first matches the manufacturer case-insensitively, then hands
 * the model to that manufacturer's helper, which matches exact model strings. Any unknown
 * manufacturer or model yields 0.
 */
package com.estimote.scanning_sdk.packet_provider.device

/**
 *  An obvious hack to fix heavy misalignment of scanner reading and real signal strength.
 *  If other types of devices or misalignments appear, they should be listed here.
 */
class DeviceOffsetResolver {

    /**
     * Example: manufacturer "Google" with model "Pixel XL" lowercases to "google", matches "Pixel
     * XL", and builds the correction with 2.
     */
    fun getProfile(manufacturer: String, deviceModel: String): AntennaBiasCorrection {
        return AntennaBiasCorrection(manufacturerOffset(manufacturer, deviceModel))
    }

    private fun manufacturerOffset(manufacturer: String, deviceModel: String): Int {
        // Only the manufacturer is lowercased. Model names are compared case-sensitively, so
        // "pixel" gets 0 while "Pixel" gets 5.
        val manufacturerName = manufacturer.lowercase()
        return when(manufacturerName) {
            "google" -> googleModelOffset(deviceModel)
            "samsung" -> samsungModelOffset(deviceModel)
            "huawei" -> huaweiModelOffset(deviceModel)
            "oneplus" -> oneplusModelOffset(deviceModel)
            "sony" -> sonyModelOffset(deviceModel)
            "motorola" -> motorolaModelOffset(deviceModel)

            else -> 0
        }
    }

    private fun motorolaModelOffset(model: String): Int {
        return when (model) {
            "Nexus 6" -> -6
            else -> 0
        }
    }

    private fun sonyModelOffset(model: String): Int {
        return when (model) {
            "F8331" -> 6
            else -> 0
        }
    }

    private fun oneplusModelOffset(model: String): Int {
        return when (model) {
            "One", "A0001" -> 2
            else -> 0
        }
    }

    private fun huaweiModelOffset(model: String): Int {
        return when (model) {
            "Nexus 6P" -> 0
            else -> 0
        }
    }

    private fun samsungModelOffset(model: String): Int {
        return when (model) {
            "SM-G920F", "SM-G950F" -> -2
            else -> 0
        }
    }

    private fun googleModelOffset(model: String): Int {
        // Matching is exact, so "Pixel XL" never falls into the "Pixel" branch and gets 2, not 5.
        return when (model) {
            "Pixel XL" -> 2
            "Pixel" -> 5
            else -> 0
        }
    }
}
