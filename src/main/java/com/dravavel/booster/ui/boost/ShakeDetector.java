/*
 * Detects shakes from accelerometer readings and calls an OnShakeListener, gated by the
 * shake-boost setting in AppConfig. The constructor registers for sensor updates. onSensorChanged
 * samples at most every 100 ms and counts samples whose change in summed acceleration exceeds a
 * sensitivity threshold. It fires once enough counts pile up, with a 3000 ms cooldown between
 * fires. unregister stops updates and register can resume them.
 */
package com.dravavel.booster.ui.boost;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.config.AppConfig;

import com.dravavel.booster.StringDecoder;

public class ShakeDetector implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Context context;
    private OnShakeListener shakeListener = null;
    private int shakeCount = 0;
    private long lastShakeCountTime;
    private long lastShakeTime;

    private long lastSampleTime;
    /**
     * The last sampled axes start at -1 and lastSampleTime at 0, so the first sample's interval is
     * the whole clock value. Its computed change is therefore near zero and counts as no shake.
     */
    private float lastX = -1.0f;
    private float lastY = -1.0f;
    private float lastZ = -1.0f;

    /**
     * Maps the configured sensitivity to a threshold: 0 gives 500, 2 gives 3000, and anything
     * else, including an unparsable value, gives 1500. Lower thresholds react to gentler shakes.
     */
    private int getShakeThreshold() {
        int level;
        try {
            level = Integer.parseInt(AppConfig.getInstance().getShakeSensitivity());
        } catch (Exception e) {
            level = 1;
        }
        int threshold;
        switch (level) {
            case 0:
                threshold = 500;
                break;
            case 2:
                threshold = 3000;
                break;
            default:
                threshold = 1500;
                break;
        }
        return threshold;
    }

    public ShakeDetector(Context context) {
        this.context = context;
        this.register();
    }

    public void unregister() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
            // Cleared so that repeated unregister calls do nothing.
            this.sensorManager = null;
        }
    }

    public void setShakeListener(OnShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    public void register() {
        this.sensorManager = (SensorManager) context.getSystemService(StringDecoder.decode("EgwBEQAd"));

        if (this.sensorManager != null) {
            this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (this.accelerometer != null) {
            this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(!AppConfig.getInstance().isShakeBoostEnabled()){
            return ;
        }
        // 获取 sensor 信息
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x_acceleration = event.values[0];
            float y_acceleration = event.values[1];
            float z_acceleration = event.values[2];

            long currentTime = System.currentTimeMillis();

            // Counts expire when no over-threshold sample has been seen for 5000 ms.
            if (currentTime - lastShakeCountTime > 5000) {
                shakeCount = 0;
            }
            long timeInterval = currentTime - lastSampleTime;
            // 控制采样频率
            if (timeInterval > 100) {

                // Change in the summed axes per millisecond, scaled by 10000. For example, sums
                // moving from 9.8 to 29.8 within 150 ms give 20/150*10000, about 1333, which is
                // over the 500 threshold and under the 1500 one.
                float accelerationChange = Math.abs((x_acceleration + y_acceleration + z_acceleration) - lastX - lastY - lastZ) / timeInterval * 10000;
                int threshold = getShakeThreshold();
                if(accelerationChange > threshold){
                    shakeCount++;
                    if(shakeCount >= getRequiredShakeCount(threshold)){
                        long timeSinceLastShake = currentTime - lastShakeTime;
                        // Within the 3000 ms cooldown the count is kept, so the next
                        // over-threshold sample after the cooldown fires at once.
                        if (timeSinceLastShake > 3000) {
                            lastShakeTime = currentTime;
                            shakeCount = 0;
                            if (this.shakeListener != null) {
                                this.shakeListener.onShake();
                            }
                        }
                    }
                    lastShakeCountTime = currentTime;
                }
                lastSampleTime = currentTime;
                lastX = event.values[0];
                lastY = event.values[1];
                lastZ = event.values[2];
            }
        }
    }

    /**
     * Shakes needed per threshold: 500 needs 2, 3000 needs 6, and any other value needs 4. It keys
     * on the threshold value, so it must stay in step with the values getShakeThreshold returns.
     */
    private int getRequiredShakeCount(int threshold) {
        int requiredCount;
        switch (threshold) {
            case 500:
                requiredCount = 2;
                break;
            case 3000:
                requiredCount = 6;
                break;
            default:
                requiredCount = 4;
                break;
        }
        return requiredCount;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnShakeListener {
        void onShake();
    }
}
