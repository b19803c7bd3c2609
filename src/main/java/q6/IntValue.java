/*
 * Mutable integer box, so a score can be shared and set in place.
 */
package q6;

public class IntValue {
  public int value;

  public IntValue(int initial) {
    value = initial;
  }

  public int get() {
    return value;
  }

  public void set(int newValue) {
    value = newValue;
  }
}
