/*
 * Drives FrameTimer's tick by hand from a SettingsActivity, with the looper clock standing still,
 * to check how many steps a late tick runs, how the time offset setting shifts that, and that
 * stopping inside a step ends the tick.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameTimerTest {
  FrameTimer timer;
  int steps;
  boolean stopOnStep;

  void start(String offsetMillis) {
    // Written before the activity is built, since settings are read in its onCreate.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("time_offset", offsetMillis).commit();
    timer = new FrameTimer(Robolectric.buildActivity(SettingsActivity.class).setup().get());
    timer.start(new StepTask() {
      @Override
      public void onStep() {
        steps++;
        if (stopOnStep) {
          timer.stop();
        }
      }

      @Override
      public void onIdle() {
      }
    }, 1000000000 / 60);
  }

  // The clock stands still in the test: a tick is late by what nextFrameTime is moved back.
  int tickLate(long millis) {
    timer.nextFrameTime -= millis * 1000000;
    timer.tick();
    return timer.stepsToRun;
  }

  @Test
  public void stepsCatchUpByTwoAFrameUpToSix() {
    start("0");
    // Per these assertions, each late tick runs at most two more steps than the one before, never
    // more than six, and a small lateness drops back to two.
    assertEquals(2, tickLate(20));
    assertEquals(4, tickLate(200));
    assertEquals(6, tickLate(200));
    assertEquals(6, tickLate(200));
    assertEquals(2, tickLate(20));
    assertEquals(18, steps);
  }

  @Test
  public void offsetOfMinusOneMillisecondRoundsDown() {
    start("-1");
    assertEquals(1, tickLate(20));
  }

  @Test
  public void stepThatStopsTheTimerDropsTheRest() {
    start("0");
    tickLate(20);
    stopOnStep = true;
    timer.tick();
    assertEquals(1, steps);
    assertEquals(false, timer.isRunning());
  }
}
