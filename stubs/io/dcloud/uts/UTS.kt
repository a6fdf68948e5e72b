// Stand-in for the uni-app runtime (io.dcloud.uts), the host that loads this plug-in. The real one
// is not served by any registry here; this holds only what the plug-in calls.
package io.dcloud.uts

import android.app.Activity
import android.os.Handler
import android.os.Looper

open class UTSObject

open class UTSJSONObject

/** A JS function handed to the plug-in. */
abstract class UTSCallback {
    abstract operator fun invoke(vararg args: Any?): Any?
}

object UTSNumber {
    fun from(value: Int): Number = value
}

fun numberEquals(a: Number, b: Number): Boolean = a.toDouble() == b.toDouble()

object console {
    fun log(vararg args: Any?) = println(args.joinToString(" "))
}

/** Runs tasks on the thread of its looper. */
class UTSDispatcher(looper: Looper) {
    private val handler = Handler(looper)

    fun async(task: (Any?) -> Unit, param: Any?) {
        handler.post { task(param) }
    }
}

object UTSAndroid {
    private var uniActivity: Activity? = null

    /** Only "main", the UI thread, is asked for. */
    fun getDispatcher(name: String) = UTSDispatcher(Looper.getMainLooper())

    /** The activity the app has in front. */
    fun getUniActivity(): Activity? = uniActivity

    fun setUniActivity(activity: Activity?) {
        uniActivity = activity
    }
}
