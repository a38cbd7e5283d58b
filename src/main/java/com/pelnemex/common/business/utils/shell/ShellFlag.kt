/*
 * Holds a process-wide switch that is seeded from ApplicationConfig's test-environment state on
 * first access and can be overwritten through setEnabled.
 */
package com.pelnemex.common.business.utils.shell

import com.pelnemex.common.business.api.ApplicationConfig

object ShellFlag {
    private var enabled = true

    init {
        enabled = ApplicationConfig.getInstance().isTestEnvironment()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

}
