/*
 * A numbered, named status that prints as its name alone.
 */
package unnamed;

public final class Status {
    public int id;
    public String name;

    public Status(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
