/*
 * Singleton Android sensor listener that keeps a compass heading from the rotation vector sensor
 * and an altitude from the pressure sensor. Callers set the two enable flags, then call cd to
 * register for the enabled sensors the device has; cg unregisters. Sensor callbacks overwrite
 * heading and altitude, which ch and ce return. Flags changed after cd only take effect on the
 * next cd that follows a cg.
 */
package com.baidu.location.e;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.baidu.location.f_2;

public class l implements com.baidu.location.b.f, SensorEventListener {
    /**
     * Created on the first cf call and shared by every caller afterwards.
     */
    private static l instance = null;
    private SensorManager sensorManager;
    private float[] rotationVector;
    private float[] pressureValues;
    private float heading;
    private boolean headingEnabled;
    /**
     * Double.MIN_VALUE is the smallest positive double; ce returns it until a pressure reading
     * arrives.
     */
    private double altitude = Double.MIN_VALUE;
    private boolean pressureEnabled = false;
    private boolean registered = false;

    public static l cf() {
        if (instance == null) {
            instance = new l();
        }
        return instance;
    }

    public void case_(boolean enabled) {
        this.headingEnabled = enabled;
    }

    public boolean cb() {
        return this.pressureEnabled;
    }

    public boolean cc() {
        return this.headingEnabled;
    }

    public float ch() {
        return this.heading;
    }

    public double ce() {
        return this.altitude;
    }

    public void char_(boolean enabled) {
        this.pressureEnabled = enabled;
    }

    public synchronized void cd() {
        if (!this.registered) {
            Sensor defaultSensor;
            if (this.sensorManager == null) {
                this.sensorManager = (SensorManager) f_2.getServiceContext().getSystemService("sensor");
            }
            if (this.sensorManager != null) {
                // 11: rotation vector sensor
                defaultSensor = this.sensorManager.getDefaultSensor(11);
                if (defaultSensor != null && this.headingEnabled) {
                    // Rate 3 is SENSOR_DELAY_NORMAL; both sensors share this listener and are told
                    // apart in onSensorChanged.
                    this.sensorManager.registerListener(this, defaultSensor, 3);
                }
                // 6: pressure sensor
                defaultSensor = this.sensorManager.getDefaultSensor(6);
                if (defaultSensor != null && this.pressureEnabled) {
                    this.sensorManager.registerListener(this, defaultSensor, 3);
                }
            }
            // Set even if no manager or sensor was found, so further cd calls do nothing until cg
            // runs.
            this.registered = true;
        }
    }

    public synchronized void cg() {
        if (this.registered) {
            if (this.sensorManager != null) {
                this.sensorManager.unregisterListener(this);
                // Dropping the manager makes the next cd fetch the system service again.
                this.sensorManager = null;
            }
            this.registered = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case 6:
                this.pressureValues = (float[]) sensorEvent.values.clone();
                // Uses standard sea-level pressure of 1013.25 hPa as reference, so a reading of
                // 1013.25 gives 0 metres.
                this.altitude = (double) SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, this.pressureValues[0]);
                break;
            case 11:
                this.rotationVector = (float[]) sensorEvent.values.clone();
                if (this.rotationVector != null) {
                    float[] rotationMatrix = new float[9];
                    SensorManager.getRotationMatrixFromVector(rotationMatrix, this.rotationVector);
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(rotationMatrix, orientation);
                    // orientation[0] is the azimuth in radians, from -π to π; for example -π/2
                    // gives -90, which becomes 270, and a value of 270.6 is floored to 270.
                    this.heading = (float) Math.toDegrees((double) orientation[0]);
                    // normalize azimuth to 0..360 degrees
                    if (this.heading < 0.0F) {
                        this.heading = this.heading + 360.0F;
                    }
                    this.heading = (float) Math.floor((double) this.heading);
                }
                break;
            default:
                break;
        }
    }
}
