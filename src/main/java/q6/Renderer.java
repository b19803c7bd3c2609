/*
 * Android view that maps the scene's design space onto the screen: onDraw scales and shifts the
 * canvas and lets the scene draw through the helpers here, while touches are mapped back into
 * design units for the scene's onStep. The canvas field is the one passed to the latest onDraw, so
 * the draw helpers belong inside a scene's render.
 */
package q6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game's view: fits the scene's design space (its design height across) and draws sprites.
 */
public class Renderer extends View {
  public GameBase game;
  public Input touch = new Input();
  public Bitmap[] sprites;
  public Paint paint = new Paint();
  public Canvas canvas;
  public float offsetX;
  public float offsetY;

  public Renderer(Context context, GameBase owner) {
    super(context);
    game = owner;
    // Sprite ids are positions in the sprites array resource.
    int[] ids = game.getResourceIds(net.dalrezo.android.papiwall.R.array.sprites);
    sprites = new Bitmap[ids.length];
    for (int i = 0; i < ids.length; i++) {
      sprites[i] = BitmapFactory.decodeResource(getResources(), ids[i]);
    }
  }

  public float getScale() {
    // With a 320 by 480 design and a 960 by 640 view, min(960 / 480, 640 / 320) = 2.
    return Math.min(getWidth() / (float) game.scene.getDesignHeight(),
        getHeight() / (float) game.scene.getDesignWidth());
  }

  @Override
  protected void onDraw(Canvas target) {
    canvas = target;
    float scale = getScale();
    target.save();
    target.scale(scale, scale);
    // Translating after scaling puts the offset in design units.
    target.translate(offsetX, offsetY);
    game.scene.render();
    target.restore();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    // Down and move keep the press; up and cancel end it.
    touch.pressed = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
    float scale = getScale();
    // Inverse of onDraw: screen y 280 at scale 2 with no offset is design y 140.
    touch.x = event.getX() / scale - offsetX;
    touch.y = event.getY() / scale - offsetY;
    return true;
  }

  public Input getTouch() {
    return touch;
  }

  public void clear(int color) {
    canvas.drawColor(color);
  }

  public void setSmoothing(boolean smooth) {
    paint.setFilterBitmap(smooth);
  }

  /**
   * The anchor is a fraction of the sprite's size: 0, 0 is its top left, 0.5, 0.5 its centre.
   */
  public void drawSprite(int id, float x, float y, float anchorX, float anchorY) {
    Bitmap sprite = sprites[id];
    // A sprite 64 wide drawn at x 100 with anchor 0.5 starts at 68.
    canvas.drawBitmap(sprite, x - anchorX * sprite.getWidth(), y - anchorY * sprite.getHeight(), paint);
  }

  public void drawSpriteTransformed(int id, float x, float y, float anchorX, float anchorY,
      float scaleX, float scaleY, float radians) {
    canvas.save();
    // Translate, rotate, then scale: the sprite is scaled and rotated about its anchor, which sits
    // at x, y; Canvas.rotate takes degrees.
    canvas.translate(x, y);
    canvas.rotate((float) Math.toDegrees(radians));
    canvas.scale(scaleX, scaleY);
    drawSprite(id, 0, 0, anchorX, anchorY);
    canvas.restore();
  }
}
