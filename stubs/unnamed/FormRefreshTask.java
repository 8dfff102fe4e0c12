// Stand-in for the User Messaging Platform's task that loads the next form into the store: there is none to load.
package unnamed;

public final class FormRefreshTask implements Runnable {
    public FormRefreshTask(int kind, ConsentFormStore store) {
    }

    @Override
    public void run() {
    }
}
