// Stand-in for the scanner library's result callback; the real library is not served here.
package com.maning.mlkitscanner.scan.callback.act

import android.content.Intent

interface MNScanCallback {
    fun onActivityResult(resultCode: Int, data: Intent)
}
