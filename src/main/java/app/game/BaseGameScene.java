/*
 * Base for a fixed-step scene on a 320x480 design canvas with a tick counter, a small state
 * machine, a score label and a timed message. Each advanceTick counts a tick and dispatches the
 * current state: state 0 runs the subclass's updateStage, and state 1 waits dropDistance ticks and
 * then submits the score. setState records the entry tick, which getStageTicks measures from. Both
 * labels must be created before drawScore or drawMessage is used.
 */
package app.game;

import q6.IntValue;
import q6.Scene;
import q6.SoundManager;
import q6.TextLabel;

public abstract class BaseGameScene extends Scene {
  public q6.Renderer graphics;
  /**
   * -1 means no state: setState skips the exit and enter hooks for it, and runState matches no
   * case.
   */
  public int currentState = -1;
  public int stageStartTick = 0; // 当前状态开始时的计数
  public int levelId;
  public int tickCount = 0;
  public TextLabel scoreLabel;
  public IntValue score = new IntValue(0);
  /**
   * Starts true so the first drawScore builds the label text.
   */
  public boolean scoreChanged = true;
  public TextLabel messageLabel;
  public int messageEndTick = 0; // 信息结束时间
  public int dropDistance;

  @Override
  public int getDesignWidth() {
    return 320;
  }

  @Override
  public int getDesignHeight() {
    return 480;
  }

  public abstract void updateStage();

  public void doSubmittingState() {
    // Stage ticks grow by one per tick, so the score is submitted exactly once per entry to state
    // 1, e.g. on the 150th tick when dropDistance is 150.
    if (getStageTicks() == dropDistance) {
      getGame().submitScore(getScore());
    }
  }

  public void runState(int state) {
    switch (state) {
      case 0:
        updateStage();
        break;
      case 1:
        doSubmittingState();
        break;
    }
  }

  public void onStateEnter(int state) {
  }

  public void onStateExit(int state) {
  }

  public final void clearCanvas(int color) {
    getCanvas().clear(color);
  }

  public final void drawScore(int left, int top) {
    // Text is rebuilt only after addScore marks it dirty, so an unchanged score reuses the label.
    if (scoreChanged) {
      StringBuilder builder = scoreLabel.beginText(true);
      builder.append("Score: ");
      q6.TextUtil.appendInt(builder, getScore());
      scoreLabel.endText(builder);
      scoreChanged = false;
    }
    scoreLabel.draw(left, top, 0, 0);
  }

  public final void drawMessage(float top) {
    if (messageEndTick > getTickCount()) {
      messageLabel.draw(getDesignHeight() / 2, top, 0.5f, 0.5f);
    }
  }

  public final void showMessage(String text, int durationTicks) {
    // Null or empty text, or a label not yet created, leaves the current message and its end tick
    // untouched.
    if (text != null && text.length() != 0 && messageLabel != null) {
      messageLabel.setText(text);
      messageEndTick = getTickCount() + durationTicks;
    }
  }

  public void resetCanvasState() {
    getCanvas().setSmoothing(false);
  }

  public void drawStageEffect(int startY) {
    // The sprite's offset from startY depends on stage ticks capped at half the drop distance, so
    // it stops moving halfway through the wait.
    if (getState() == 1) {
      getCanvas().drawSprite(0, getDesignHeight() / 2, startY
          - q6.GameMath.interpolate(startY, dropDistance / 20.0f,
              Math.min(dropDistance / 2.0f, getStageTicks())), 0.5f, 0.5f);
    }
  }

  public final q6.Renderer getCanvas() {
    return graphics;
  }

  public final SoundManager getSoundManager() {
    return getGame().getSoundManager();
  }

  public final int getState() {
    return currentState;
  }

  public final int getLevelId() {
    return levelId;
  }

  public final int getTickCount() {
    return tickCount;
  }

  public final int getStageTicks() {
    return tickCount - stageStartTick;
  }

  public final int getScore() {
    return score.get();
  }

  public void initDropDistance(int defaultDistance) {
    // At least 1 because runState first sees a stage tick of 1, so 0 would never match in
    // doSubmittingState; 1500 with divisor 10 gives 150.
    dropDistance = Math.max(1, (int) (defaultDistance / getSpeedDivisor()));
  }

  public BaseGameScene(q6.GameBase ctx) {
    super(ctx);
    graphics = getGame().getRenderer();
    levelId = ctx.getLevel().getId();
  }

  public final void advanceTick() {
    // Incremented before dispatch, so a state entered during one tick reports one stage tick on
    // the next.
    tickCount++;
    runState(currentState);
  }

  public final void addScore(int delta) {
    score.set(score.get() + delta);
    scoreChanged = true;
  }

  public void setState(int state) {
    if (currentState != -1) {
      onStateExit(currentState);
    }
    currentState = state;
    // Stage time restarts after the exit hook and before the enter hook.
    stageStartTick = tickCount;
    if (currentState != -1) {
      onStateEnter(currentState);
    }
  }

  public final void createMessageLabel(int textSize, int textColor, int shadowColor, int shadowOffset) {
    // A zero end tick keeps any message hidden until showMessage is called.
    messageEndTick = 0;
    messageLabel = getGame().createLabel(getCanvas());
    messageLabel.setup(textColor, textSize, 1, getDesignHeight(), 32.0f);
    // A nonzero shadowOffset is passed as both shadow offsets; zero skips the shadow.
    if (shadowOffset != 0) {
      messageLabel.setShadow(shadowColor, shadowOffset, shadowOffset);
    }
  }

  public final void createScoreLabel(int textSize, int textColor, int shadowColor, int shadowOffset) {
    scoreLabel = getGame().createLabel(getCanvas());
    scoreLabel.setup(textColor, textSize, 0, 256f, 32.0f);
    if (shadowOffset != 0) {
      scoreLabel.setShadow(shadowColor, shadowOffset, shadowOffset);
    }
  }
}
