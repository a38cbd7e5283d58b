/*
 * Full-screen activity that hosts an Amcast mirror session: onCreate sets window flags, wires the
 * exit, rotate and tap-to-toggle menu controls, then initialises the AmcastManager singleton with
 * a callback that receives the mirror layout. The callback inserts the layout into the main layout
 * and records its IP address. Removing the layout finishes the activity, and onDestroy stops the
 * receiver controller, releases the manager and frees the decoder for that address.
 */
package com.pelnemex.amcast.advanced;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnemex.amcast.advanced.receiver.AmcastManager;
import com.pelnemex.amcast.advanced.receiver.AmcastMirrorLayout;
import com.pelnemex.amcast.advanced.receiver.AmcastMirrorManager;
import com.pelnemex.amcast.advanced.receiver.callback.AmcastViewCallback;
import com.pelnemex.amcastreceiver.core.AmcastReceiverController;

public class PlayAndroidVideoActivity extends AppCompatActivity {

    private ImageView ivExit;
    private ImageView ivRotate;
    private LinearLayout llMainLayout;
    private RelativeLayout rlTopMenu;

    /**
     * Set in addView and read by onDestroy to release the matching decoder; stays null if no view
     * was added.
     */
    private String ipAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN//全屏
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        setContentView(R.layout.activity_play_android_video);
        initView();
        initPlayer();
    }

    private void initView() {
        ivExit = (ImageView) findViewById(R.id.exit_img);
        ivRotate = (ImageView) findViewById(R.id.rotate_img);
        llMainLayout = (LinearLayout) findViewById(R.id.main_layout);
        rlTopMenu = (RelativeLayout) findViewById(R.id.rl_top_menu);

        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any requested orientation other than portrait, such as the unspecified default,
                // selects portrait.
                if(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == getRequestedOrientation()){//判断当前是不是竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//把这个屏幕强制设置为横屏
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//把这个屏幕强制设置为竖屏
                }

                // The manager is notified 200 ms after the orientation request, through a Handler
                // on the clicking thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AmcastManager.getInstance().onConfigurationChanged();
                    }
                }, 200);
            }
        });

        llMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the video only toggles the top menu; unlike the AirPlay screen, the menu
                // never hides by itself here.
                rlTopMenu.setVisibility(rlTopMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void initPlayer() {
        AmcastManager.getInstance().init(this);
        AmcastManager.getInstance().initView(new AmcastViewCallback() {
            @Override
            public void addView(AmcastMirrorLayout view, String ip) {
                ipAddress = ip;
                // Full size with weight 1, so the mirror layout takes the main layout's free
                // space.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.weight = 1.0f;

                try {
                    // Any exception from adding the view is swallowed, and the mirror view is then
                    // not shown.
                    llMainLayout.addView(view, lp);
                }
                catch (Exception e)
                {

                }
            }

            @Override
            public void removeView(AmcastMirrorLayout view, String ip) {
                try {
                    // Removal of the mirror layout ends the activity; exceptions from the removal
                    // or from finish are ignored.
                    llMainLayout.removeView(view);
                    finish();
                }
                catch (Exception e)
                {

                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the receiver before releasing the manager and then the decoder for the saved
        // address.
        AmcastReceiverController.getInstance().stop();
        AmcastManager.getInstance().release();
        AmcastMirrorManager.getInstance().releaseDecoder(ipAddress);
    }
}
