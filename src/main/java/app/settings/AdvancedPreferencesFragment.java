/*
 * Loads the advanced preference screen from XML and hooks its calibration entry to the host
 * activity's accelerometer calibration.
 */
package app.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

public class AdvancedPreferencesFragment extends PreferenceFragmentCompat {
  // 高级设置页面。
  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    setPreferencesFromResource(net.dalrezo.android.papiwall.R.xml.my_preferences_advanced, rootKey);
    // The entry is optional; without it no listener is attached.
    if (findPreference("menu_calibrate_accelerometer") != null) {
      findPreference("menu_calibrate_accelerometer").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          ((SettingsActivity) getActivity()).showAccelerometerCalibration();
          // The cast above requires a SettingsActivity host; returning true marks the click as
          // handled.
          return true;
        }
      });
    }
  }
}
