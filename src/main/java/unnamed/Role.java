package unnamed;

/** A user role; value is the right it gives. */
public final class Role {
    public int id;
    public String name;
    public String value;

    public Role(int id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        // The name alone, for display in lists.
        return name;
    }
}
