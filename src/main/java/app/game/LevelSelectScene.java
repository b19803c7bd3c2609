/*
 * Level-selection menu offering three levels and two unlock rules, whose start action replaces the
 * host's scene with a new GameScene.
 */
package app.game;

import java.util.ArrayList;

import q6.MenuItem;
import q6.MenuScene;
import q6.UnlockRule;

public class LevelSelectScene extends MenuScene {
  // 关卡选择菜单。
  public LevelSelectScene(q6.GameBase ctx) {
    super(ctx);
  }

  @Override
  public void startGame(int id) {
    // The id is not passed on, because GameScene reads the level from the host itself.
    q6.GameBase ctx = getHost();
    ctx.setScene(new GameScene(ctx));
  }

  @Override
  public void addUnlockRules(ArrayList<UnlockRule> rules) {
    rules.add(new UnlockRule(1, 6000, 2));
    rules.add(new UnlockRule(2, 5000, 3));
  }

  @Override
  public void addLevelOptions(ArrayList<MenuItem> items) {
    // Item ids 1 to 3 match the level ids that GameScene checks for head starts and its opening
    // message.
    MenuItem item = createItem(1);
    item.setLabel("Level: Normal");
    items.add(item);

    item = createItem(2);
    item.setLabel("Level: Hard");
    items.add(item);

    item = createItem(3);
    item.setLabel("Level: Move");
    items.add(item);
  }
}
