/*
 * Plain holder of press, position and key bits; value 4 in keyState is the jump flag set by the
 * activity.
 */
package q6;

/**
 * Touch and key state: the renderer keeps the touch, in design units, and GameBase the key flags.
 */
public class Input {
  public boolean pressed;
  public float x;
  public float y;
  public int keyState;

  public boolean isPressed() {
    return pressed;
  }

  public int getKeyState() {
    return keyState;
  }
}
