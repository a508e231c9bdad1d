/*
 * Detects a shake or tilt of the device and reports it to a ShakeListener. setThresholds must run
 * before start: it looks up the sensors from the application context and stores the limits. start
 * registers the acceleration check only for a non-zero accelThreshold, and the rotation-vector
 * check only for a non-zero gyroThreshold. Whichever check trips first notifies the listener and
 * unregisters every listener, so each detection needs a new start. The rotation check measures
 * change from the first reading after start.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.text.DecimalFormat;

public class ShakeDetector {

    private final String TAG = "ShakeSensor";
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private Sensor rotationVector;
    /**
     * Allowed deviation of total acceleration from 9.81 m/s²; zero keeps start from registering
     * this check.
     */
    private float accelThreshold;
    /**
     * Limit in degrees, compared with changes in azimuth, pitch and roll and with the integrated
     * gyro angle.
     */
    private float gyroThreshold;
    private ShakeListener listener;

    /**
     * The rotation listener's reference angles; null until its first event after a start.
     */
    private double[] lastAngles = null;

    private ShakeDetector() {}

    private SensorEventListener accelListener = new SensorEventListener() {


        public double gravity = 9.81;

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 获取加速度传感器的值
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // 计算加速度的合力，减去重力加速度
            // 这里假设手机静止时加速度恒定为重力加速度
            double acceleration = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));

            // Example: readings (0, 0, 12) give magnitude 12 and a delta of 2.19, which trips a
            // threshold of 2.
            double deltaAcceleration = Math.abs(acceleration - gravity);

            if (deltaAcceleration > accelThreshold) {

                // Detection is one-shot: after the callback every listener is removed until the
                // next start.
                notifyListener();

                unregisterAll();

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private SensorEventListener rotationListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {

            // 获取旋转向量
            float[] rotationValues = event.values;
            float[] rotationMatrix = new float[16];
            //通过旋转向量获取旋转矩阵
            SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationValues);

            // The remap keeps device X as X and uses device Z as the new Y before Euler angles are
            // taken.
            float[] remappedR = new float[16];

             //重新映射旋转矩阵的坐标系
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X,
                    SensorManager.AXIS_Z, remappedR);

            // 旋转矩阵转换为欧拉角
            float[] angles = new float[3]; // 数组用于存放计算结果
            SensorManager.getOrientation(remappedR, angles);

            // getOrientation yields radians; converting to degrees puts the differences in
            // gyroThreshold's unit.
            double azimuth = Math.toDegrees(angles[0]);
            double pitch = Math.toDegrees(angles[1]);
             double roll = Math.toDegrees(angles[2]);





             Log.d(TAG, formatValue(azimuth) + " " + formatValue(pitch) + " " + formatValue(roll));

            // The first event after start only records the reference, and no check runs on it.
            if(lastAngles == null){

                lastAngles = new double[3];
                lastAngles[0] = azimuth;
                lastAngles[1] = pitch;
                lastAngles[2] = roll;
                return;
            }

            // Example: reference pitch 10 and current pitch 45 give dP 35, which trips a threshold
            // of 30; differences are not wrapped at ±180.
            double dA = Math.abs(azimuth - lastAngles[0]);
            double dP = Math.abs(pitch - lastAngles[1]);
            double dR = Math.abs(roll - lastAngles[2]);

            boolean large_rotation = (dA > gyroThreshold || dP > gyroThreshold || dR > gyroThreshold);


            if(large_rotation){

                notifyListener();

                unregisterAll();

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private SensorEventListener gyroListener = new SensorEventListener() {

        // Running angle about Y in degrees, reset to zero once the limit is passed.
        private float accAngleY = 0f;

        @Override
        public void onSensorChanged(SensorEvent event) {

            // 获取绕Y轴的角速度并转换为角度
            double dThetaY = Math.toDegrees(event.values[1] * 0.2);

            // Example: a Y rate of 0.5 rad/s becomes 0.1 rad, so about 5.73 degrees is added per
            // event.
            accAngleY += dThetaY;

            // 判断摇动角度是否超过阈值
            if (Math.abs(accAngleY) > gyroThreshold) {

                // Passing this limit stops all sensors but, unlike the other two checks, calls no
                // listener.
                unregisterAll();

                accAngleY = 0;


            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static class InstanceHolder{

        private static volatile ShakeDetector instance = new ShakeDetector();

        private InstanceHolder() {}

        public static ShakeDetector getInstance() {
            return instance;
        }
    }

    public static ShakeDetector getInstance(){

        return InstanceHolder.getInstance();

    }

    /**
     * Looks up the sensors again on every call and returns this so start can follow in one chain.
     */
    public ShakeDetector setThresholds(float accelThreshold, float gyroThreshold){

        initSensors(SnsApplication.getInstance().getAppContext(), accelThreshold, gyroThreshold);

        return this;

    }



    public void setListener(ShakeListener listener) {

        this.listener = listener;

    }

    private void initSensors(Context context, float accelThreshold, float gyroThreshold) {

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        this.accelThreshold = accelThreshold;

        this.gyroThreshold = gyroThreshold;


    }


    private void registerAccel() {

        if (sensorManager != null) {
            sensorManager.registerListener(accelListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Removes all three listeners whichever ones were registered, and drops the rotation
     * reference, so the next start records a fresh one.
     */
    private void unregisterAll() {

        lastAngles = null;

        if (sensorManager != null) {

             sensorManager.unregisterListener(accelListener);

            sensorManager.unregisterListener(gyroListener);

            sensorManager.unregisterListener(rotationListener);

        }

    }

    private void registerRotation() {

        if (sensorManager != null) {

            sensorManager.registerListener(rotationListener, rotationVector, SensorManager.SENSOR_DELAY_NORMAL);

        }

    }

    private void registerGyro() {

        if (sensorManager != null) {
            sensorManager.registerListener(gyroListener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Before setThresholds both thresholds are 0 and sensorManager is null, so nothing registers.
     */
    public void start() {

        if(accelThreshold != 0)
            registerAccel();

        if(gyroThreshold != 0)
        registerRotation();
    }


    public void stop() {

        // 注销传感器监听
        unregisterAll();

    }

    public interface ShakeListener {
        void onShake();
    }

    /**
     * Builds a new formatter on every call; the four-decimal output feeds only the debug log.
     */
    private String formatValue(double v){

        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        return decimalFormat.format(v);

    }

    /**
     * With no listener set, the detection is dropped, but the caller still unregisters the
     * sensors.
     */
    private void notifyListener() {

        if(listener != null)
            listener.onShake();

    }

}
