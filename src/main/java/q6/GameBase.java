/*
 * Shared state of the game: init wires up the activity, the renderer view, the sound manager and a
 * private scores store, and scenes reach all of them through this object. setScene swaps the
 * active scene and remembers the last menu, so that submitScore can save a best score per level id
 * and return there.
 */
package q6;

import android.content.SharedPreferences;
import android.content.res.TypedArray;

import app.settings.GameActivity;

/**
 * Holds the current scene and level, the view, the sounds, the key state and the best scores.
 */
public class GameBase {
  public GameActivity activity;
  public Renderer renderer;
  public SoundManager soundManager;
  public Input input = new Input();
  public SharedPreferences scores;
  public Scene scene;
  public MenuScene menu;
  public MenuItem level;

  public void init(GameActivity act) {
    activity = act;
    // activity must be set first, because the renderer and sound manager constructors load
    // resources through getResourceIds, which uses it.
    renderer = new Renderer(act, this);
    soundManager = new SoundManager(this);
    scores = act.getSharedPreferences("scores", 0);
  }

  public int[] getResourceIds(int arrayId) {
    TypedArray array = activity.getResources().obtainTypedArray(arrayId);
    int[] ids = new int[array.length()];
    for (int i = 0; i < ids.length; i++) {
      // An entry that is not a resource reference yields 0.
      ids[i] = array.getResourceId(i, 0);
    }
    array.recycle();
    return ids;
  }

  public void setScene(Scene next) {
    scene = next;
    if (next instanceof MenuScene) {
      menu = (MenuScene) next;
    }
  }

  public void setLevel(MenuItem item) {
    level = item;
  }

  public MenuItem getLevel() {
    return level;
  }

  public int getBestScore(int levelId) {
    // Keys are "best" plus the id, for example best1; a level never played reads 0.
    return scores.getInt("best" + levelId, 0);
  }

  /**
   * Keeps the level's best score and goes back to the menu.
   */
  public void submitScore(int score) {
    // Only a strictly higher score is written, and setLevel must have been called before this.
    if (score > getBestScore(level.getId())) {
      scores.edit().putInt("best" + level.getId(), score).apply();
    }
    setScene(menu);
  }

  public void setOffset(float x, float y) {
    renderer.offsetX = x;
    renderer.offsetY = y;
  }

  public TextLabel createLabel(Renderer target) {
    return new TextLabel(target);
  }

  public void debugLog(String msg) {
    if (activity.isDebugMode()) {
      activity.log("q6", msg);
    }
  }

  public Renderer getRenderer() {
    return renderer;
  }

  public SoundManager getSoundManager() {
    return soundManager;
  }

  public Input getInput() {
    return input;
  }
}
