/*
 * Wraps a SharedPreferences.Editor and forwards every put, remove, clear, commit and apply to it
 * unchanged. Each put or remove returns the wrapper itself, so calls can be chained on it. Nothing
 * is buffered here, so the order of calls and the final commit or apply follow the wrapped
 * editor's own rules.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * The editor AppPrefs hands out: each change goes straight to the underlying editor.
 */
public final class EditorMem implements SharedPreferences.Editor {
    /**
     * The editor that every call is forwarded to; it holds the pending changes until commit or
     * apply.
     */
    public final SharedPreferences.Editor editor;

    public EditorMem(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public EditorMem putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    @Override
    public EditorMem putStringSet(String key, Set<String> values) {
        editor.putStringSet(key, values);
        return this;
    }

    @Override
    public EditorMem putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    @Override
    public EditorMem putLong(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    @Override
    public EditorMem putFloat(String key, float value) {
        editor.putFloat(key, value);
        return this;
    }

    @Override
    public EditorMem putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    @Override
    public EditorMem remove(String key) {
        editor.remove(key);
        return this;
    }

    @Override
    public EditorMem clear() {
        editor.clear();
        return this;
    }

    /**
     * Returns the wrapped editor's result, so a failed write shows up here as false.
     */
    @Override
    public boolean commit() {
        return editor.commit();
    }

    @Override
    public void apply() {
        editor.apply();
    }
}
