/*
 * Restores the saved user info on a new background thread. The "loginData" name is both the
 * preference that holds the key string and the file under filesDir that holds the ciphertext. The
 * text is decrypted with AesCipher and parsed by Gson into a BaseUserInfo. The result goes into
 * userInfo only when the thread finishes. A missing context ends the thread early.
 */
package com.dratalor.commondata

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.dratalor.commondata.bean.BaseUserInfo
import com.dratalor.commondata.util.SafeFileStore
import java.io.File
import kotlin.concurrent.thread

object LoginDataHolder {
    private val store = SafeFileStore()
    /**
     * Stays null until loadAsync finishes, and also when no file exists or decoding fails.
     */
    private var userInfo: BaseUserInfo? = null

    fun loadAsync() {
        thread {
            val context = CommonDataManager.getInstance().getContext() ?: return@thread
            // This local shadows the field, so the field is written once, at the end, and never
            // holds a half-read value.
            var userInfo: BaseUserInfo? = null
            val key = "loginData"
            val store = LoginDataHolder.store
            val sp = context.getSharedPreferences("wx_sp_db", Context.MODE_PRIVATE)
            val keyResult = sp.getString(key, "") ?: ""
            val absolutePath = File(context.filesDir, key).absolutePath
            try {
                val file = File(absolutePath)
                if (file.exists()) {
                    val resultKey = store.truncateKey(keyResult)
                    val safeData = file.readText()
                    Log.d(
                        "TTTTT",
                        "readObjectFromFile safeData:" + safeData
                    )
                    val aesCipher = AesCipher
                    val unSafeData = aesCipher.decrypt(safeData, resultKey)
                    // If decrypt returns "" after a failure, Gson gives null, and the holder ends
                    // up empty.
                    userInfo = Gson().fromJson(unSafeData, BaseUserInfo::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            LoginDataHolder.userInfo = userInfo
            // Logs only whether a user was found, not its contents.
            Log.d("TTTTT", "userInfo loaded:" + (LoginDataHolder.userInfo != null))
        }
    }
}
