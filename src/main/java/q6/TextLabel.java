/*
 * Paints one line of text on the renderer's current canvas; beginText and endText let callers
 * rebuild the text in a reused StringBuilder, either appending to the current text or starting
 * empty.
 */
package q6;

import android.graphics.Paint;

/**
 * One line of text in a box of the given width, left-aligned (align 0) or centred (align 1).
 */
public class TextLabel {
  public Renderer renderer;
  public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public StringBuilder builder = new StringBuilder();
  public String text = "";
  public int align;
  public float width;
  public float lineHeight;

  public TextLabel(Renderer target) {
    renderer = target;
  }

  public void setup(int color, float size, int textAlign, float boxWidth, float height) {
    paint.setColor(color);
    paint.setTextSize(size);
    // Only 1 centres; any other value paints from the left.
    paint.setTextAlign(textAlign == 1 ? Paint.Align.CENTER : Paint.Align.LEFT);
    align = textAlign;
    width = boxWidth;
    lineHeight = height;
  }

  public void setShadow(int color, float dx, float dy) {
    paint.setShadowLayer(1, dx, dy, color);
  }

  public void setText(String newText) {
    text = newText;
  }

  public StringBuilder beginText(boolean clear) {
    builder.setLength(0);
    if (!clear) {
      builder.append(text);
    }
    return builder;
  }

  public void endText(StringBuilder built) {
    text = built.toString();
  }

  /**
   * The anchor is a fraction of the box: 0, 0 puts its top left at x, y.
   */
  public void draw(float x, float y, float anchorX, float anchorY) {
    float left = x - anchorX * width;
    // Centres the text size within the line: in the menu, y 70, line height 60 and size 32 give a
    // baseline of 70 + 46 = 116.
    float baseline = y - anchorY * lineHeight + (lineHeight + paint.getTextSize()) / 2;
    // With align 1 the x is the box centre, for example 240 - 0.5 × 480 + 240 = 240.
    renderer.canvas.drawText(text, left + align * width / 2, baseline, paint);
  }
}
