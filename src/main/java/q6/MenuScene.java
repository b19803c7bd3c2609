/*
 * Base for the level menu: subclasses supply the unlock rules, the items and startGame, and the
 * constructor fills both lists before the first step. Each step maps a touch's design-space y to a
 * row, and render draws one centred label per row, adding " (locked)" to items whose rules are
 * unmet.
 */
package q6;

import java.util.ArrayList;

/**
 * Level menu: one row per item; a new touch on an open row makes it the level and starts it.
 */
public abstract class MenuScene extends Scene {
  public static final int top = 70;
  public static final int rowHeight = 60;
  public ArrayList<UnlockRule> rules = new ArrayList<UnlockRule>();
  public ArrayList<MenuItem> items = new ArrayList<MenuItem>();
  public TextLabel label;
  public boolean wasPressed;

  public MenuScene(GameBase ctx) {
    super(ctx);
    ctx.setOffset(0, 0);
    label = ctx.createLabel(ctx.getRenderer());
    // Color -1 is opaque white; the box is the design height wide, which render then centres on.
    label.setup(-1, 32, 1, getDesignHeight(), rowHeight);
    // These abstract methods run inside this constructor, before any subclass field initializers.
    addUnlockRules(rules);
    addLevelOptions(items);
  }

  public abstract void startGame(int id);

  public abstract void addUnlockRules(ArrayList<UnlockRule> rules);

  public abstract void addLevelOptions(ArrayList<MenuItem> items);

  public MenuItem createItem(int id) {
    return new MenuItem(id);
  }

  public boolean isLocked(MenuItem item) {
    for (UnlockRule rule : rules) {
      if (rule.unlocks == item.getId() && getGame().getBestScore(rule.level) < rule.score) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onStep() {
    Input touch = getGame().getRenderer().getTouch();
    // The cast truncates toward zero, so y 65 would give row 0; the y >= top test below excludes
    // that case.
    int row = (int) ((touch.y - top) / rowHeight);
    if (touch.isPressed() && !wasPressed && touch.y >= top && row < items.size()
        && !isLocked(items.get(row))) {
      getGame().setLevel(items.get(row));
      startGame(items.get(row).getId());
    }
    wasPressed = touch.isPressed();
  }

  @Override
  public void render() {
    getGame().getRenderer().clear(0xff202040);
    for (int i = 0; i < items.size(); i++) {
      MenuItem item = items.get(i);
      label.setText(isLocked(item) ? item.getMessage() + " (locked)" : item.getMessage());
      label.draw(getDesignHeight() / 2, top + i * rowHeight, 0.5f, 0);
    }
  }
}
