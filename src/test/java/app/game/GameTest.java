/*
 * Runs the game activity under Robolectric with a paused main looper, so each idle advances the
 * clock and lets the frame timer run steps. Taps go through the renderer's touch handler, drawn
 * text is read back from a shadow canvas, and sounds are checked on the shadow SoundPool.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.dalrezo.android.papiwall.MyPauseActivity;
import net.dalrezo.android.papiwall.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;

import q6.MenuItem;
import q6.MenuScene;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
  ActivityController<MyPauseActivity> controller;
  MyPauseActivity activity;

  @Before
  public void start() {
    // setup runs create, start and resume; the idle then lets the first steps and frames happen.
    controller = Robolectric.buildActivity(MyPauseActivity.class).setup();
    activity = controller.get();
    idle(100);
  }

  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  void tapRow(int row) {
    float scale = activity.game.getRenderer().getScale();
    // The renderer divides by the scale, so y is given in screen pixels; row 1 lands at design y
    // 140, and (140 - 70) / 60 = 1.
    float y = (MenuScene.top + row * MenuScene.rowHeight + 10) * scale;
    activity.game.getRenderer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
    // Down and up are idled apart so a step sees the fresh press, since the menu ignores a held
    // touch.
    idle(50);
    activity.game.getRenderer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, y, 0));
    idle(50);
  }

  List<String> frame() {
    Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
    // Draws a frame into an offscreen bitmap; ShadowCanvas records each drawText in order.
    activity.game.getRenderer().draw(canvas);
    ShadowCanvas shadow = shadowOf(canvas);
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
      texts.add(shadow.getDrawnTextEvent(i).text);
    }
    return texts;
  }

  GameScene play() {
    tapRow(0);
    return (GameScene) activity.game.scene;
  }

  void idleUntilMenu() {
    // Waits up to 300 × 100 ms for the run to end and the menu to return.
    for (int i = 0; i < 300 && !(activity.game.scene instanceof MenuScene); i++) {
      idle(100);
    }
  }

  boolean played(int soundRes) {
    return shadowOf(activity.game.getSoundManager().pool).wasResourcePlayed(soundRes);
  }

  @Test
  public void startShowsLevelMenuWithHardAndMoveLocked() {
    assertEquals(List.of("Level: Normal", "Level: Hard (locked)", "Level: Move (locked)"), frame());
  }

  @Test
  public void tapOnLockedItemStartsNothingAndNormalStartsLevelOne() {
    tapRow(1);
    tapRow(2);
    // Both rows are locked on fresh scores, so the menu stays.
    assertTrue(activity.game.scene instanceof LevelSelectScene);
    GameScene scene = play();
    assertEquals(1, activity.game.getLevel().getId());
    assertEquals("Level: Normal", activity.game.getLevel().getMessage());
    assertTrue(frame().contains("Tap to jump"));
    assertEquals(0, scene.getState());
  }

  @Test
  public void stepsScoreJumpLandCueSpawnKeyJumpAndMiss() {
    GameScene scene = play();
    idle(3000);
    assertTrue(scene.getScore() > 170);
    assertTrue(played(R.raw.sound_jump));
    assertTrue(played(R.raw.sound_land));
    assertTrue(played(R.raw.sound_cue));
    assertTrue(scene.obstacles.get(0).active);
    // Space sets jump bit 4 through BaseActivity.onKeyDown.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE));
    idle(50);
    assertEquals(1, scene.jumpPhase);
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
    // Waits up to 30 s for the state to leave 0.
    for (int i = 0; i < 300 && scene.getState() == 0; i++) {
      idle(100);
    }
    assertEquals(1, scene.getState());
    assertTrue(played(R.raw.sound_miss));
    List<String> texts = frame();
    assertTrue(texts.contains("Score: " + scene.getScore()));
  }

  @Test
  public void submitKeepsBestAcrossRestartAndUnlocksHard() {
    GameScene scene = play();
    // The score goes on from 6000 until the run ends, so the saved best is above 6000 and Hard,
    // which needs 6000 on level 1, opens.
    scene.score.set(6000);
    idleUntilMenu();
    assertTrue(activity.game.getBestScore(1) > 6000);
    assertEquals("Level: Hard", frame().get(1));
    // Recreating the activity shows the best score coming back from the scores store.
    controller.pause().stop().destroy();
    start();
    assertEquals(List.of("Level: Normal", "Level: Hard", "Level: Move (locked)"), frame());
  }

  @Test
  public void frameTimerRunsSixtyStepsASecondAndLogsInDebugMode() {
    // Written before recreating the activity, because settings are read only in onCreate.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putBoolean("debug_mode", true).commit();
    controller.pause().stop().destroy();
    start();
    GameScene scene = play();
    int ticks = scene.getTickCount();
    idle(3000);
    // Three seconds at 60 steps a second is 180, give or take 3.
    assertEquals(180, scene.getTickCount() - ticks, 3);
    assertTrue(ShadowLog.getLogsForTag("a2").get(0).msg.startsWith("fps:"));
  }

  @Test
  public void pauseStopsStepsAndResumeStartsThem() {
    GameScene scene = play();
    controller.pause();
    int ticks = scene.getTickCount();
    idle(1000);
    assertEquals(ticks, scene.getTickCount());
    controller.resume();
    idle(1000);
    assertTrue(scene.getTickCount() > ticks + 50);
  }

  @Test
  public void fullPoolSkipsTheSpawnButResetsTheCountdown() {
    GameScene scene = play();
    for (PoolEntity obstacle : scene.obstacles) {
      // Activating every pooled obstacle leaves acquire nothing to return.
      obstacle.activate();
    }
    assertNull(PoolEntity.acquire(scene.obstacles));
    // A countdown of 1 makes this step due to spawn; with no free obstacle the spawn is skipped,
    // but the countdown still restarts above 100.
    scene.spawnCountdown = 1;
    scene.onStep();
    assertTrue(scene.spawnCountdown > 100);
  }

  @Test
  public void obstacleTestsOnlyTheTickItCrossesAgainstItsGap() {
    GameScene scene = play();
    Obstacle obstacle = (Obstacle) scene.obstacles.get(0);
    obstacle.activate();
    // Half a unit before positionX, so the next update crosses it; this first crossing has yOffset
    // inside the gap and passes.
    obstacle.travelDistance = scene.positionX - 0.5f;
    scene.yOffset = obstacle.gapTop + 1;
    obstacle.update();
    // Once past, yOffset 0, outside the gap, is not tested again, so the state stays 0.
    scene.yOffset = 0;
    obstacle.update();
    assertEquals(0, scene.getState());
    // Moving back before the crossing with yOffset 0 makes the crossing tick a miss.
    obstacle.travelDistance = scene.positionX - 0.5f;
    obstacle.update();
    assertEquals(1, scene.getState());
    assertTrue(played(R.raw.sound_miss));
  }

  @Test
  public void levelThreeDriftBouncesKeepingTheGap() {
    MenuItem move = new MenuItem(3);
    // Level 3, Move, gives new obstacles a drift.
    activity.game.setLevel(move);
    Obstacle obstacle = (Obstacle) new GameScene(activity.game).obstacles.get(0);
    obstacle.activate();
    assertNotEquals(0, obstacle.drift, 0);
    float gap = obstacle.gapBottom - obstacle.gapTop;
    // 17.1 drifting by -0.5 would reach 16.6; the update clamps gapTop to 17, keeps the gap size
    // and reverses the drift.
    obstacle.gapTop = 17.1f;
    obstacle.gapBottom = 17.1f + gap;
    obstacle.drift = -0.5f;
    obstacle.update();
    assertEquals(17, obstacle.gapTop, 0);
    assertEquals(gap, obstacle.gapBottom - obstacle.gapTop, 1e-3);
    assertEquals(0.5f, obstacle.drift, 0);
    // The same bounce at gapMax sends the drift back to -0.5.
    obstacle.gapTop = obstacle.gapMax - 0.1f;
    obstacle.gapBottom = obstacle.gapTop + gap;
    obstacle.update();
    assertEquals(obstacle.gapMax, obstacle.gapTop, 0);
    assertEquals(-0.5f, obstacle.drift, 0);
  }

  @Test
  public void eachLevelOpensOnTheBestScoreOfTheOneBefore() {
    MenuScene menu = activity.game.menu;
    // best1 5999 keeps the second item locked and best2 5000 opens the third; 6000 and 4999 swap
    // that, so each threshold is inclusive.
    activity.game.scores.edit().putInt("best1", 5999).putInt("best2", 5000).commit();
    assertFalse(menu.isLocked(menu.items.get(0)));
    assertTrue(menu.isLocked(menu.items.get(1)));
    assertFalse(menu.isLocked(menu.items.get(2)));
    activity.game.scores.edit().putInt("best1", 6000).putInt("best2", 4999).commit();
    assertFalse(menu.isLocked(menu.items.get(1)));
    assertTrue(menu.isLocked(menu.items.get(2)));
  }
}
