/*
 * Creates one er helper per instance on first use, under lock e, and forwards close and
 * getWritableDatabase to it. With a name and the no-backup option set, the helper's path is that
 * name inside the app's no-backup files directory; otherwise the name is passed as given. The
 * write-ahead-logging choice is kept in g, so a helper created later still receives it.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class fr implements DO {
    public final Context a;
    public er f;
    public final fo0 c;
    public final String b;
    public final Object e;
    public final boolean d;
    public boolean g;

    public fr(Context context, String name, fo0 callback, boolean useNoBackupDirectory) {
        this.a = context;
        this.b = name;
        this.c = callback;
        this.d = useNoBackupDirectory;
        this.e = new Object();
    }

    @Override
    public final void close() {
        // close() builds the helper first if none exists yet.
        d().close();
    }

    public final er d() {
        er helper;
        synchronized (this.e) {
            if (this.f == null) {
                cr[] databaseRef = new cr[1];
                // The null check keeps a null name from being joined to the no-backup directory,
                // even when d is true.
                if (this.b == null || !this.d) {
                    this.f = new er(this.a, this.b, databaseRef, this.c);
                } else {
                    this.f = new er(this.a, new File(this.a.getNoBackupFilesDir(), this.b).getAbsolutePath(), databaseRef, this.c);
                }
                this.f.setWriteAheadLoggingEnabled(this.g);
            }
            helper = this.f;
        }
        return helper;
    }

    @Override
    public final cr getWritableDatabase() {
        return d().d();
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        synchronized (this.e) {
            // Before the helper exists only g changes, and d() applies it when the helper is
            // created.
            if (this.f != null) {
                this.f.setWriteAheadLoggingEnabled(enabled);
            }
            this.g = enabled;
        }
    }
}
