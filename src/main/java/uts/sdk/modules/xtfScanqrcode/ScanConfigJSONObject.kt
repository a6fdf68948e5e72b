/*
 * Mirrors ScanConfig's options as a UTSJSONObject subclass, and openScanByJs copies each field
 * into a ScanConfig without change. The callbacks here are UTSCallback values, not Kotlin function
 * types, and openScanByJs calls them through wrapper functions.
 */
package uts.sdk.modules.xtfScanqrcode

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class ScanConfigJSONObject : UTSJSONObject() {
    open var isShowVibrate: Boolean? = null
    open var isShowBeep: Boolean? = null
    open var isShowPhotoAlbum: Boolean? = null
    open var isShowLightController: Boolean? = null
    open var scanHintText: String? = null
    open var scanHintTextColor: String? = null
    open var scanHintTextSize: Number? = null
    open var scanColor: String? = null
    open var supportZoom: Boolean? = null
    open var laserStyle: Boolean? = null
    open var bgColor: String? = null
    open var fullScreenScan: Boolean? = null
    open var statusBarColor: String? = null
    open var statusBarDark: Boolean? = null
    open var continueScan: Boolean? = null
    open var continueScanDelayTime: Number? = null
    open var scanFrameSizeScale: Number? = null
    open var zhezhao: Boolean? = null
    /**
     * This lateinit value is read only when a scan result arrives, and if it is still unassigned
     * at that moment the read throws.
     */
    open lateinit var success: UTSCallback
    open var imageCallback: UTSCallback? = null
}
