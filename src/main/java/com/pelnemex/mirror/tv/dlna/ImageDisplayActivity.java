/*
 * Shows full-screen photos one at a time from a list of URI strings and a starting index carried
 * in the launching intent or a later one. Images load through Glide into the image view. The D-pad
 * keys, horizontal swipes, the SlideNotifier callback and the slideshow handler all move through
 * the list via showNextImage and showPreviousImage, which share currentIndex and currentUri.
 * isShowing is true from onCreate to onDestroy, and any MirrorEvent posted on the EventBus closes
 * the screen.
 */
package com.pelnemex.mirror.tv.dlna;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.pelnemex.dlnasdk.manager.DlnaManager;
import com.pelnemex.dlnasdk.util.SlideNotifier;
import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.model.MirrorEvent;
import com.bumptech.glide.Glide;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageDisplayActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Static and readable from other classes; set in onCreate and cleared in onDestroy, so it
     * tells whether an instance is alive.
     */
    public static boolean isShowing = false;
    static {
        //set "true" to make the vector assets support "low api"
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /* 滑動函數 */
    private void startSlideshowListener() {
        // A new SlideNotifier is registered every time this runs, and onNewIntent runs it again
        // for each new intent; each notifier advances one photo per onNextSlide callback.
        SlideNotifier listener = new SlideNotifier(this);
        listener.register(new SlideNotifier.Callback() {
            @Override
            public void onNextSlide() {
                showNextImage();
            }
        });
    }

    private void loadImage(String imageUrl) {

        // Glide loads asynchronously and fills imageView when done, with the request tied to this
        // activity's lifecycle.
        Glide.with(this).load(Uri.parse(imageUrl)).into(imageView);
    }

    private void setupFullscreen() {
        // requestWindowFeature has to run before setContentView, which is why onCreate calls this
        // method first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
    }

    //動畫進度條
    private ProgressBar loadingProgress;

    private ImageView imageView;

    /**
     * 0 means no gesture, 1 means one finger down, 2 means two fingers more than 10 px apart.
     */
    private int touchMode = 0;
    private boolean unused = false;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Distance between the first two pointers when the second one touched down.
     */
    private float pinchDistance;

    private Context context;
    private String currentUri;
    private List<String> photoList;
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowing = true;
        setupFullscreen();
        // Pairs with the unregister in onDestroy; onMirrorEvent receives events only while
        // registered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.image_display);
        context = this;
        currentUri = getIntent().getStringExtra("playURI");
        // The extra is cast unchecked to a list of strings, and each entry is a URI for showImage.
        photoList = (List<String>) getIntent().getSerializableExtra("mListPhotos");
        // Defaults to the first photo when the intent carries no position.
        currentIndex = getIntent().getIntExtra("mCurrentPosition",0);

        imageView = findViewById(R.id.imageView);
        imageView.setOnTouchListener(this);
        initLoadingBar();
        showImage(currentUri);

        startSlideshowListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent keyevent) {
        switch (key) {
            case KeyEvent.KEYCODE_BACK :
                finish();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT :
                showNextImage();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT :
                showPreviousImage();
                break;
        }
        // Every key, including ones the switch does not handle, is reported as consumed.
        return true;
    }

    private boolean showNextImage() {
        boolean isLast = true;
        // Example: with 3 photos at index 2, 2 < 2 fails, nothing changes and true is returned; at
        // index 1 it moves to 2 and returns false. An empty entry still moves the index but keeps
        // the old image.
        if (currentIndex < photoList.size() - 1) {
            currentIndex++;
            String playUri = photoList.get(currentIndex);
            if (!TextUtils.isEmpty(playUri)) {
                currentUri = playUri;
                showImage(playUri);
            }
            isLast = false;
        }
        return isLast;
    }

    private boolean showPreviousImage() {
        boolean isFirst = true;
        // Stops at index 0; otherwise it steps back and, like showNextImage, returns false
        // whenever the index moved.
        if (currentIndex != 0) {
            currentIndex--;
            String playUri = photoList.get(currentIndex);
            if (!TextUtils.isEmpty(playUri)) {
                currentUri = playUri;
                showImage(playUri);
            }
            isFirst = false;
        }
        return isFirst;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the extras read below come from it
        // rather than from the original launch.
        setIntent(intent);
        currentUri = getIntent().getStringExtra("playURI");
        photoList = (List<String>) getIntent().getSerializableExtra("mListPhotos");
        currentIndex = getIntent().getIntExtra("mCurrentPosition",0);
        context = this;
        initLoadingBar();
        showImage(currentUri);
        startSlideshowListener();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) view;
        float distance;
        // Masking with 255 strips the pointer-index bits and leaves only the action code.
        switch (motionEvent.getAction() & 255) {
            case MotionEvent.ACTION_DOWN:
                this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                this.touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                distance = calculateFingerDistance(motionEvent);
                this.pinchDistance = distance;
                // Fingers 10 px apart or closer leave touchMode unchanged.
                if (distance > 10.0f) {
                    computeMidPoint(this.midPoint, motionEvent);
                    this.touchMode = 2;
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture, so the final ACTION_UP of that
                // touch is not taken as a swipe.
                this.touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (this.touchMode == 1) {
                    // Example: down at x=500 and up at x=650 gives +150, a right swipe to the
                    // previous photo; up at x=350 gives -150 and the next photo. Moves within 100
                    // px do nothing.
                    if (motionEvent.getX() - this.startPoint.x > 100.0f) {
                        showPreviousImage();
                        break;
                    } else if (motionEvent.getX() - this.startPoint.x < -100.0f) {
                        showNextImage();
                        break;
                    }
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
    private float calculateFingerDistance(MotionEvent motionEvent) {
        // Uses only pointers 0 and 1; for example dx 6 and dy 8 give 10, which is not above the
        // pinch threshold.
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    private void computeMidPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    private void initLoadingBar() {
        loadingProgress = findViewById(R.id.loading);
    }

    private void showImage(String url) {
        loadImage(url);
    }



    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity. Message
     * 1000 advances one photo and, unless the last photo was reached, posts itself again after the
     * slide interval.
     */
    private Handler slideshowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    boolean isLast = showNextImage();
                    // keep the slideshow going until the last photo is reached
                    if (!isLast) {
                        int time = DlnaManager.getInstance().getSlideInterval(context);
                        // Intervals under 5 are raised to 5 and then multiplied by 1000 for a
                        // delay in milliseconds, so 3 becomes 5000 ms.
                        if (time < 5) {
                            time = 5;
                        }
                        slideshowHandler.sendEmptyMessageDelayed(1000, (time * 1000));
                    }
                    break;
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorEvent(MirrorEvent event) {
        finish();
    }
}
