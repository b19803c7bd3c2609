/*
 * Pooled obstacle with a passable gap that moves toward and past the player along the slanted
 * track. activate sizes the gap from the current distance. update advances the obstacle at the
 * scene's speed, bounces a drifting gap on level 3 and ends the run when the player crosses it
 * outside the gap. draw places two sprites around the gap.
 */
package app.game;

public class Obstacle extends PoolEntity {
  // 障碍物：上下两段之间留有可通过的间隙。
  public float travelDistance; // 沿路线移动的距离，与玩家位置比较
  public float gapTop; // 间隙边界（较小的高度）
  public float gapBottom; // 间隙边界（较大的高度）
  public float drift; // 间隙上下移动的速度，仅第3关使用
  public GameScene game;
  public int gapMax; // gapTop 的上限

  public Obstacle(GameScene theGame) {
    game = theGame;
  }

  @Override
  public void activate() {
    super.activate();
    travelDistance = -20;
    int difficulty =
          (int) (game.getDistance() * 0.12f);
    int height = q6.GameMath.rampInt(70, 140, difficulty);
    // gapTop is picked upward from 17 with gapMax = height + 16 as its bound; a ramp value of 70
    // gives height 10 and gapMax 26.
    height = 80 - height;
    gapMax = height + 17 - 1;
    game.getGame().debugLog("w:" + height);
    gapTop = q6.GameMath.randomInt(height) + 17;
    // The gap is 16 plus a ramped amount taller than its lower bound.
    gapBottom = gapTop + 16 + q6.GameMath.rampInt(600, 40, difficulty);
    drift = 0;
    if (game.getLevelId() == 3) {
      // On level 3 the drift size is 0.2*(randomFloat*2+1), and its sign comes from
      // randomInt(2)*2-1.
      drift =
          (q6.GameMath.randomFloat() * 2 + 1)
              * (q6.GameMath.randomInt(2) * 2 - 1)
              * 0.2f;
    }
  }

  @Override
  public void draw() {
    super.draw();
    q6.Renderer g = game.getCanvas();
    float top0 = game.baseY - travelDistance * game.yScale;
    float x = game.toScreenX(travelDistance);
    // top0 is the ground height here; the part beyond gapBottom is skipped once its y is no longer
    // below the top screen edge.
    float y0 = game.toScreenY(top0 - gapBottom - 13);
    float y1 = game.toScreenY(top0 - gapTop + 13);
    if (y0 > 0) {
      g.drawSprite(4, x, y0, 0.8f, 1);
    }
    g.drawSprite(4, x, y1, 0.8f, 0);
  }

  @Override
  public void update() {
    super.update();
    float dTravelDistance = game.speed * 0.12f;
    travelDistance += dTravelDistance;
    // Past 300 the obstacle returns to the pool.
    if (travelDistance > 300) {
      deactivate();
    }
    if (drift != 0) {
      gapTop += drift;
      gapBottom += drift;
      // The bounce keeps gapTop within 17..gapMax and shifts gapBottom by the same amount, so the
      // gap keeps its width.
      if (gapTop < 17) {
        gapBottom += 17 - gapTop;
        gapTop = 17;
        drift = Math.abs(drift);
      }
      if (gapTop > gapMax) {
        gapBottom += gapMax - gapTop;
        gapTop = gapMax;
        drift = -Math.abs(drift);
      }
    }

    // Runs only on the tick the obstacle crosses positionX, so each pass is checked once; a height
    // outside the gap plays sound 0 and enters state 1.
    if (travelDistance - dTravelDistance < game.positionX && game.positionX <= travelDistance) {
      if (game.yOffset < gapTop || gapBottom < game.yOffset) {
        game.getSoundManager().play(0);
        game.setState(1);
      }
    }
  }
}
