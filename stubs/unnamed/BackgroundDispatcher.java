// Stand-in for an ads SDK receiver that hands broadcasts to its executor (MultiTypeReceiver type 9).
package unnamed;

import java.util.concurrent.Executor;

public class BackgroundDispatcher {
    public Executor executor;
}
