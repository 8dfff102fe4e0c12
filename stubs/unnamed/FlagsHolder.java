// Stand-in for Google Mobile Ads' internal server-flag store: no flags are served, so each key
// reads as its default value.
package unnamed;

public final class FlagsHolder {
    public static final FlagsHolder instance = new FlagsHolder();

    public final Values values = new Values();

    public static final class Values {
        public Object get(Object key) {
            return ((ConfigKeys) key).defaultValue;
        }
    }
}
