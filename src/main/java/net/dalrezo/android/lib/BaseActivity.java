/*
 * Game activity that builds the game context and its view, starts on the level select scene and
 * runs a FrameTimer: each fixed step calls the scene's onStep and each idle redraws the view. Jump
 * keys set and clear a bit in the shared key state.
 */
package net.dalrezo.android.lib;

import android.os.Bundle;
import android.view.KeyEvent;

import app.game.GameContext;
import app.game.LevelSelectScene;
import app.settings.FrameTimer;
import app.settings.GameActivity;
import app.settings.StepTask;

/**
 * The game screen: the level menu first, then the game, run by a FrameTimer at 60 steps a second.
 */
public class BaseActivity extends GameActivity implements StepTask {

	public GameContext game;
	public FrameTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		game = new GameContext();
		game.init(this);
		// The renderer is made by init, so init must run before the view is set.
		setContentView(game.getRenderer());
		game.setScene(new LevelSelectScene(game));
		timer = new FrameTimer(this);
		// The scene is set before the loop starts because every step and every draw reads
		// game.scene.
		startLoop();
	}

	public void startLoop() {
		// 1000000000 / 60 in long arithmetic is 16666666 ns per step.
		timer.start(this, 1000000000L / 60);
	}

	@Override
	public void onStep() {
		game.scene.onStep();
	}

	@Override
	public void onIdle() {
		game.getRenderer().invalidate();
	}

	/**
	 * Space, the centre and up keys jump: flag 4 of the key state.
	 */
	private static int keyFlag(int keyCode) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_DPAD_UP:
				return 4;
		}
		return 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		game.getInput().keyState |= keyFlag(keyCode);
		// Handled keys are consumed; every other key goes on to the default handling.
		return keyFlag(keyCode) != 0 || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		game.getInput().keyState &= ~keyFlag(keyCode);
		return keyFlag(keyCode) != 0 || super.onKeyUp(keyCode, event);
	}
}
