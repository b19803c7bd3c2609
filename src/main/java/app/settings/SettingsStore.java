/*
 * Wraps the default SharedPreferences, the same store GameActivity reads, and batches writes
 * through one shared editor.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;

/**
 * The default SharedPreferences, the store the preference page writes; one editor gathers the puts
 * until save.
 */
public class SettingsStore {
  public SharedPreferences prefs;
  public SharedPreferences.Editor editor = null;

  public SettingsStore(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public SharedPreferences.Editor getEditor() {
    // Created lazily and reused, so every put made before save goes into one commit.
    if (editor == null) {
      editor = prefs.edit();
    }
    return editor;
  }

  public void save() {
    if (editor != null) {
      editor.commit();
      // Dropping the editor after the synchronous commit makes the next getEditor start a fresh
      // batch; save with no pending editor does nothing.
      editor = null;
    }
  }
}
