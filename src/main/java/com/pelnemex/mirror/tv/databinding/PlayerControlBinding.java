/*
 * Collects the player's control views by id from a given root, with no data binding involved, so
 * it has no dirty state and never rebinds. The constructor does every lookup once, and the final
 * fields then keep those views.
 */
package com.pelnemex.mirror.tv.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.pelnemex.mirror.tv.R;

/**
 * The control bar of the video player (gplayer): play button, progress, times, speed list and
 * volume bar.
 */
public class PlayerControlBinding {
    public final RelativeLayout rlRoot;
    public final RelativeLayout rlPlay;
    public final ImageButton btnPlay;
    public final TextView currentTime;
    public final TextView totleTime;
    public final SeekBar seekBarProgress;
    public final TextView tvSpeed;
    public final ImageView ivVolume;
    public final LinearLayout llSpeed;
    public final TextView tv075;
    public final TextView tv1;
    public final TextView tv125;
    public final TextView tv15;
    public final TextView tv2;
    public final RelativeLayout rlSeekVolume;
    /**
     * RangeSeekBar comes from the jaygoo widget library, unlike seekBarProgress, which is the
     * android.widget SeekBar.
     */
    public final RangeSeekBar seekVolume;

    /**
     * Looks up all sixteen ids under root. findViewById returns null for an id it cannot find, and
     * that null is stored as is.
     */
    public PlayerControlBinding(View root) {
        rlRoot = root.findViewById(R.id.rl_root);
        rlPlay = root.findViewById(R.id.rl_play);
        btnPlay = root.findViewById(R.id.btn_play);
        currentTime = root.findViewById(R.id.current_time);
        totleTime = root.findViewById(R.id.totle_time);
        seekBarProgress = root.findViewById(R.id.seekBar_progress);
        tvSpeed = root.findViewById(R.id.tv_speed);
        ivVolume = root.findViewById(R.id.iv_volume);
        llSpeed = root.findViewById(R.id.ll_speed);
        tv075 = root.findViewById(R.id.tv_075);
        tv1 = root.findViewById(R.id.tv_1);
        tv125 = root.findViewById(R.id.tv_125);
        tv15 = root.findViewById(R.id.tv_15);
        tv2 = root.findViewById(R.id.tv_2);
        rlSeekVolume = root.findViewById(R.id.rl_seek_volume);
        seekVolume = root.findViewById(R.id.seek_volume);
    }
}
