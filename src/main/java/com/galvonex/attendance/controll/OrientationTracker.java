/*
 * Tracks the device heading from the rotation-vector sensor and reports it, negated, to a
 * ProgressListener. start creates the SensorManager and sensor on first use and registers this
 * listener. stop unregisters it and resets the throttle state so the next reading is reported at
 * once. Readings flow from onSensorChanged, as whole degrees, through updateAngle to the callback.
 */
package com.galvonex.attendance.controll;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import attendance.ProgressListener;
import config.AppContextHolder;
import log.Logger;

/**
 * <p>Title:OrientationTracker </p>
 * <p>Description: 位置方向角度追踪器 </p>
 */
public class OrientationTracker implements SensorEventListener {
    private static final String TAG = OrientationTracker.class.getSimpleName();

    private Sensor rotationSensor;
    /**
     * -1 means no angle has been reported since construction or the last stop.
     */
    protected float lastAngle = -1;
    protected long lastUpdateTime = -1;
    //传感器相关
    protected SensorManager sensorManager;
    protected float[] orientationAngles = new float[3];
    protected float[] rotationMatrix = new float[9];
    private int azimuth = 0;
    private int accuracy = 0;
    protected ProgressListener callback;

    public OrientationTracker(ProgressListener progressListener) {
        this.callback = progressListener;
    }

    /***
     * 更新当前位置的角度信息
     * @param currentAngle 当前角度
     */
    private void updateAngle(float currentAngle) {
        // Reports the first reading, then only turns of at least 30 degrees that come more than
        // 500 ms after the last report. Example: last 10 at t, new 45 at t+600 is reported; at
        // t+400 it is dropped, though getAzimuth still returns 45. The difference does not wrap,
        // so 355 against 5 counts as 350.
        long currentTime = System.currentTimeMillis();
        if (lastAngle == -1 || (Math.abs(lastAngle - currentAngle) >= 30 && currentTime - lastUpdateTime > 500)) {
            if (null != callback) {
                callback.onProgress(-currentAngle);
            }
            //更新角度以及更新时间
            lastAngle = currentAngle;
            lastUpdateTime = currentTime;
            Logger.info(TAG, "设置当前的定位角度:" + lastAngle);
        }
    }

    private void unregisterSensor() {
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    void stop() {
        unregisterSensor();
        lastAngle = -1;
        lastUpdateTime = -1;
    }

    void start() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) AppContextHolder.getContext().
                    getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
        if (rotationSensor == null) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
        // If the device has no rotation-vector sensor, nothing is registered and the azimuth stays
        // at its last value.
        if (sensorManager != null && rotationSensor != null) {
            sensorManager.registerListener(this
                    , rotationSensor
                    , SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            this.accuracy = accuracy;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            // Calculate angle.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // orientationAngles[0] is in radians. Adding 360 before taking the modulo maps
            // negative headings into 0..359, and the cast truncates first. Example: -90.7 becomes
            // 269.3, then 269.
            int newAzimuth = (int) ((Math.toDegrees(orientationAngles[0]) + 360)) % 360;
            // Once an angle has been reported, an unchanged whole-degree azimuth is skipped.
            if (lastAngle != -1 && Math.abs(azimuth - newAzimuth) < 1) {
                //如果两次方向角度小于1，不更新View
                return;
            }
            azimuth = newAzimuth;
            Logger.info(TAG, "获取方位角度为:" + azimuth + ",精度为：" + accuracy);
            updateAngle(azimuth);
        }
    }

    public int getAzimuth() {
        return azimuth;
    }
}
