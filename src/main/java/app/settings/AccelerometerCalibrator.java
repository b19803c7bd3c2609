/*
 * Runs an accelerometer calibration dialog while a FrameTimer calls onStep every 30 ms to poll a
 * tilt sensor. Opening the dialog starts the sensor. Calibrate and Reset each write three axis
 * values to the settings store, reload the activity's settings and reopen the dialog to show them.
 * stopSensor releases the sensor and the timer.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class AccelerometerCalibrator implements StepTask {
  // 加速度计校准对话框，校准期间持续读取倾斜传感器。
  public GameActivity activity;
  public TiltSensor tiltSensor = null;
  public FrameTimer timer;

  public AccelerometerCalibrator(GameActivity act) {
    activity = act;
  }

  public final void saveCalibration(boolean reset) {
    // Does nothing until startSensor has created the sensor.
    if (tiltSensor != null) {
      float ax;
      float ay;
      float az;
      if (!reset) {
        // Each stored value is the live reading plus the current calibration for that axis; Reset
        // uses the activity's default triple instead.
        ax = tiltSensor.getX() + getActivity().getCalibrationX();
        ay = tiltSensor.getY() + getActivity().getCalibrationY();
        az = tiltSensor.getZ() + getActivity().getCalibrationZ();
      } else {
        float [] s = activity.getDefaultCalibration();
        ax = s[0];
        ay = s[1];
        az = s[2];
      }
      SettingsStore storage = getActivity().getSettingsStore();
      // Values are written as text under their axis keys, and save commits all three before the
      // settings are reloaded.
      storage.getEditor().putString(getActivity().getCalibrationXKey(), Float.toString(ax));
      storage.getEditor().putString(getActivity().getCalibrationYKey(), Float.toString(ay));
      storage.getEditor().putString(getActivity().getCalibrationZKey(), Float.toString(az));
      storage.save();
      getActivity().reloadSettings();
    }
  }

  public void showCalibrationDialog() {
    startSensor();
    String msg;
    String calibration;
    // Outside tilt mode 2 only X is shown; mode 2 shows two angles derived from all three axes,
    // converted from radians to degrees.
    if (activity.getTiltMode() != 2) {
      calibration = String.format("%+.3f", getActivity().getCalibrationX());
    } else {
      float ax = getActivity().getCalibrationX();
      float ay = getActivity().getCalibrationY();
      float az = getActivity().getCalibrationZ();
      float radX = TiltSensor.angleX(ax, ay, az);
      float radY = TiltSensor.angleY(ax, ay, az);
      calibration = String.format("%+.1f, %+.1f", radX * 180.0f / Math.PI, radY * 180.0f / Math.PI);
    }
    msg = "Current setting: " + calibration;
    msg += "\n\n" + "Hold your device neutrally, and press 'Calibrate'.";
    new AlertDialog.Builder(getActivity().getDialogContext())
      .setTitle("Accelerometer")
      .setMessage(msg)
      .setPositiveButton("Calibrate", new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
          saveCalibration(false);
          // Reopening shows the updated value; startSensor leaves a running sensor as it is.
          showCalibrationDialog();
        }
      })
      .setNeutralButton("Reset", new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
          saveCalibration(true);
          showCalibrationDialog();
        }
      })
      .setNegativeButton("Done", null)
      .show();

  }

  public final void startSensor() {
    // Guarded so that repeated openings share one sensor and one timer; the period 1000000*30 ns
    // is 30 ms.
    if (tiltSensor == null) {
      tiltSensor = new TiltSensor(getActivity());
      tiltSensor.start(30, getActivity().getTiltMode(), -4);
      timer = new FrameTimer(getActivity());
      timer.start(this, 1000000 * 30);
    }
  }

  public void stopSensor() {
    if (tiltSensor != null) {
      tiltSensor.stop();
      // Nulled so that a later startSensor creates new instances.
      tiltSensor = null;
    }
    if (timer != null) {
      timer.stop();
      timer = null;
    }
  }

  @Override
  public void onIdle() {
  }

  @Override
  public void onStep() {
    if (tiltSensor != null) {
      tiltSensor.update();
    }
  }

  public GameActivity getActivity() {
    return activity;
  }
}
