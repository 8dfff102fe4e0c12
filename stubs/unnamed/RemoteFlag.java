// Stand-in for Google Mobile Ads' remote flag: holds its default value, no remote value ever applies.
package unnamed;

public final class RemoteFlag {
    public final Object defaultValue;

    /**
     * The name is ignored; FlagRegistry keys each flag by its instance and stores only the
     * default.
     */
    private RemoteFlag(String name, Object defaultValue) {
        this.defaultValue = defaultValue;
        FlagRegistry.INSTANCE.values.put(this, defaultValue);
    }

    public static RemoteFlag forBoolean(String name, boolean defaultValue) {
        return new RemoteFlag(name, defaultValue);
    }

    public static RemoteFlag forLong(String name, long defaultValue) {
        return new RemoteFlag(name, defaultValue);
    }

    public Object get() {
        return defaultValue;
    }
}
