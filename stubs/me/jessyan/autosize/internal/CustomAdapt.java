/*
 * Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan:autosize, served by no registry here):
 * an activity that implements it gives its own design size. The stand-in does no density
 * adaptation, so screens keep the device's density.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
