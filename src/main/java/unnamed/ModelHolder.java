/*
 * Mutable public holder wrapping a single form field model.
 */
package unnamed;

public final class ModelHolder {
    public FormField model;

    public ModelHolder(FormField model) {
        this.model = model;
    }
}
