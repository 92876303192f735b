/*
 * Keeps the latest three-axis accelerometer reading so game code can poll it with plain getters
 * instead of handling sensor callbacks. The constructor registers this handler with the first
 * accelerometer the sensor manager lists. On a device with none, no callback ever arrives and
 * every axis reads 0.
 */
package su.prineno.games.framework.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class AccelerometerHandler implements SensorEventListener {

    float accel_X;
    float accel_Y;
    float accel_Z;

    public AccelerometerHandler(Context context) {

        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() != 0) {
            Sensor accelerometer = manager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
            manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor s, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Indexes 0, 1 and 2 hold the X, Y and Z axes. Each event overwrites all three, so readers
        // see only the latest sample.
        accel_X = event.values[0];
        accel_Y = event.values[1];
        accel_Z = event.values[2];
    }

    public float getAccelX() {
        return accel_X;
    }

    public float getAccelY() {
        return accel_Y;
    }

    public float getAccelZ() {
        return accel_Z;
    }

}
