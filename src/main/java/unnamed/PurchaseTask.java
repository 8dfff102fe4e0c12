package unnamed;

/**
 * The settings page's helper thread (SettingsFragment.billingHelper), which ActivitySettings
 * interrupts when it finishes.
 */
public class PurchaseTask extends Thread {
}
