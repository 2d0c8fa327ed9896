package unnamed;

/** A form field model. */
public interface FormField {
}
