// Stand-in for Firebase Analytics' measurement upload task (MultiTypeReceiver default type); it does nothing.
package unnamed;

public final class UploadTask implements Runnable {
    public UploadTask(int kind, Object owner) {
    }

    @Override
    public void run() {
    }
}
