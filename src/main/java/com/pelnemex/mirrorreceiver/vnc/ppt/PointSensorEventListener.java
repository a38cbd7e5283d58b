/*
 * Turns phone orientation into an absolute pointer position on a remote screen. Every
 * accelerometer or magnetic-field event stores the latest reading of that sensor and recomputes
 * orientation from both stored readings. The change in azimuth since the previous event moves x,
 * and the change in pitch moves y. Each move is scaled by a per-axis distance factor, then clamped
 * to 0–3360 horizontally and 0–2100 vertically. All running state is updated under mSensorLock.
 */
package com.pelnemex.mirrorreceiver.vnc.ppt;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class PointSensorEventListener implements SensorEventListener {
    private final String TAG = "MySensorEventListener";
    private float lastRotateDegree;
    private final int degree = 45;
    //提供计算的锁对象
    Object mSensorLock = new Object();

    //磁场传感器矩阵
    float[] magneticValues = new float[3];
    //加速度传感器数据矩阵
    float[] acceleromterValues = new float[3];
    //移动 距离
    private double distanceX = 2000;
    private double distanceY = 2000;
    private int x = 1000;
    private int y = 1000;
    private double lastDegreeZ = 0;
    private double lastDegreeX = 0;
    //电脑输出最大宽度
    int pcW = 3360;
    //电脑输出最大high
    int pcH = 2100;

    public PointSensorEventListener(int pcW, int pcH, int x, int y) {

        this.x = x;
        this.y = y;
        this.pcH = pcH;
        this.pcW = pcW;

        //根据电脑输出尺寸计算移动距离系数
        distanceX = Math.tan(Math.PI / 8) * pcW;
        distanceY = Math.tan(Math.PI / 8) * pcH;
        Log.d(TAG, "distanceX:" + distanceX + "distanceY:" + distanceY + "pcW:" + pcW + "pcH:" + pcH);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        synchronized (mSensorLock) {

            //读出数据数组的数据到各自的相应矩阵中
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The values array is copied, so the stored reading does not depend on the event's
                // own array once this callback returns.
                acceleromterValues = event.values.clone();
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = event.values.clone();
            }


            float[] R = new float[9];
            float[] values = new float[3];
            //根据 加速度传感器与磁场传感器的数据进行进行计算，结果保存在R中
            SensorManager.getRotationMatrix(R, null, acceleromterValues, magneticValues);
            //经过SensorManager.getOrientation计算后的数据，保存在values中
            SensorManager.getOrientation(R, values);


            /**
             * 通过三维坐标系绘图 得知
             * Z轴为   可得到手机  在桌面旋转角度  单位弧度
             */
            double degreeZ = values[0];
            /**
             * 通过三维坐标系绘图 得知
             * X轴为   可得到手机  向外前后旋转角度
             */
            double degreeX = values[1];

            // A stored angle of zero means there is no earlier reading, so the first event only
            // sets the baseline for this axis.
            if (lastDegreeZ != 0) {

                double dZ = degreeZ - lastDegreeZ;
                //获取 电脑 鼠标移动的距离
                double dx =distanceX * Math.tan(Math.abs(dZ));
                Log.d(TAG, "dx:" + dx + "Math.tan(Math.abs(dZ)):" + Math.tan(Math.abs(dZ)));
                // The tangent was taken of the absolute change, so the sign of dZ alone sets the
                // direction.
                if (dZ < 0) {
                    x = x - (int) dx;
                } else {
                    x = x + (int) dx;
                }


                if (x > 3360) {

                    x = 3360;
                } else if (x < 0) {
                    x = 0;
                }
            }

            if (lastDegreeX != 0) {

                double dX = degreeX - lastDegreeX;
                //获取 电脑 鼠标移动的距离
                double dy = distanceY * Math.tan(Math.abs(dX));
                Log.d(TAG, "dy:" + dy + "Math.tan(Math.abs(dX)):" + Math.tan(Math.abs(dX)));

                if (dX < 0) {
                    y = y - (int) dy;
                } else {
                    y = y + (int) dy;
                }


                if (y > 2100) {
                    y = 2100;
                } else if (y < 0) {
                    y = 0;
                }
            }

            // Both baselines are updated on every event, so the next delta covers only the change
            // since this one.
            lastDegreeX = degreeX;
            lastDegreeZ = degreeZ;

            Log.d(TAG, "onSensorChanged degreeZ:" + degreeZ);
            Log.d(TAG, "onSensorChanged degreeX:" + degreeX);


        }
    }
}
