/*
 * Pairs a form field model with the Swing component that shows it; both fields are public and
 * mutable.
 */
package unnamed;

import java.awt.Component;

public final class ModelComponentPair {
    public Component component;
    public FormField model;

    public ModelComponentPair(FormField model, Component component) {
        this.model = model;
        this.component = component;
    }
}
