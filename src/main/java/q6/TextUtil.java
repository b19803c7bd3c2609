/*
 * Appends an int as decimal digits to a StringBuilder.
 */
package q6;

public final class TextUtil {
  public static void appendInt(StringBuilder builder, int value) {
    builder.append(value);
  }
}
