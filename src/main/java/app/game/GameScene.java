/*
 * Runner scene in which a rolling sprite travels a slanted ground, jumps on a press and must pass
 * through gaps in pooled obstacles. Each tick updateStage raises the score, speeds up with
 * distance, steps the jump, spawns obstacles from the pool and updates them. A collision switches
 * to state 1. render draws the world, then the score, the message and the state-1 effect on top.
 */
package app.game;

import java.util.ArrayList;

public final class GameScene extends BaseGameScene {
  public int spawnCountdown = 100;
  public float speed;
  public boolean wasPressed;
  public float scrollOffset = 0;
  public float baseY = 200;
  public float yScale = 0.254f;// Y轴比例，距离到高度
  public float positionX = 200;
  public float yOffset = 0; // 跳跃高度，地面为0，向上为正
  public float jumpVelocity = 0;
  public int jumpPhase = 0;
  public float rotation = 0;
  public ArrayList<PoolEntity> obstacles = new ArrayList<PoolEntity>();

  public GameScene(q6.GameBase ctx) {
    super(ctx);
    createScoreLabel(24, -1, 0xff000000, 2);
    createMessageLabel(24, -256, 0xff000000, 2);
    // 1500 divided by this scene's speed divisor of 10 gives a 150-tick wait in state 1 before the
    // score is submitted.
    initDropDistance(1500);
    resetCanvasState();
  }

  @Override
  public void updateStage() {
    addScore(1);
    boolean fire = getCanvas().getTouch().isPressed()
        || q6.GameMath.hasFlag(getGame().getInput().getKeyState(), 4);
    // Speed grows linearly with distance: at distance 5000 (level 2 at its start) it is 10 +
    // 5000*0.12/100 = 16.
    speed = 10 + getDistance() * 0.12f / 100;
    scrollOffset += speed * 0.12f;
    // Wraps at 240, the span covered by the two ground tiles drawn in drawGame.
    if (scrollOffset > 240) {
      scrollOffset -= 240;
    }
    if (getStageTicks() == 50) {
      getSoundManager().play(3);
    }
    // Jump
    if (fire && !wasPressed && jumpPhase == 0) {
      // Only a fresh press, not one held since the last tick, starts a jump, and only from the
      // ground.
      jumpPhase = 1;
      jumpVelocity = 24;
      getSoundManager().play(2);
    }
    if (jumpPhase == 1) {
      // Height rises by velocity*0.12 while velocity falls 0.36 per tick, so from 24 it peaks
      // after about 67 ticks and lands once it goes negative.
      yOffset += jumpVelocity * 0.12f;
      jumpVelocity -= 3 * 0.12f;
      if (yOffset < 0) {
        yOffset = 0;
        jumpPhase = 0;
        getSoundManager().play(1);
      }
    }
    if (jumpPhase == 0) {
      // Rolling rotation advances only on the ground, faster at higher speed.
      rotation += speed * 4 * 0.12f;
      if (rotation > 360) {
        rotation -= 360;
      }
    }
    spawnCountdown--;
    if (spawnCountdown <= 0) {
      // If every pooled obstacle is active, nothing spawns, but the countdown is still reset.
      Obstacle o = (Obstacle) PoolEntity.acquire(obstacles);
      if (o != null) {
        o.activate();
      }
      // Dividing by 0.12 turns the sum into ticks: a sum of 30 gives (int)(30/0.12) = 250 ticks.
      spawnCountdown =
          (int) ((q6.GameMath.randomInt(10) + 16
              + q6.GameMath.interpolate(20, 60, getDistance() * 0.12f)) / 0.12f);
    }
    PoolEntity.updateAll(obstacles);
    // Stored last so the next tick can detect a fresh press.
    wasPressed = fire;
  }

  public int getDistance() {
    // Levels 2 and 3 get a head start of 5000 and 3000, raising speed and obstacle difficulty from
    // the first tick.
    int distance = getTickCount();
    switch (getLevelId()) {
      case 3:
        distance += 3000;
        break;
      case 2:
        distance += 5000;
        break;
    }
    return distance;
  }

  public final void drawGame() {
    q6.Renderer g = getCanvas();
    clearCanvas(0xff4040a0);
    float x = toScreenX(positionX);
    // Screen height drops by yScale per unit of x, which makes the slanted ground, and yOffset
    // lifts the sprite off it.
    float y = toScreenY(baseY - positionX * yScale - yOffset);

    int idFish = 1;
    // Sprite 2 replaces sprite 1 after a collision.
    if (getState() == 1) {
      idFish = 2;
    }
    g.drawSpriteTransformed(idFish, x, y, 0.5f, 0.5f, 0.86f, 0.86f, (float) (rotation / 180 * Math.PI));

    PoolEntity.drawAll(obstacles);

    // The second tile is drawn 239 units behind the first, so the pair keeps covering the span as
    // scrollOffset cycles through 0..240.
    g.drawSprite(3, toScreenX(scrollOffset), toScreenY(baseY - scrollOffset * yScale - 42), 0, 0);
    g.drawSprite(3, toScreenX(scrollOffset - 239), toScreenY(baseY - (scrollOffset - 240) * yScale - 42), 0,
        0);
  }

  @Override
  public void render() {
    drawGame();
    drawScore(12, 12);
    drawMessage(getDesignWidth() / 2);
    drawStageEffect(200);
  }

  public float toScreenX(float x) {
    // World units map to the screen at 2x horizontally and 4/3 vertically.
    return x * 480f / 240;
  }

  public float toScreenY(float y) {
    return y * 320f / 240;
  }

  @Override
  public void resetCanvasState() {
    super.resetCanvasState();
    // Each call adds four more obstacles to the pool.
    for (int i = 0; i < 4; i++) {
      obstacles.add(new Obstacle(this));
    }
    q6.GameBase ctx = getGame();
    ctx.setOffset(-27, 25);
    if (getLevelId() == 1) {
      showMessage("Tap to jump", 300);
    } else {
      showMessage(ctx.getLevel().getMessage(), 120);
    }
    // Enters the playing state while the tick count is still 0, so stage ticks count from
    // construction.
    setState(0);
  }

  @Override
  public float getSpeedDivisor() {
    return 10.0f;
  }

  @Override
  public void onStep() {
    advanceTick();
  }

}
