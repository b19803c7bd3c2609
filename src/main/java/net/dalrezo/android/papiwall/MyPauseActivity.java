/*
 * Final activity that owns a PauseHelper bound to itself.
 */
package net.dalrezo.android.papiwall;

import net.dalrezo.android.lib.BaseActivity;

public final class MyPauseActivity extends BaseActivity {

	/**
	 * Built during construction, before any lifecycle callback runs.
	 */
	private PauseHelper pauseHelper = new PauseHelper(this);

}
