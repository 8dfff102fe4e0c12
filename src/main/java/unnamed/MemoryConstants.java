package unnamed;

import libcore.io.Memory;

public abstract class MemoryConstants {
    /**
     * Assigned in the static block, so this is not a compile-time constant and reading it triggers
     * class initialization.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Resolves libcore.io.Memory when this class is initialized.
        Class<Memory> memoryClass = Memory.class;
    }
}
