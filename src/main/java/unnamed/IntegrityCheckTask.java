/*
 * Sleeps and then reads the whole APK file, so it blocks whatever thread runs it. The shared
 * editor gets at most one write, and only on failure, so a matching checksum leaves the stored
 * flag as it was.
 */
package unnamed;

import android.content.SharedPreferences;

import com.talnetor.ActivityMain;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Random;

/**
 * The APK integrity check, run at each dashboard start: after a random pause it hashes the
 * installed APK (SHA-256, hex) and compares the result with the expected checksum. An APK that
 * cannot be read or does not match counts as modified, and the free version ("0x", ads on) is
 * set again.
 */
public final class IntegrityCheckTask implements Runnable {
    public final MainFragment fragment;
    public final ActivityMain activity;
    public final Random random;
    public final String apkPath;
    public final String expectedChecksum;
    public final SharedPreferences.Editor editor;

    public IntegrityCheckTask(MainFragment fragment, ActivityMain activity, Random random, String apkPath,
                              String expectedChecksum, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.activity = activity;
        this.random = random;
        this.apkPath = apkPath;
        this.expectedChecksum = expectedChecksum;
        this.editor = editor;
    }

    @Override
    public void run() {
        try {
            // The pause lies between 1000 and 4999 ms, because nextInt(4000) returns 0 to 3999.
            Thread.sleep(1000L + random.nextInt(4000));
        } catch (InterruptedException e) {
            // An interrupt ends the task with no check and no flag write.
            return;
        }
        String checksum = null;
        try (InputStream in = new FileInputStream(apkPath)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, giving 64 characters;
                // expectedChecksum must use the same lowercase form to match.
                hex.append(String.format("%02x", b));
            }
            checksum = hex.toString();
        } catch (Exception ignored) {
        }
        // A null checksum means that opening, reading or hashing threw; it is treated the same as
        // a mismatch.
        if (checksum == null || !checksum.equals(expectedChecksum)) {
            editor.putBoolean("0x", true).apply();
        }
    }
}
