/*
 * Takes a scan configuration, fills every unset option with a default on the main dispatcher,
 * turns it into an MNScanConfig, and then starts scanning on the current uni activity. The
 * continuous-scan flag, the delay and the result callback are set on MNScanManager itself rather
 * than on the builder, so each call replaces what the previous call left there. Results go back
 * through config.success, and imageCallback, when present, is called first on a successful scan.
 * openScanByJs copies a JSON-style config into a ScanConfig, wraps its callbacks and passes it to
 * openScan.
 */
package uts.sdk.modules.xtfScanqrcode

import android.content.Intent

import com.maning.mlkitscanner.scan.MNScanManager
import com.maning.mlkitscanner.scan.callback.act.MNScanCallback
import com.maning.mlkitscanner.scan.model.MNScanConfig

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSNumber
import io.dcloud.uts.console
import io.dcloud.uts.numberEquals

fun openScan(config: ScanConfig) {
	console.log("openScan")
	// All the work runs asynchronously on the main dispatcher, and the defaults below are written
	// into the caller's config object, so the caller's object is changed.
	UTSAndroid.getDispatcher("main").async(fun(_) {
		//设置默认值
		if (config.isShowVibrate == null) { config.isShowVibrate = true }
		if (config.isShowBeep == null) { config.isShowBeep = true }
		if (config.isShowPhotoAlbum == null) { config.isShowPhotoAlbum = true }
		if (config.isShowLightController == null) { config.isShowLightController = true }
		if (config.scanHintText == null) { config.scanHintText = "" }
		if (config.scanHintTextColor == null) { config.scanHintTextColor = "#FFFFFF" }
		// The size is a Number and is passed with toInt, so 16.8 becomes 16.
		if (config.scanHintTextSize == null) { config.scanHintTextSize = 16 }
		if (config.scanColor == null) { config.scanColor = "#22CE6B" }
		if (config.supportZoom == null) { config.supportZoom = true }
		// laserStyle true selects the Grid laser and false selects Line, which is also the
		// default.
		if (config.laserStyle == null) { config.laserStyle = false }
		if (config.bgColor == null) { config.bgColor = "#22FF0000" }
		if (config.fullScreenScan == null) { config.fullScreenScan = true }
		if (config.statusBarColor == null) { config.statusBarColor = "#000000" }
		if (config.statusBarDark == null) { config.statusBarDark = false }
		// A value of 0.7 makes the scan frame 70% of the screen width; it is turned into a Float
		// when passed to the builder.
		if (config.scanFrameSizeScale == null) { config.scanFrameSizeScale = 0.7 }
		if (config.zhezhao == null) { config.zhezhao = true }
		//UI 隐藏参数
		val builder = MNScanConfig.Builder()
			.isShowVibrate(config.isShowVibrate!!)
			.isShowBeep(config.isShowBeep!!)
			.isShowPhotoAlbum(config.isShowPhotoAlbum!!)
			.isShowLightController(config.isShowLightController!!)
		//文案
			.setScanHintText(config.scanHintText!!) //extraHint：扫码扩展提示文案
			.setScanHintTextColor(config.scanHintTextColor!!) //extraHint 文案颜色
			.setScanHintTextSize(config.scanHintTextSize!!.toInt()) //extraHint 文案,文字的大小
		//其他
			.setScanColor(config.scanColor!!)   //扫描线颜色
			.setSupportZoom(config.supportZoom!!) //是否支持手指缩放
			.setLaserStyle(if (config.laserStyle == true) MNScanConfig.LaserStyle.Grid else MNScanConfig.LaserStyle.Line) //共有两种风格：Grid/Line
		// The scanner is asked for a bitmap only when there is a callback to receive it.
		if (config.imageCallback != null) {
			builder.setNeedBitmap(true)
		}
		//界面相关
		builder.setBgColor(config.bgColor!!)//界面背景颜色
			.setFullScreenScan(config.fullScreenScan!!)  //扫码界面是否使用全屏模式，设置false之后，状态栏恢复展示
			.setStatusBarConfigs(config.statusBarColor!!, config.statusBarDark!!) //状态栏颜色、状态栏是否是暗夜模式(true代表暗色，false代表亮色)
			.setScanFrameSizeScale(config.scanFrameSizeScale!!.toFloat()) //扫码框相对屏幕宽度的比例
		//自定义遮罩(FullScreenScan)
		if (config.zhezhao == true) {
			// The custom shade view gets the photo-album flag, which already holds a default by
			// this point.
			builder.setCustomShadeViewLayoutID(MNScanManager.MyMNCustomViewBindCallback(config.isShowPhotoAlbum!!))
		}
		//连续扫码
		if (config.continueScan == null) {
			config.continueScan = false
		}
        // These values must be set before startScan below.
        MNScanManager.continueScan = config.continueScan!!
        //连续扫码的间隔，默认 3000ms
        if (config.continueScanDelayTime == null) {
          config.continueScanDelayTime = 3000
        }
        // A delay such as 1500.9 becomes 1500 ms.
        MNScanManager.continueScanDelayTime = config.continueScanDelayTime!!.toInt()
        //扫码回调
        MNScanManager.setOnScanCallBack(object : MNScanManager.OnScanCallBack {
			// State 0 means the scan succeeded; success is then called with 0 and the decoded
			// text, and any other state such as 2 produces success(2, "").
			override fun onScanResult(state: Int, result: String, bitmap: String) {
			  //state 为 0 表示识别成功
				if (numberEquals(UTSNumber.from(state), 0)) {
					if (config.imageCallback != null) {
						config.imageCallback?.invoke(bitmap)
					}
					config.success(0, result)
				} else {
					config.success(UTSNumber.from(state), "")
				}
			}
        })
        // The activity from getUniActivity is asserted non-null; results reach the caller through
        // the OnScanCallBack registered above, not through this callback.
        MNScanManager.startScan(UTSAndroid.getUniActivity()!!, builder.builder(),
            object : MNScanCallback {
            override fun onActivityResult(resultCode: Int, data: Intent) {
            }
        })
	}, null)
}

fun openScanByJs(config : ScanConfigJSONObject){
	// Each option is copied across unchanged, and success is wrapped so that config.success is
	// only read when a result arrives.
	var scanConfig = ScanConfig(
		isShowVibrate = config.isShowVibrate,
		isShowBeep = config.isShowBeep,
		isShowPhotoAlbum = config.isShowPhotoAlbum,
		isShowLightController = config.isShowLightController,
		scanHintText = config.scanHintText,
		scanHintTextColor = config.scanHintTextColor,
		scanHintTextSize = config.scanHintTextSize,
		scanColor = config.scanColor,
		supportZoom = config.supportZoom,
		laserStyle = config.laserStyle,
		bgColor = config.bgColor,
		fullScreenScan = config.fullScreenScan,
		statusBarColor = config.statusBarColor,
		statusBarDark = config.statusBarDark,
		continueScan = config.continueScan,
		continueScanDelayTime = config.continueScanDelayTime,
		scanFrameSizeScale = config.scanFrameSizeScale,
		zhezhao = config.zhezhao,
		success = fun(code: Number, message: String){
           config.success(code, message)
        },
	)
	// The wrapper is always assigned, so on this path openScan always requests a bitmap, even when
	// the JSON config has no imageCallback.
	scanConfig.imageCallback = fun(base64:String){
		config.imageCallback?.invoke(base64)
	}
	openScan(
		scanConfig
	)
}
