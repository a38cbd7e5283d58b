/*
 * Runs one update check. It registers one-shot observers on fresh LiveData holders, lets UpdateApi
 * fill them, and compares the remote version code with the installed one, showing a dialog only
 * for a newer release. Data results go to onResult, while the state observer only reports errors.
 * Silent mode suppresses both the failure toast and the up-to-date toast.
 */
package com.pelnemex.support.update

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pelnemex.mirror.tv.R
import com.pelnemex.support.api.UpdateApi
import com.pelnemex.support.data.UpdateData
import com.zhy.http.okhttp.model.State

/**
 * Asks the update API for the newest release and offers it when its version code is above this
 * app's. A silent check says nothing when there is no update or the check fails.
 */
class UpdateManager(private val activity: Activity) {

    fun checkUpdate(silent: Boolean) {
        val data = MutableLiveData<UpdateData>()
        val state = MutableLiveData<State>()
        // observeForever needs no lifecycle owner, so each observer removes itself on its first
        // decisive value to react to only one answer.
        data.observeForever(object : Observer<UpdateData> {
            override fun onChanged(value: UpdateData) {
                data.removeObserver(this)
                onResult(value, silent)
            }
        })
        state.observeForever(object : Observer<State> {
            override fun onChanged(value: State) {
                // Only Error and Success end the state watch; any other state leaves the observer
                // waiting.
                if (value is State.Error) {
                    state.removeObserver(this)
                    if (!silent && !activity.isFinishing) {
                        Toast.makeText(activity, R.string.update_check_failed, Toast.LENGTH_SHORT).show()
                    }
                } else if (value is State.Success) {
                    state.removeObserver(this)
                }
            }
        })
        UpdateApi().checkUpdate(data, state)
    }

    /**
     * Package info that can't be read gives 0, so any positive remote version code counts as
     * newer.
     */
    private fun localVersionCode(): Long {
        return try {
            @Suppress("DEPRECATION")
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode.toLong()
        } catch (e: Exception) {
            0L
        }
    }

    private fun onResult(update: UpdateData, silent: Boolean) {
        if (activity.isFinishing) {
            return
        }
        // A missing or non-numeric remote code becomes 0 and is treated as no update; for example,
        // "abc" gives 0, which never exceeds a non-negative local code.
        val remote = update.versionCode?.toLongOrNull() ?: 0L
        if (remote <= localVersionCode()) {
            if (!silent) {
                Toast.makeText(activity, R.string.update_latest, Toast.LENGTH_SHORT).show()
            }
            return
        }
        // The first non-null of the three link fields is used; if it is empty, Update now just
        // closes the dialog without opening anything.
        val link = update.updateUrl ?: update.url ?: update.openUrl
        val builder = AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.update_found, update.version.orEmpty()))
            .setMessage(update.selectChangeLog())
            .setCancelable(!update.isEnforcement())
            .setPositiveButton(R.string.update_now) { _, _ ->
                if (!link.isNullOrEmpty()) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                }
            }
        // An enforced update's dialog can't be cancelled and gets no Later button.
        if (!update.isEnforcement()) {
            builder.setNegativeButton(R.string.update_later, null)
        }
        builder.show()
    }
}
