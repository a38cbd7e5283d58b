package com.pelnemex.mirror.tv.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.mirror.tv.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates the screens' layouts through DataBindingUtil, as the screens do, and checks that the
 * mapper gives the binding class each screen casts to, with every view field bound.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    private static <T extends ViewDataBinding> T inflate(int layout, Class<T> expected) {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, null, false);
        assertNotNull("no binding for layout " + layout, binding);
        assertTrue(binding.getClass().getName() + " is not a " + expected.getName(),
                expected.isInstance(binding));
        assertViewsBound(binding);
        return expected.cast(binding);
    }

    /** Every public view or included binding the class declares must be set. */
    private static void assertViewsBound(ViewDataBinding binding) {
        for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isPublic(f.getModifiers()) || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                if (!View.class.isAssignableFrom(f.getType())
                        && !ViewDataBinding.class.isAssignableFrom(f.getType())) {
                    continue;
                }
                try {
                    Object value = f.get(binding);
                    assertNotNull(c.getSimpleName() + "." + f.getName() + " is not bound", value);
                    if (value instanceof ViewDataBinding) {
                        assertViewsBound((ViewDataBinding) value);
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    @Test
    public void accountDialogsBind() {
        inflate(R.layout.dialog_login_guide, LoginGuideBinding.class);
        inflate(R.layout.dialog_user_info, UserInfoDialogBinding.class);
        inflate(R.layout.dialog_vip_purchase_guide, VipPurchaseGuideDialogBinding.class);
    }
}
