/*
 * A user as UserFormatter loads it: the account fields, its roles and statuses, and a rights check
 * over the roles.
 */
package unnamed;

import java.util.Vector;

public final class UserRecord {
    /**
     * -1 marks a record not yet stored; saveUser inserts such a record and replaces the id.
     */
    public int id = -1;
    public String username;
    public String fullName;
    public String email;
    public String password;
    public Vector<Role> roles = new Vector<Role>();
    public Vector<Status> statuses = new Vector<Status>();

    /** It holds a role whose value is right. */
    public boolean hasRight(String right) {
        for (Role role : roles) {
            // Each role's value must be non-null here; a null right matches no role.
            if (role.value.equals(right)) {
                return true;
            }
        }
        return false;
    }
}
