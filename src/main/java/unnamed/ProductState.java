/*
 * Four purchase states, running from not bought through pending to bought and then acknowledged.
 */
package unnamed;

/**
 * Purchase state of one product, as BillingManager tracks it.
 */
public enum ProductState {
    PRODUCT_STATE_UNPURCHASED,
    PRODUCT_STATE_PENDING,
    PRODUCT_STATE_PURCHASED,
    PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED
}
