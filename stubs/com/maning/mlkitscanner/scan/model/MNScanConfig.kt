// Stand-in for the scanner library's scan config; the real library is not served here. It keeps
// what the builder is given and draws nothing.
package com.maning.mlkitscanner.scan.model

import com.maning.mlkitscanner.scan.MNScanManager

class MNScanConfig {
    enum class LaserStyle { Line, Grid }

    /** Each value the builder was given, by the name of the option it sets. */
    val options = mutableMapOf<String, Any>()

    class Builder {
        private val config = MNScanConfig()

        // Each setter here only records its value under the option's name, whereas the library's
        // builder keeps these values as config fields that its scan screen reads.
        private fun set(option: String, value: Any) = apply { config.options[option] = value }

        fun isShowVibrate(show: Boolean) = set("isShowVibrate", show)
        fun isShowBeep(show: Boolean) = set("isShowBeep", show)
        fun isShowPhotoAlbum(show: Boolean) = set("isShowPhotoAlbum", show)
        fun isShowLightController(show: Boolean) = set("isShowLightController", show)
        fun setScanHintText(text: String) = set("scanHintText", text)
        fun setScanHintTextColor(color: String) = set("scanHintTextColor", color)
        fun setScanHintTextSize(size: Int) = set("scanHintTextSize", size)
        fun setScanColor(color: String) = set("scanColor", color)
        fun setSupportZoom(support: Boolean) = set("supportZoom", support)
        fun setLaserStyle(style: LaserStyle) = set("laserStyle", style)
        fun setNeedBitmap(need: Boolean) = set("needBitmap", need)
        fun setBgColor(color: String) = set("bgColor", color)
        fun setFullScreenScan(fullScreen: Boolean) = set("fullScreenScan", fullScreen)
        fun setStatusBarConfigs(color: String, dark: Boolean) = set("statusBarColor", color).set("statusBarDark", dark)
        fun setScanFrameSizeScale(scale: Float) = set("scanFrameSizeScale", scale)
        fun setCustomShadeViewLayoutID(callback: MNScanManager.MyMNCustomViewBindCallback) =
            set("customShadeView", callback)

        fun builder() = config
    }
}
