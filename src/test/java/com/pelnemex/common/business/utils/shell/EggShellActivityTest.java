/*
 * Opens EggShellActivity with an explicit intent and watches the two LiveEventBus channels it
 * posts to, keeping the last Bundle from each. After each click, states idles the main looper and
 * joins five flags into one string, three from the account bundle and two from the payment bundle,
 * so one assertEquals checks them all. The back view must finish the screen.
 */
package com.pelnemex.common.business.utils.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.mirror.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The hidden test-switch screen, opened by its explicit intent: each toggle posts the state of all four boxes. */
@RunWith(RobolectricTestRunner.class)
public class EggShellActivityTest {
    private Bundle account;
    private Bundle payment;

    private String states() {
        // Posts reach the observers through the main looper, so it is idled before the bundles are
        // read.
        ShadowLooper.idleMainLooper();
        return account.getBoolean("isTest") + " " + account.getBoolean("isEggControl") + " "
                + account.getBoolean("isCN") + " " + payment.getBoolean("isTest") + " " + payment.getBoolean("isSandBox");
    }

    @Test
    public void togglesPostTheAccountAndPaymentSwitchesAndBackCloses() {
        LiveEventBus.get().with("AccountShellEgg").observeForever(v -> account = (Bundle) v);
        LiveEventBus.get().with("PaymentShellEgg").observeForever(v -> payment = (Bundle) v);
        EggShellActivity screen = Robolectric.buildActivity(EggShellActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EggShellActivity.class)).setup().get();

        screen.findViewById(R.id.cb_test_env).performClick();
        // After the first click, account isTest and isCN read true and payment isTest reads true,
        // with sandbox still off.
        assertEquals("true false true true false", states());
        screen.findViewById(R.id.cb_payment_sandbox).performClick();
        assertEquals("true false true true true", states());

        screen.findViewById(R.id.tv_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
