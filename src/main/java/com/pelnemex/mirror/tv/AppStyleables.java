package com.pelnemex.mirror.tv;

/**
 * Attribute sets of the app's own views (res/values/attrs.xml), in the order their readers index them.
 */
public final class AppStyleables {
    public static final int[] CornerVew = R.styleable.CornerVew;
}
