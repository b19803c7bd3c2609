/*
 * Loads every sound of the sounds array into a SoundPool of four streams at construction, keeping
 * the pool ids by position.
 */
package q6;

import android.media.SoundPool;

/**
 * Plays the game's sounds by id, the index in the sounds array resource.
 */
public class SoundManager {
  public SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();
  public int[] sounds;

  public SoundManager(GameBase game) {
    int[] ids = game.getResourceIds(net.dalrezo.android.papiwall.R.array.sounds);
    sounds = new int[ids.length];
    for (int i = 0; i < ids.length; i++) {
      sounds[i] = pool.load(game.activity, ids[i], 1);
    }
  }

  public void play(int id) {
    // Full volume on both sides, priority 0, no loop, normal rate.
    pool.play(sounds[id], 1, 1, 0, 0, 1);
  }

  public void pause() {
    pool.autoPause();
  }

  public void resume() {
    pool.autoResume();
  }
}
