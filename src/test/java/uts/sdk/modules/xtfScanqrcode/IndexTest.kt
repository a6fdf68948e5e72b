/*
 * Drives the plug-in's scan entry points under Robolectric against the scanner and runtime stubs,
 * and records every callback as a string in events. Each test opens a session through open or
 * openScanByJs and idles the main looper. It then feeds QR frames to MNScanManager.scanFrame or
 * calls cancel, and compares the recorded events. A success callback is recorded as "success
 * <code> <text>", where code 0 marks a read and 1 a cancel. The image callback records "image" and
 * keeps its Base64 string in image.
 */
package uts.sdk.modules.xtfScanqrcode

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper.getMainLooper
import android.util.Base64
import com.maning.mlkitscanner.scan.MNScanManager
import com.maning.mlkitscanner.scan.model.MNScanConfig
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import java.time.Duration
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IndexTest {
    /**
     * Shared by all callbacks of one test; JUnit builds a new IndexTest for each test, so each one
     * starts empty.
     */
    private val events = mutableListOf<String>()
    private var image = ""
    /**
     * Built once per test from a 300 by 300 QR code that reads "first".
     */
    private val frame = qrFrame("first")

    @Before
    fun setUp() {
        // Registers a fully created activity as the runtime's front activity, replacing the
        // previous test's activity.
        UTSAndroid.setUniActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
    }

    /**
     * With withImage = false, imageCallback is null; the configMapsTheScanOptions test shows that
     * this also leaves needBitmap unset.
     */
    private fun scanConfig(withImage: Boolean = true) = ScanConfig(
        success = { code, message -> events += "success $code $message" },
        imageCallback = if (withImage) { base64 -> events += "image"; image = base64 } else null,
    )

    /**
     * Returns the same config, so tests can read back its fields after openScan has run.
     */
    private fun open(config: ScanConfig) = config.also {
        openScan(it)
        // Runs tasks posted to the main looper, such as those sent through UTSDispatcher, before
        // the test feeds any frame.
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Adapts a Kotlin lambda to the runtime's JS callback type; body receives the raw argument
     * array.
     */
    private fun callback(body: (Array<out Any?>) -> Unit) = object : UTSCallback() {
        override fun invoke(vararg args: Any?): Any? = body(args)
    }

    @Test
    fun openScanReportsOneReadThenEnds() {
        val config = open(scanConfig())
        // A blank frame holds no code, so the stub's decode throws NotFoundException and returns
        // before any callback.
        MNScanManager.scanFrame(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888))
        assertEquals(listOf<String>(), events)
        MNScanManager.scanFrame(frame)
        // The image callback must fire before success.
        assertEquals(listOf("image", "success 0 first"), events)
        // image is the Base64 of a PNG of the whole frame, so decoding it gives back a 300 by 300
        // bitmap.
        val png = Base64.decode(image, Base64.NO_WRAP)
        val decoded = BitmapFactory.decodeByteArray(png, 0, png.size)
        assertEquals(listOf(frame.width, frame.height), listOf(decoded.width, decoded.height))
        // Without continueScan, the stub clears its config after the first read, so this frame is
        // dropped and only two events remain.
        MNScanManager.scanFrame(frame)
        assertEquals(2, events.size)
        // Options left unset must read as these values after openScan; changing any default breaks
        // this list.
        assertEquals(
            listOf(true, true, true, true, "", "#FFFFFF", 16, "#22CE6B", true, false, "#22FF0000", true,
                "#000000", false, 0.7, true, false, 3000),
            with(config) {
                listOf(isShowVibrate, isShowBeep, isShowPhotoAlbum, isShowLightController, scanHintText,
                    scanHintTextColor, scanHintTextSize, scanColor, supportZoom, laserStyle, bgColor,
                    fullScreenScan, statusBarColor, statusBarDark, scanFrameSizeScale, zhezhao,
                    continueScan, continueScanDelayTime)
            },
        )
    }

    @Test
    fun continuousScanSkipsFramesWithinTheDelay() {
        // The stub skips a frame while now minus its last read is under continueScanDelayTime. The
        // Robolectric clock stands still until it is idled, so the second frame below sees a gap
        // of 0 and is skipped.
        open(scanConfig(withImage = false).apply { continueScan = true; continueScanDelayTime = 1000 })
        MNScanManager.scanFrame(frame)
        MNScanManager.scanFrame(qrFrame("second"))
        assertEquals(listOf("success 0 first"), events)
        // Advancing the clock by 1000 ms makes the gap exactly 1000, which is not below the delay,
        // so the next frame is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000))
        MNScanManager.scanFrame(qrFrame("second"))
        assertEquals(listOf("success 0 first", "success 0 second"), events)
    }

    @Test
    fun cancelReportsFailureWithoutImage() {
        open(scanConfig())
        // A cancel reports code 1 with empty text and, as the asserted events show, no image
        // callback.
        MNScanManager.cancel()
        assertEquals(listOf("success 1 "), events)
    }

    @Test
    fun openScanByJsReachesTheJsCallbacks() {
        val js = ScanConfigJSONObject()
        // Arguments arrive as code, then text, the same order the Kotlin success lambda gets.
        js.success = callback { events += "success ${it[0]} ${it[1]}" }
        js.imageCallback = callback { events += "image" }
        openScanByJs(js)
        shadowOf(getMainLooper()).idle()
        MNScanManager.scanFrame(frame)
        assertEquals(listOf("image", "success 0 first"), events)

        // Opens a new session with only success set; no image event follows, because this config
        // has no imageCallback.
        openScanByJs(ScanConfigJSONObject().apply { success = js.success })
        shadowOf(getMainLooper()).idle()
        MNScanManager.scanFrame(frame)
        assertEquals(listOf("image", "success 0 first", "success 0 first"), events)
    }

    @Test
    fun configMapsTheScanOptions() {
        // laserStyle true selects the grid laser. Without imageCallback and with zhezhao false,
        // the builder gets no needBitmap and no shade view.
        open(scanConfig(withImage = false).apply { laserStyle = true; zhezhao = false })
        with(MNScanManager.config!!.options) {
            assertEquals(MNScanConfig.LaserStyle.Grid, get("laserStyle"))
            assertNull(get("needBitmap"))
            assertNull(get("customShadeView"))
        }
        // With defaults, the laser is a line, needBitmap is true, and the shade view's
        // showPhotoAlbum is true, matching the isShowPhotoAlbum default.
        open(scanConfig())
        with(MNScanManager.config!!.options) {
            assertEquals(MNScanConfig.LaserStyle.Line, get("laserStyle"))
            assertEquals(true, get("needBitmap"))
            assertTrue((get("customShadeView") as MNScanManager.MyMNCustomViewBindCallback).showPhotoAlbum)
        }
    }
}
