/*
 * Settings screen that puts the preference fragment on the content view and lets that page open
 * the accelerometer calibration dialog through the calibrator.
 */
package app.settings;

import android.os.Bundle;

/**
 * Hosts the advanced preference page; the calibrator's sensor stops when the page is left.
 */
public class SettingsActivity extends GameActivity {
  /**
   * Built with the activity itself, so the calibrator exists before onCreate runs.
   */
  public AccelerometerCalibrator calibrator = new AccelerometerCalibrator(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A restored fragment comes back with the saved state, so it is added only on a fresh start.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(android.R.id.content, new AdvancedPreferencesFragment()).commit();
    }
  }

  public void showAccelerometerCalibration() {
    calibrator.showCalibrationDialog();
  }

  @Override
  protected void onPause() {
    super.onPause();
    calibrator.stopSensor();
  }
}
