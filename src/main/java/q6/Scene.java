/*
 * Abstract screen with a design space, 320 wide and 480 high by default, that the renderer scales
 * to fit; subclasses supply onStep and render.
 */
package q6;

/**
 * One screen of the game: onStep runs once per fixed step, render once per drawn frame.
 */
public abstract class Scene {
  public GameBase game;

  public Scene(GameBase ctx) {
    game = ctx;
  }

  public GameBase getGame() {
    return game;
  }

  public GameBase getHost() {
    return game;
  }

  public int getDesignWidth() {
    return 320;
  }

  public int getDesignHeight() {
    return 480;
  }

  public float getSpeedDivisor() {
    return 1;
  }

  public abstract void onStep();

  public abstract void render();
}
