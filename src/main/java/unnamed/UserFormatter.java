/*
 * Handles user accounts and login against the database. getUsers reads every user from utilizator
 * and attaches roles and statuses through the link tables, login matches a name and password
 * against that list, and requestCredential and authenticate wrap login in a Swing dialog and a
 * role check. saveUser and deleteUser write a user and rewrite its link rows. The singleton keeps
 * the DbSession it got when it was created.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** The users (tables utilizator, rol, status) and the login. */
public final class UserFormatter {
    /**
     * Created on first getInstance and shared afterwards.
     */
    private static UserFormatter instance;
    private final DbSession db = DbSession.getInstance();

    public static synchronized UserFormatter getInstance() {
        if (instance == null) {
            instance = new UserFormatter();
        }
        return instance;
    }

    /** Asks a user and password; null when cancelled or wrong. */
    public Credential requestCredential(Component parent, String defaultUser) {
        // The user field starts with defaultUser, so a known name needs only the password.
        JTextField user = new JTextField(defaultUser, 15);
        JPasswordField password = new JPasswordField(15);
        JPanel form = new JPanel(new GridLayout(2, 2, 4, 4));
        form.add(new JLabel(Messages.utilizator));
        form.add(user);
        form.add(new JLabel(Messages.parola));
        form.add(password);
        // Custom labels make the return an index: 0 is OK, 1 is Renunta and closing the window
        // gives -1, so anything but 0 cancels.
        Object[] options = {"OK", "Renunta"};
        if (JOptionPane.showOptionDialog(parent, form, Messages.autentificare, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, options, options[0]) != 0) {
            return null;
        }
        // The password char array becomes a String so it can be compared with the stored value.
        UserRecord found = login(user.getText(), new String(password.getPassword()));
        if (found == null) {
            // A failed login shows its own error before returning null, so callers need not report
            // it again.
            DialogUtils.errorDialog(parent, Messages.autentificareEsuata, Messages.nuPotContinua);
            return null;
        }
        return new Credential(found);
    }

    /** A login of a user who holds a role whose value is right; null otherwise. */
    public Credential authenticate(Component parent, String right) {
        // Cancel and a wrong login both give null and skip the role check; only a good login
        // without the role gets the rights error.
        Credential credential = requestCredential(parent, Settings.getInstance().defaultUser);
        if (credential != null && !credential.user.hasRight(right)) {
            DialogUtils.errorDialog(parent, Messages.faraDrept, Messages.nuPotContinua);
            return null;
        }
        return credential;
    }

    public UserRecord login(String username, String password) {
        for (UserRecord user : getUsers()) {
            // The typed name is trimmed but the password is compared exactly, so " admin " matches
            // user admin while a password with a trailing space does not. Each call reads all
            // users, roles and statuses anew.
            if (user.username.equals(username.trim()) && user.password.equals(password)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Joins role names with ", " and no trailing separator: roles A and B give "A, B", and an
     * empty collection gives "". Each element must be a Role.
     */
    public static String formatRoles(Collection roles) {
        StringBuilder text = new StringBuilder();
        for (Object role : roles) {
            text.append(text.length() > 0 ? ", " : "").append(((Role) role).name);
        }
        return text.toString();
    }

    /**
     * Same joining as formatRoles, over Status names.
     */
    public static String formatStatuses(Vector statuses) {
        StringBuilder text = new StringBuilder();
        for (Object status : statuses) {
            text.append(text.length() > 0 ? ", " : "").append(((Status) status).name);
        }
        return text.toString();
    }

    public Vector<Role> getRoles() {
        Vector<Role> roles = new Vector<Role>();
        // The id, denumire and valoare columns go to Role in that order; hasRight compares against
        // the value.
        for (Object[] row : db.query("SELECT id, denumire, valoare FROM rol ORDER BY id")) {
            roles.add(new Role(((Number) row[0]).intValue(), (String) row[1], (String) row[2]));
        }
        return roles;
    }

    public Vector<Status> getStatuses() {
        Vector<Status> statuses = new Vector<Status>();
        for (Object[] row : db.query("SELECT id, denumire FROM status ORDER BY id")) {
            statuses.add(new Status(((Number) row[0]).intValue(), (String) row[1]));
        }
        return statuses;
    }

    /** The users with their roles and statuses. */
    public Vector<UserRecord> getUsers() {
        Vector<UserRecord> users = new Vector<UserRecord>();
        // Roles and statuses are read once and matched in memory, so each user adds only its two
        // link queries.
        Vector<Role> roles = getRoles();
        Vector<Status> statuses = getStatuses();
        for (Object[] row : db.query("SELECT id, username, nume, email, parola FROM utilizator ORDER BY username")) {
            UserRecord user = new UserRecord();
            user.id = ((Number) row[0]).intValue();
            user.username = (String) row[1];
            user.fullName = (String) row[2];
            user.email = (String) row[3];
            user.password = (String) row[4];
            for (Object[] link : db.query("SELECT id_rol FROM utilizator_rol WHERE id_utilizator = ?", user.id)) {
                // A link to an id missing from the loaded roles adds nothing, and a link row
                // present twice adds the role twice.
                roles.stream().filter(r -> r.id == ((Number) link[0]).intValue()).forEach(user.roles::add);
            }
            for (Object[] link : db.query("SELECT id_status FROM utilizator_status WHERE id_utilizator = ?", user.id)) {
                statuses.stream().filter(s -> s.id == ((Number) link[0]).intValue()).forEach(user.statuses::add);
            }
            users.add(user);
        }
        return users;
    }

    /** Inserts the user when it has no id yet, else updates it; its roles and statuses are stored anew. */
    public void saveUser(UserRecord user) {
        // -1, the UserRecord default, means a new row; whatever db.update returns becomes the id
        // used by the link rows below.
        if (user.id == -1) {
            user.id = db.update("INSERT INTO utilizator (username, nume, email, parola) VALUES (?, ?, ?, ?)",
                    user.username, user.fullName, user.email, user.password);
        } else {
            db.update("UPDATE utilizator SET username = ?, nume = ?, email = ?, parola = ? WHERE id = ?",
                    user.username, user.fullName, user.email, user.password, user.id);
        }
        // Links are deleted and inserted again rather than compared, so the stored roles end up
        // matching user.roles.
        db.update("DELETE FROM utilizator_rol WHERE id_utilizator = ?", user.id);
        for (Role role : user.roles) {
            db.update("INSERT INTO utilizator_rol (id_utilizator, id_rol) VALUES (?, ?)", user.id, role.id);
        }
        db.update("DELETE FROM utilizator_status WHERE id_utilizator = ?", user.id);
        for (Status status : user.statuses) {
            db.update("INSERT INTO utilizator_status (id_utilizator, id_status) VALUES (?, ?)", user.id, status.id);
        }
    }

    public void deleteUser(UserRecord user) {
        // Link rows are removed before the user row, so none is left naming the deleted user.
        db.update("DELETE FROM utilizator_rol WHERE id_utilizator = ?", user.id);
        db.update("DELETE FROM utilizator_status WHERE id_utilizator = ?", user.id);
        db.update("DELETE FROM utilizator WHERE id = ?", user.id);
    }
}
