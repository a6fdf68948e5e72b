/*
 * Holds the scanner options passed to openScan. Each option is nullable, and null lets openScan
 * choose a default and write it back into this object. success is required and receives the result
 * code with the text. imageCallback is optional, and setting it makes the scanner also return the
 * bitmap string.
 */
package uts.sdk.modules.xtfScanqrcode

import io.dcloud.uts.UTSObject

open  class ScanConfig constructor(
    open var isShowVibrate: Boolean? = null,
    open var isShowBeep: Boolean? = null,
    open var isShowPhotoAlbum: Boolean? = null,
    open var isShowLightController: Boolean? = null,
    open var scanHintText: String? = null,
    open var scanHintTextColor: String? = null,
    open var scanHintTextSize: Number? = null,
    open var scanColor: String? = null,
    open var supportZoom: Boolean? = null,
    open var laserStyle: Boolean? = null,
    open var bgColor: String? = null,
    open var fullScreenScan: Boolean? = null,
    open var statusBarColor: String? = null,
    open var statusBarDark: Boolean? = null,
    open var continueScan: Boolean? = null,
    open var continueScanDelayTime: Number? = null,
    open var scanFrameSizeScale: Number? = null,
    open var zhezhao: Boolean? = null,
    open var success: (code: Number,message: String) -> Unit,
    open var imageCallback: ((base64:String) -> Unit)? = null,
):UTSObject()
