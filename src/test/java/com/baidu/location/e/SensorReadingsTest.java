/*
 * Feeds fake sensor events through Robolectric's ShadowSensorManager and checks the values that
 * reader.ch() and reader.ce() report afterwards. The rotation-vector and pressure sensors are
 * registered first, then the reader is obtained and the calls case_(true), char_(true) and cd()
 * are made on it, and only then are events sent to whatever listeners are registered.
 */
package com.baidu.location.e;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.baidu.location.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorReadingsTest {

	@Test
	public void headingAndAltitudeFollowTheSensors() {
		// Robolectric.setupService builds and creates the service, after which
		// f_2.getServiceContext() is used to reach the SensorManager.
		Robolectric.setupService(f_2.class);
		ShadowSensorManager sensors = shadowOf((SensorManager) f_2.getServiceContext().getSystemService(Context.SENSOR_SERVICE));
		Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
		Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
		// Both sensors are added before the calls on reader below, so they already exist when
		// those calls run.
		sensors.addSensor(rotation);
		sensors.addSensor(pressure);
		l reader = l.cf();
		reader.case_(true);
		reader.char_(true);
		reader.cd();

		// Turned 30.5 degrees about the vertical axis: azimuth -30.5, heading 329.5, kept as 329.
		float z = (float) Math.sin(Math.toRadians(30.5 / 2));
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[] {0, 0, z}).build());
		assertEquals(329f, reader.ch(), 0f);
		// 900 hPa is about 989 m above sea level.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(pressure, new float[] {900f}).build());
		// The standard-atmosphere formula 44330·(1 − (900/1013.25)^(1/5.255)) gives about 988.6 m,
		// which is within the tolerance of 1 from 989.
		assertEquals(989, reader.ce(), 1);
	}
}
