/*
 * Exercises the settings page under Robolectric with a shadow accelerometer: it opens the
 * calibration dialog from the first preference row, feeds sensor events, presses the dialog
 * buttons, and checks the stored calibration strings, the dialog text and that leaving the page
 * unregisters the sensor.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  SensorManager sensors;
  Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
  ActivityController<SettingsActivity> controller;

  @Before
  public void addSensor() {
    sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    // Added before the activity is built so getDefaultSensor finds an accelerometer.
    shadowOf(sensors).addSensor(sensor);
  }

  AlertDialog openCalibration() {
    controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    AdvancedPreferencesFragment page = (AdvancedPreferencesFragment) controller.get()
        .getSupportFragmentManager().findFragmentById(android.R.id.content);
    TextView title = page.getListView().getChildAt(0).findViewById(android.R.id.title);
    assertEquals("Calibrate accelerometer", title.getText().toString());
    // The first row of the list is the calibration preference, checked by its title above.
    page.getListView().getChildAt(0).performClick();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  String message(AlertDialog dialog) {
    return shadowOf(dialog).getMessage().toString();
  }

  AlertDialog tiltAndPress(float x, int button) {
    shadowOf(sensors).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder(sensor, new float[] {x, 2, 3}).setTimestamp(1).build());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void pageOpensDialogWithStoredOffset() {
    prefs.edit().putString("calibration_x", "0.25").commit();
    AlertDialog dialog = openCalibration();
    assertEquals("Accelerometer", shadowOf(dialog).getTitle().toString());
    // The stored x of 0.25 shows with a sign and three decimals.
    assertTrue(message(dialog).startsWith("Current setting: +0.250"));
  }

  @Test
  public void calibrateStoresReadingResetRestoresDoneClosesAndLeavingStopsSensor() {
    openCalibration();
    AlertDialog dialog = tiltAndPress(1, AlertDialog.BUTTON_POSITIVE);
    // Calibrate stores the raw reading of every axis as a float string.
    assertEquals("1.0", prefs.getString("calibration_x", null));
    assertEquals("3.0", prefs.getString("calibration_z", null));
    assertTrue(message(dialog).startsWith("Current setting: +1.000"));
    dialog = tiltAndPress(1, AlertDialog.BUTTON_NEUTRAL);
    // Reset writes 0.0 back.
    assertEquals("0.0", prefs.getString("calibration_z", null));
    assertTrue(message(dialog).startsWith("Current setting: +0.000"));
    dialog = tiltAndPress(1, AlertDialog.BUTTON_NEGATIVE);
    assertFalse(dialog.isShowing());
    // Done closes the dialog, but the sensor keeps listening until the page pauses.
    assertFalse(shadowOf(sensors).getListeners().isEmpty());
    controller.pause();
    assertTrue(shadowOf(sensors).getListeners().isEmpty());
  }

  @Test
  public void secondCalibrateBuildsOnStoredValuesAndNothingIsSavedWithoutSensor() {
    openCalibration();
    tiltAndPress(1, AlertDialog.BUTTON_POSITIVE);
    tiltAndPress(4, AlertDialog.BUTTON_POSITIVE);
    // The second press leaves x at 4.0 and y at 2.0.
    assertEquals("4.0", prefs.getString("calibration_x", null));
    assertEquals("2.0", prefs.getString("calibration_y", null));
    prefs.edit().clear().commit();
    // A new calibrator never started its sensor, so saving writes nothing to the cleared store.
    new AccelerometerCalibrator(controller.get()).saveCalibration(false);
    assertFalse(prefs.contains("calibration_x"));
  }

  @Test
  public void tiltModeTwoShowsAnglesInDegrees() {
    prefs.edit().putString("tilt_mode", "2").putString("calibration_x", "1")
        .putString("calibration_z", "1").commit();
    // Tilt mode 2 shows the calibration as angles: angleX(1, 0, 1) = atan2(1, 1) = 45 degrees and
    // angleY(1, 0, 1) = 0.
    assertTrue(message(openCalibration()).startsWith("Current setting: +45.0, +0.0"));
  }
}
