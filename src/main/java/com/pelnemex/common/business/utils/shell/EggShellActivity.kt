/*
 * Shows a screen of four checkboxes that switch environment options and broadcasts their combined
 * state. The test-environment and payment-sandbox boxes start from ApplicationConfig's
 * test-environment value, while the account boxes start from fixed values. Any change re-reads all
 * four boxes and posts two Bundles through LiveEventBus, one on "AccountShellEgg" and one on
 * "PaymentShellEgg". Only the test-environment box also updates ShellFlag.
 */
package com.pelnemex.common.business.utils.shell

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.pelnemex.common.business.LayoutIds
import com.pelnemex.common.business.ViewIds
import com.pelnemex.common.business.api.ApplicationConfig
import com.pelnemex.common.event.LiveEventBus

class EggShellActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.common_business__activity_shell_egg)

        setupListeners()
    }

    private fun setupListeners() {
        // The !! calls throw if the layout lacks any of these ids, so the layout and ViewIds must
        // stay in step.
        val tvBack = findViewById<TextView>(ViewIds.tv_back)!!
        val cbTestEnv = findViewById<CheckBox>(ViewIds.cb_test_env)!!
        val cbAccountTestModel = findViewById<CheckBox>(ViewIds.cb_account_test_model)!!
        val cbAccountCn = findViewById<CheckBox>(ViewIds.cb_account_cn)!!
        val cbPaymentSandbox = findViewById<CheckBox>(ViewIds.cb_payment_sandbox)!!

        tvBack.setOnClickListener(::onBackClicked)

        // Initialize checkbox states
        cbTestEnv.isChecked = ApplicationConfig.getInstance().isTestEnvironment()
        // These two values are fixed rather than read from any stored setting, so every visit to
        // the screen resets them to unchecked and checked.
        cbAccountTestModel.isChecked = false
        cbAccountCn.isChecked = true
        cbPaymentSandbox.isChecked = ApplicationConfig.getInstance().isTestEnvironment()


        // Listeners are attached only after the initial states are set, so those assignments post
        // no events. Each listener gets all four boxes so the handler can read the full state.
        cbTestEnv.setOnCheckedChangeListener { buttonView, isChecked ->
            onTestEnvChanged(cbTestEnv, cbAccountTestModel, cbAccountCn, cbPaymentSandbox, buttonView, isChecked)
        }
        cbAccountTestModel.setOnCheckedChangeListener { buttonView, isChecked ->
            onAccountTestModelChanged(cbTestEnv, cbAccountTestModel, cbAccountCn, cbPaymentSandbox, buttonView, isChecked)
        }
        cbAccountCn.setOnCheckedChangeListener { buttonView, isChecked ->
            onAccountCnChanged(cbTestEnv, cbAccountTestModel, cbAccountCn, cbPaymentSandbox, buttonView, isChecked)
        }
        cbPaymentSandbox.setOnCheckedChangeListener { buttonView, isChecked ->
            onPaymentSandboxChanged(cbTestEnv, cbAccountTestModel, cbAccountCn, cbPaymentSandbox, buttonView, isChecked)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onTestEnvChanged(
        cbTestEnv: CheckBox,
        cbAccountTestModel: CheckBox,
        cbAccountCn: CheckBox,
        cbPaymentSandbox: CheckBox,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // The flag is updated before the events are posted, and only when this box changes.
        ShellFlag.setEnabled(isChecked)
        sendShellEvents(cbTestEnv, cbAccountTestModel, cbAccountCn, cbPaymentSandbox)
    }

    private fun onAccountTestModelChanged(
        cbTestEnv: CheckBox,
        cbAccountTestModel: CheckBox,
        cbAccountCn: CheckBox,
        cbPaymentSandbox: CheckBox,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        sendShellEvents(cbTestEnv, cbAccountTestModel, cbAccountCn, cbPaymentSandbox)
    }

    private fun onAccountCnChanged(
        cbTestEnv: CheckBox,
        cbAccountTestModel: CheckBox,
        cbAccountCn: CheckBox,
        cbPaymentSandbox: CheckBox,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        sendShellEvents(cbTestEnv, cbAccountTestModel, cbAccountCn, cbPaymentSandbox)
    }

    private fun onPaymentSandboxChanged(
        cbTestEnv: CheckBox,
        cbAccountTestModel: CheckBox,
        cbAccountCn: CheckBox,
        cbPaymentSandbox: CheckBox,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        sendShellEvents(cbTestEnv, cbAccountTestModel, cbAccountCn, cbPaymentSandbox)
    }

    private fun sendShellEvents(
        cbTestEnv: CheckBox,
        cbAccountTestModel: CheckBox,
        cbAccountCn: CheckBox,
        cbPaymentSandbox: CheckBox
    ) {
        // Both bundles carry the test-environment state under the same "isTest" key. For example,
        // with the test environment on and the sandbox off, the payment bundle holds isTest=true
        // and isSandBox=false.
        val accountShellEgg = Bundle().apply {
            putBoolean("isTest", cbTestEnv.isChecked)
            putBoolean("isEggControl", cbAccountTestModel.isChecked)
            putBoolean("isCN", cbAccountCn.isChecked)
        }

        val paymentShellEgg = Bundle().apply {
            putBoolean("isTest", cbTestEnv.isChecked)
            putBoolean("isSandBox", cbPaymentSandbox.isChecked)
        }

        // Channel names are plain strings, so subscribers must use exactly these names to receive
        // the bundles. The account bundle is posted first on every change.
        LiveEventBus.get().with("AccountShellEgg").postValue(accountShellEgg)
        LiveEventBus.get().with("PaymentShellEgg").postValue(paymentShellEgg)
    }
}
