/*
 * Declares one no-argument callback, activate, for implementers to supply.
 */
package unnamed;

public interface TabActivator {
    void activate();
}
