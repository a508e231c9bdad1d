/*
 * Checks ShakeDetector against Robolectric's sensor manager. Setup registers a fake accelerometer
 * and a fake rotation-vector sensor, plus a listener that counts shakes. Each test then pushes
 * readings straight to whatever listeners the detector has registered at that moment. One test
 * drives the acceleration threshold and the other the angle threshold. Both expect exactly one
 * shake, after which the detector has unregistered all its listeners.
 */
package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor rotation;
    /**
     * A one-element array, so the anonymous listener can increment the count.
     */
    private final int[] shakes = new int[1];

    @Before
    public void setUp() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(accelerometer);
        sensors.addSensor(rotation);
        ShakeDetector.getInstance().setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                shakes[0]++;
            }
        });
    }

    /** An acceleration beyond gravity plus the threshold is one shake; the detector then stops listening. */
    @Test
    public void accelerationPastThresholdShakesOnce() {
        ShakeDetector.getInstance().setThresholds(4f, 30f).start();

        // Magnitude 9.81 is gravity alone, below the 9.81 + 4 = 13.81 needed.
        send(accelerometer, 0f, 0f, 9.81f);
        assertEquals(0, shakes[0]);
        // 15 exceeds 13.81. The second reading arrives after the detector stopped listening, so
        // the count stays at 1.
        send(accelerometer, 0f, 0f, 15f);
        send(accelerometer, 0f, 0f, 15f);
        assertEquals(1, shakes[0]);
        assertTrue(sensors.getListeners().isEmpty());
    }

    /**
     * A rotation past the angle threshold from the first reading after a start is one shake; a
     * zero accel threshold leaves it off.
     */
    @Test
    public void rotationPastAngleThresholdShakesOnce() {
        // With an accel threshold of 0, only one listener is registered, the rotation one.
        ShakeDetector.getInstance().setThresholds(0f, 30f).start();
        assertEquals(1, sensors.getListeners().size());
        // A reading taken before a stop must not serve as the reference after the restart.
        send(rotation, 0.9659f, 0f, 0f, 0.2588f);
        ShakeDetector.getInstance().stop();
        ShakeDetector.getInstance().start();

        // The first reading after the restart becomes the reference. The next stays inside the 30
        // threshold of it, while the later ones do not.
        send(rotation, 0.7071f, 0f, 0f, 0.7071f);
        send(rotation, 0.7660f, 0f, 0f, 0.6428f);
        assertEquals(0, shakes[0]);
        send(rotation, 0.9659f, 0f, 0f, 0.2588f);
        send(rotation, 0.9659f, 0f, 0f, 0.2588f);
        assertEquals(1, shakes[0]);
        assertTrue(sensors.getListeners().isEmpty());
    }

    /**
     * Delivers one reading to the listeners registered for that sensor, and only if there are any.
     */
    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }
}
