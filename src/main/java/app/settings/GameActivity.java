/*
 * Loads the game's settings from the default SharedPreferences into plain fields when the activity
 * is created, and exposes them through getters used by the tilt sensor, the dialogs and the game.
 * onCreate must build the SettingsStore before reloadSettings reads its prefs, and reloadSettings
 * can be called again later to pick up values written since. Subclasses can change the calibration
 * keys and defaults by overriding their getters.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the game and settings screens; holds the settings read from the SettingsStore.
 */
public class GameActivity extends FragmentActivity {
  public SettingsStore settingsStore;
  public int tiltMode;
  public int timeOffsetMillis;
  public boolean debugMode;
  public float[] calibration = new float[3];

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    settingsStore = new SettingsStore(this);
    reloadSettings();
  }

  public void reloadSettings() {
    SharedPreferences prefs = settingsStore.prefs;
    // Tilt mode and time offset are stored as strings and parsed here; a value that is not a whole
    // number makes parseInt throw.
    tiltMode = Integer.parseInt(prefs.getString("tilt_mode", "0"));
    timeOffsetMillis = Integer.parseInt(prefs.getString("time_offset", "0"));
    debugMode = prefs.getBoolean("debug_mode", false);
    String[] keys = {getCalibrationXKey(), getCalibrationYKey(), getCalibrationZKey()};
    float[] defaults = getDefaultCalibration();
    for (int i = 0; i < 3; i++) {
      // A missing key falls back to the default written as text, so with the default of 0 an axis
      // parses "0.0" and reads 0.
      calibration[i] = Float.parseFloat(prefs.getString(keys[i], Float.toString(defaults[i])));
    }
  }

  public float[] getDefaultCalibration() {
    return new float[] {0, 0, 0};
  }

  public String getCalibrationXKey() {
    return "calibration_x";
  }

  public String getCalibrationYKey() {
    return "calibration_y";
  }

  public String getCalibrationZKey() {
    return "calibration_z";
  }

  public float getCalibrationX() {
    return calibration[0];
  }

  public float getCalibrationY() {
    return calibration[1];
  }

  public float getCalibrationZ() {
    return calibration[2];
  }

  public SettingsStore getSettingsStore() {
    return settingsStore;
  }

  public int getTiltMode() {
    return tiltMode;
  }

  public int getTimeOffsetMillis() {
    return timeOffsetMillis;
  }

  public boolean isDebugMode() {
    return debugMode;
  }

  public Context getDialogContext() {
    return this;
  }

  public void log(String tag, String msg) {
    Log.d(tag, msg);
  }
}
