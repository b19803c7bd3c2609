/*
 * Listens to the accelerometer and keeps its last three raw values; update turns them into
 * readings by subtracting the activity's current calibration, and the getters return the result of
 * the last update. Readings change only when update is called, not on each sensor event.
 */
package app.settings;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The accelerometer; update() takes the latest event, and the readings are the raw values less the
 * stored calibration.
 */
public class TiltSensor implements SensorEventListener {
  public GameActivity activity;
  public SensorManager sensorManager;
  public float[] latest = new float[3];
  public float x;
  public float y;
  public float z;

  public TiltSensor(GameActivity act) {
    activity = act;
    sensorManager = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);
  }

  /**
   * Mode and the last argument change nothing in the readings here: no caller says what they mean.
   */
  public void start(int periodMillis, int mode, int unused) {
    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (sensor != null) {
      // registerListener takes microseconds, so a 20 ms period becomes 20000; with no
      // accelerometer nothing registers and latest stays at zeros.
      sensorManager.registerListener(this, sensor, periodMillis * 1000);
    }
  }

  public void update() {
    x = latest[0] - activity.getCalibrationX();
    y = latest[1] - activity.getCalibrationY();
    z = latest[2] - activity.getCalibrationZ();
  }

  public void stop() {
    sensorManager.unregisterListener(this);
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public float getZ() {
    return z;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Only the first three values are kept; update reads them later.
    System.arraycopy(event.values, 0, latest, 0, 3);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /**
   * Tilt about the Y axis, in radians, from all three axes.
   */
  public static float angleX(float ax, float ay, float az) {
    // For example ax 1, ay 0, az 1 gives atan2(1, √1) = π/4, which is 45 degrees.
    return (float) Math.atan2(ax, Math.sqrt(ay * ay + az * az));
  }

  /**
   * Mirrors angleX with ay in the numerator; ax 1, ay 0, az 1 gives atan2(0, √2) = 0.
   */
  public static float angleY(float ax, float ay, float az) {
    return (float) Math.atan2(ay, Math.sqrt(ax * ax + az * az));
  }
}
