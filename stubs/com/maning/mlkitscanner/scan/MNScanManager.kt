// Stand-in for the scanner library (camera + ML Kit), which is not served here. The camera is a
// device and is not rebuilt: a frame it sees is handed to scanFrame as a Bitmap, and ZXing reads
// the code in it in place of ML Kit.
package com.maning.mlkitscanner.scan

import android.app.Activity
import android.graphics.Bitmap
import android.os.SystemClock
import android.util.Base64
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.maning.mlkitscanner.scan.callback.act.MNScanCallback
import com.maning.mlkitscanner.scan.model.MNScanConfig
import java.io.ByteArrayOutputStream

object MNScanManager {
    var continueScan = false

    /** Milliseconds after a read in which continuous scanning skips frames. */
    var continueScanDelayTime = 0

    /** The open session's config, null when no session is open. */
    var config: MNScanConfig? = null
        private set

    private var onScanCallBack: OnScanCallBack? = null
    private var lastReadAt: Long? = null

    interface OnScanCallBack {
        fun onScanResult(state: Int, result: String, bitmap: String)
    }

    /** Binds the custom shade view over the preview; nothing is drawn here. */
    class MyMNCustomViewBindCallback(val showPhotoAlbum: Boolean)

    fun setOnScanCallBack(callBack: OnScanCallBack) {
        onScanCallBack = callBack
    }

    /** Opens a scan session, replacing any open one. */
    fun startScan(activity: Activity, config: MNScanConfig, callback: MNScanCallback) {
        // Here startScan only stores the config and ignores activity and callback, whereas the
        // library's startScan opens its scan screen and reports results through callback.
        this.config = config
        lastReadAt = null
    }

    /** A frame from the camera. */
    fun scanFrame(frame: Bitmap) {
        val config = config ?: return
        val now = SystemClock.uptimeMillis()
        lastReadAt?.let { if (now - it < continueScanDelayTime) return }
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val source = RGBLuminanceSource(frame.width, frame.height, pixels)
        val text = try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: NotFoundException) {
            return
        }
        var image = ""
        if (config.options["needBitmap"] == true) {
            val png = ByteArrayOutputStream()
            frame.compress(Bitmap.CompressFormat.PNG, 100, png)
            image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)
        }
        if (continueScan) lastReadAt = now else this.config = null
        onScanCallBack?.onScanResult(0, text, image)
    }

    /** The user leaves the scan screen. */
    fun cancel() {
        if (config == null) return
        config = null
        onScanCallBack?.onScanResult(1, "", "")
    }
}
