package com.pelnemex.common.business.utils

import com.pelnemex.common.business.BusinessSdk
import java.io.File

/**
 * Where the app's log files are written and where log archives for feedback go.
 */
object LogPathUtil {
    private val baseDir: String
        get() = (BusinessSdk.getInstance().context?.getExternalFilesDir(null)
            ?: BusinessSdk.getInstance().context?.filesDir)?.absolutePath ?: ""

    @JvmField
    val LOG_DIR: String = baseDir + File.separator + "logs"

    @JvmField
    val OUTPUT_DIR: String = baseDir + File.separator + "output"
}
