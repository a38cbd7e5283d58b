/*
 * Shows a modal password prompt whose text field and confirm/cancel buttons report back through an
 * optional DialogCallback set with setDialogCallback. onCreate inflates the layout and blocks
 * closing by back key or outside touch. It then sizes the window from the activity's display and
 * posts a delayed task on the main-thread handler that focuses the field and raises the soft
 * keyboard. onClick passes a non-empty password or a cancellation to the callback, then dismisses.
 */
package com.pelnemex.mirrorreceiver.vnc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.mirrorreceiver.R;

public class PasswordDialog extends Dialog implements View.OnClickListener {
    EditText et_password;
    TextView tvSure;
    TextView tvCancel;
    DialogCallback mCallback;
    InputMethodManager imm;
    private TextView tvTitle;
    private Activity mActivity;
    /**
     * Bound to the main looper so the delayed keyboard task runs on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
    };

    public PasswordDialog(Activity activity) {
       super(activity);
        mActivity = activity;
    }

    public void setDialogCallback(DialogCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);
        tvTitle = findViewById(R.id.tv_title);
        tvSure = findViewById(R.id.tv_yes);
        tvSure.setOnClickListener(this);
        tvCancel = findViewById(R.id.tv_no);
        tvCancel.setOnClickListener(this);
        et_password = findViewById(R.id.et_password);

        // With both flags off, the user can close the dialog only through the two buttons, so a
        // set callback hears about each user-driven close.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        imm = (InputMethodManager) mActivity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        initWindowSize();

        // Waiting 100 ms lets the window be shown before focus and showSoftInput are requested.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                et_password.requestFocus();
                imm.showSoftInput(et_password, 0);
            }
        }, 100);
    }

    private void initWindowSize() {
        // When the activity is gone or finishing, the window keeps its default size.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        WindowManager wm = mActivity.getWindowManager();
        @SuppressWarnings("deprecation")
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Sizes are fractions of the display, truncated toward zero: a display 1080 wide and 1920
        // tall gives a window 667 wide and 998 tall.
        attributes.height = (int) (display.getHeight() * 0.52);
        attributes.width = (int) (display.getWidth() * 0.618);
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_yes) {
            // Empty text only shows a toast and keeps the dialog open without calling back; text
            // made only of spaces counts as non-empty and is passed on.
            if (TextUtils.isEmpty(et_password.getText().toString())) {
                Toast.makeText(getContext(), R.string.vnc_password_not_null, Toast.LENGTH_SHORT).show();
            } else {
                if (mCallback != null) {
                    mCallback.enterPassword(et_password.getText().toString());
                }
                this.dismiss();
            }
        } else if (id == R.id.tv_no) {
            if (mCallback != null) {
                mCallback.cancelDialog();
            }
            this.dismiss();
        }
    }

    public interface DialogCallback {
        void enterPassword(String pwd);

        void cancelDialog();
    }
}
