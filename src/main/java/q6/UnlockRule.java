/*
 * Checked by MenuScene.isLocked; an item under several rules stays locked until all of them are
 * met.
 */
package q6;

/**
 * Item unlocks stays locked until the best score on item level reaches score.
 */
public class UnlockRule {
  public int level;
  public int score;
  public int unlocks;

  public UnlockRule(int level, int score, int unlocks) {
    this.level = level;
    this.score = score;
    this.unlocks = unlocks;
  }
}
