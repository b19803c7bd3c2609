/*
 * Lifecycle observer that registers itself on the game activity in its constructor and, on each
 * pause and resume event, stops or restarts the frame timer and pauses or resumes the sound pool.
 */
package net.dalrezo.android.papiwall;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import net.dalrezo.android.lib.BaseActivity;

/**
 * Stops the game loop and its sounds while the activity is paused, and starts them on resume.
 */
public class PauseHelper implements LifecycleEventObserver {

	private final BaseActivity activity;

	public PauseHelper(BaseActivity owner) {
		activity = owner;
		activity.getLifecycle().addObserver(this);
	}

	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		if (event == Lifecycle.Event.ON_PAUSE) {
			activity.timer.stop();
			// autoPause pauses every playing stream, and autoResume later resumes just those.
			activity.game.getSoundManager().pause();
		} else if (event == Lifecycle.Event.ON_RESUME) {
			activity.startLoop();
			activity.game.getSoundManager().resume();
		}
	}
}
