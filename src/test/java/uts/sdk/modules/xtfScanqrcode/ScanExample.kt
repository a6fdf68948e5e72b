/*
 * Shows the host's side from end to end. It registers an activity, opens a session through
 * openScanByJs with callbacks that log the code, the text and the image length, then feeds the
 * stub one frame. qrFrame renders text as a 300 by 300 black-and-white QR bitmap, which the tests
 * use in place of a camera frame.
 */
package uts.sdk.modules.xtfScanqrcode

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper.getMainLooper
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.maning.mlkitscanner.scan.MNScanManager
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.console
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Does the host's part: a page calls openScanByJs, then the camera sees a QR code.
 * Run with `mvn -q test -Dtest=ScanExample`.
 */
@RunWith(RobolectricTestRunner::class)
class ScanExample {
    @Test
    fun scan() {
        UTSAndroid.setUniActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        val config = ScanConfigJSONObject()
        config.success = object : UTSCallback() {
            // args[0] is the result code and args[1] is the decoded text.
            override fun invoke(vararg args: Any?): Any? = console.log("success: code", args[0], "text", args[1])
        }
        config.imageCallback = object : UTSCallback() {
            override fun invoke(vararg args: Any?): Any? = console.log("image: length", (args[0] as String).length)
        }
        openScanByJs(config)
        // Lets posted work run, so the session is open before the frame arrives.
        shadowOf(getMainLooper()).idle()
        MNScanManager.scanFrame(qrFrame("Hello, scanner"))
    }
}

/** A camera frame that shows [text] as a QR code. */
fun qrFrame(text: String): Bitmap {
    val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")
    // QRCodeWriter scales the code to fill the requested 300 by 300 matrix, and the UTF-8 hint
    // keeps non-ASCII text intact.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints)
    // Index it maps to column it % width and row it / width; with a width of 300, index 301 is
    // column 1, row 1.
    val pixels = IntArray(matrix.width * matrix.height) {
        if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}
