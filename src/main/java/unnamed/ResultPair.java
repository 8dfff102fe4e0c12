/*
 * Pairs a PrimaryValue with a SecondaryValue; both final fields are set once in the constructor.
 */
package unnamed;

/**
 * Holds two related values.
 */
public final class ResultPair {

    public final PrimaryValue first;

    public final SecondaryValue second;

    public ResultPair(
            PrimaryValue first,
            SecondaryValue second
    ) {
        this.first = first;
        this.second = second;
    }

}
