/*
 * Concrete game host that adds nothing to q6.GameBase.
 */
package app.game;

public class GameContext extends q6.GameBase {
}
