/*
 * Drains the root shell's output on its own thread until a reply digit arrives or the stream ends,
 * so the caller can limit the wait by joining with a timeout.
 */
package unnamed;

import java.io.IOException;

/**
 * Waits for the root shell's answer to a toggle: reads its output until a '0' or '1' comes or
 * the stream ends. The reconnect run joins it with a time limit. Kind 0 follows a toggle, kind 1
 * the final switch-on; both read the same way.
 */
public final class ShellReaderThread extends Thread {
    public final ConnectionStabilizerTask task;

    public ShellReaderThread(ConnectionStabilizerTask task, int kind) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            int reply = task.service.shellIn.read();
            // Any other byte, such as a newline or echoed text, is skipped; -1 means the shell
            // closed its output, which also ends the wait.
            while (reply != '0' && reply != '1' && reply != -1) {
                reply = task.service.shellIn.read();
            }
        } catch (IOException ignored) {
        }
    }
}
