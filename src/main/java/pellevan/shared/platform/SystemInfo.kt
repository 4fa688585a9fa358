/*
 * Describes device hardware and state through read-only record interfaces, filled by an
 * implementation built from a Context and a CurrentDateTime. The get methods return identity, CPU,
 * GPU, battery and connection data. The calculate methods return storage, RAM and screen figures.
 */
package pellevan.shared.platform

import android.content.Context

import pellevan.common.annotations.InternalApi
import pellevan.shared.catalogue.DeviceType
import pellevan.shared.common.CurrentDateTime

@InternalApi
interface SystemInfo {
    interface Dependencies {
        val context: Context
        val currentDateTime: CurrentDateTime
    }

    fun getDevice(): Device
    fun getProcessor(): Processor
    fun getGpu(): Gpu
    fun getBattery(): Battery
    fun getConnection(): Connection

    fun calculateStorage(): Storage
    fun calculateRam(): Ram
    fun calculateScreen(): Screen

    interface Device {
        val brand: String
        val model: String
        val board: String
        val manufacturer: String
        /**
         * A DeviceType value, unlike the plain strings beside it.
         */
        val type: DeviceType
        val locale: String
        val time: String
        val timeZone: String
        val os: String
        val headphonesPlugged: Boolean
    }

    interface Screen {
        val width: Int
        val height: Int
        val dpi: Int
    }

    interface Battery {
        val status: String
        val level: Int
    }

    interface Connection {
        val carrier: String
        val type: String
    }

    interface Processor {
        val name: String
        val cores: Int
        val vendor: String
        val frequencyMin: Long
        val frequencyMax: Long
    }

    interface Gpu {
        val vendor: String
        val name: String
    }

    interface Ram {
        val total: Long
        val free: Long
    }

    /**
     * Main and SD card storage are reported separately, each as a total and free pair.
     */
    interface Storage {
        val mainTotal: Long
        val mainFree: Long
        val sdTotal: Long
        val sdFree: Long
    }
}
