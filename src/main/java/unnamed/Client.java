/*
 * Client record filled by ClientService from the client table; company marks a legal person.
 */
package unnamed;

public final class Client {
    public int id;
    public String name;
    public boolean company;
    public String cui;
}
