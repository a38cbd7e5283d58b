/*
 * Holds the five text views that PolicyDialog takes from whichever layout binding it inflated.
 */
package com.pelnemex.mirror.tv.ui.dialog;

import android.widget.TextView;

public class PolicyDialogViews {
    public TextView agreeButton;
    public TextView disagreeButton;
    public TextView policyLink;
    public TextView serviceLink;
    public TextView contentText;
}
