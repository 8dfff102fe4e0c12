// Stand-in for the ads SDK's user-present tracker (MultiTypeReceiver type 13).
package unnamed;

public class UserPresentTarget {
    public boolean userPresent;
}
