package com.pelnemex.mirror.tv.ui.util;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows one fragment at a time in a container. Each fragment class is added once, tagged with its
 * class name, and is shown again on the next request; the other fragments of that container are
 * hidden.
 */
public class FragmentSwitcher {

    public static void showFragment(FragmentManager fragmentManager, Class<? extends Fragment> fragmentClass, int containerId) {
        Fragment fragment = findFragment(fragmentManager, fragmentClass);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment other : fragmentManager.getFragments()) {
            if (other != fragment && other.getId() == containerId) {
                transaction.hide(other);
            }
        }
        if (fragment == null) {
            try {
                fragment = fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + fragmentClass.getName(), e);
            }
            transaction.add(containerId, fragment, fragmentClass.getName());
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Nullable
    public static Fragment findFragment(FragmentManager fragmentManager, Class<? extends Fragment> fragmentClass) {
        return fragmentManager.findFragmentByTag(fragmentClass.getName());
    }

    public static void removeFragment(FragmentManager fragmentManager, @Nullable Fragment fragment) {
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
