/*
 * Callback pair through which a frame timer drives the game loop.
 */
package app.settings;

/**
 * Work driven by a FrameTimer: onStep once per fixed step, onIdle once per frame.
 */
public interface StepTask {
  void onStep();

  void onIdle();
}
