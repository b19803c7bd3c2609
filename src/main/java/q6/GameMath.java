/*
 * Static helpers for the game: a falling ramp, random numbers from one shared generator, and bit
 * flag tests.
 */
package q6;

import java.util.Random;

public final class GameMath {
  public static Random random = new Random();

  /**
   * a at t = 0, falling toward 0 as t grows; b sets the pace.
   */
  public static float interpolate(float a, float b, float t) {
    // For example a 10, b 5, t 5 gives 50 / 10 = 5, half of a.
    return a * b / (b + t);
  }

  public static int rampInt(int a, int b, int t) {
    return (int) interpolate(a, b, t);
  }

  public static int randomInt(int n) {
    return random.nextInt(n);
  }

  public static float randomFloat() {
    return random.nextFloat();
  }

  public static boolean hasFlag(int value, int flag) {
    return (value & flag) != 0;
  }
}
