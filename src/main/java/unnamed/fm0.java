/*
 * Merges each bundle passed to A into b, where later values overwrite earlier keys, then calls z1.
 */
package unnamed;

import android.os.Bundle;

import java.util.Set;

public final class fm0 extends hn0 implements hb0 {
    public final Bundle b = new Bundle();

    public fm0(Set set) {
        super(set);
    }

    @Override
    public final synchronized void A(Bundle bundle, String key) {
        this.b.putAll(bundle);
        z1(new Fe0(29));
    }
}
