/*
 * Fixed-step scheduler on the main-thread Handler: start posts the timer, and each run calls tick
 * and reposts for the planned frame time. tick runs the steps chosen last time through onStep,
 * then onIdle. It then measures lateness against nextFrameTime to choose the next step count,
 * capped so catch-up ramps slowly. In debug mode it logs frame and step rates about every three
 * seconds.
 */
package app.settings;

import android.os.Handler;
import android.os.Looper;

public class FrameTimer implements Runnable {
  // 固定步长计时器：计算每帧要运行的步数并调用任务。
  public static final String logTag = "a2";
  public GameActivity game;
  /**
   * Planned time of the next frame, on the System.nanoTime clock.
   */
  public long nextFrameTime;
  /**
   * Steps the next tick will run; zero right after start, so the first tick only measures.
   */
  public int stepsToRun;

  public long timeOffsetNanos;
  public long frameNanos = -1; // -1为停止，每帧纳秒数
  public StepTask task = null;
  /**
   * Extra steps allowed beyond the previous count, which limits how fast catch-up grows.
   */
  public int maxCatchUp = 1;
  public int maxStepsPerFrame = 1;
  public int fpsCounter = 0;
  public int tpsCounter = 0;
  public long nextReportTime = 0;
  public StringBuilder debugLog = null;
  public Handler handler = new Handler(Looper.getMainLooper());

  public FrameTimer(GameActivity theGame) {
    game = theGame;
  }

  public void appendDebug(CharSequence str) {
    if (debugLog != null) {
      debugLog.append(str);
    }
  }

  public long timeUntilNext() {
    return nextFrameTime - System.nanoTime();
  }

  public void start(StepTask timerTask, long targetNanosPerFrame) {
    stop();
    task = timerTask;
    frameNanos = targetNanosPerFrame;
    // Caps a frame at about 100 ms of steps: 30 ms frames give 3 steps and a catch-up of 1.
    maxStepsPerFrame = (int) Math.max(1, 100000000 / frameNanos);
    maxCatchUp = Math.max(1, maxStepsPerFrame / 3);
    stepsToRun = 0;
    timeOffsetNanos = game.getTimeOffsetMillis() * 1000000L;
    // A -1 ms setting sets the offset to -(frameNanos-1), which turns the round-up division in
    // tick into a round-down.
    if (timeOffsetNanos == -1000000) {
      timeOffsetNanos = -(frameNanos - 1);
    }
    if (game.isDebugMode()) {
      fpsCounter = 0;
      tpsCounter = 0;
      nextReportTime = 0;
      if (debugLog != null) {
        debugLog.setLength(0);
      }
    }
    nextFrameTime = System.nanoTime();
    handler.post(this);
  }

  public void stop() {
    frameNanos = -1;
    task = null;
    stepsToRun = 0;
    handler.removeCallbacks(this);
  }

  // Drives tick on the main thread while the timer runs, waking at the planned frame time
  @Override
  public void run() {
    tick();
    if (isRunning()) {
      // Remaining nanoseconds are rounded up to whole milliseconds so the wake is not planned
      // before nextFrameTime.
      handler.postDelayed(this, (timeUntilNext() + 999999) / 1000000);
    }
  }

  public boolean isDebugEnabled() {
    return (debugLog != null);
  }

  public boolean isRunning() {
    return (frameNanos >= 0);
  }

  // Runs the steps computed at the previous tick, then computes the steps for the next one
  public void tick() {
    if (!isRunning()) {
      return;
    }
    // Run pending steps
    for (int i = 0; i < stepsToRun; i++) {
      if (task != null) {
        task.onStep();
      }
      // onStep may stop the timer, which ends the loop with nothing rescheduled.
      if (!isRunning()) {
        return;
      }
    }
    if (task != null) {
      task.onIdle();
    }
    long now = System.nanoTime();
    if (game.isDebugMode()) {
      fpsCounter++;
      tpsCounter += stepsToRun;
      if (nextReportTime < now) {
        // Counts are spread over the three-second report window.
        float fps = (fpsCounter - 1) / 3f;
        float tps = (tpsCounter - 1) / 3f;
        fpsCounter = 0;
        tpsCounter = 0;
        nextReportTime = now + 3000000000L;
        if (debugLog != null) {
          game.log(logTag, "fps:" + fps + " tps:" + tps + " tickInfo:"
            + debugLog.toString());
          debugLog.setLength(0);
        } else {
          game.log(logTag, "fps:" + fps + " tps:" + tps);
        }
      }
    }

    long frameTimeUsed = now - nextFrameTime;
    int nSteps = 1;

    if (frameTimeUsed >= 0 && frameNanos > 0) {
      // Lateness is rounded up to whole frames, at least 1: 45 ms late with 30 ms frames and no
      // offset gives 2.
      nSteps = (int) Math.max((frameTimeUsed + timeOffsetNanos + frameNanos - 1) / frameNanos, 1);
    }

    // With a previous count of 1 and a catch-up of 1, at most 2 steps run, so 70 ms of lateness (3
    // steps) is cut to 2.
    int maxSteps = Math.min(maxStepsPerFrame, stepsToRun + maxCatchUp);
    if (nSteps <= maxSteps && frameTimeUsed >= 0) {
      // Shorter frames, catch up
      nextFrameTime += nSteps * frameNanos;
    } else {
      // Falling too far behind, or waking before the planned time, runs the capped count and
      // resyncs the schedule to now, dropping any backlog.
      nSteps = maxSteps;
      nextFrameTime = now + Math.max(0, timeOffsetNanos);
    }
    stepsToRun = nSteps;
    // Adds the planned wait in ms and the next step count to the debug report.
    if (debugLog != null) {
      debugLog.append(" w");
      debugLog.append((nextFrameTime - now) / 1000000f);
      debugLog.append(" t");
      debugLog.append(stepsToRun);

    }
  }
}
