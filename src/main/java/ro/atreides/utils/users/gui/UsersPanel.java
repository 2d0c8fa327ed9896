/*
 * Manages users: two filter combos narrow the users table, and a form edits one user's fields,
 * with that user's roles and statuses in two side tables. editUser copies a record into the form.
 * save writes the form back into that record or into a new one and stores it through
 * UserFormatter. delete removes the edited record after confirmation. save and delete end with
 * reload, which applies the current filters again. The button, popup and mouse listeners are
 * separate classes that get this panel and use the static methods to reach its models and state.
 */
package ro.atreides.utils.users.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import ro.deversoft.utils.noarch.Validators;
import unnamed.DialogUtils;
import unnamed.Messages;
import unnamed.Role;
import unnamed.Status;
import unnamed.UserDetailTableModel;
import unnamed.UserFormatter;
import unnamed.UserNameTableModel;
import unnamed.UserRecord;
import unnamed.UserRoleTableModel;
import unnamed.UsersDeleteListener;
import unnamed.UsersDoubleClickRemoveListener;
import unnamed.UsersFilterListener;
import unnamed.UsersPopupListener;
import unnamed.UsersReloadListener;
import unnamed.UsersRemoveRowListener;
import unnamed.UsersResetListener;
import unnamed.UsersSaveListener;
import unnamed.VectorTableModel;

/**
 * The users: filters by role and status, the users table, and the form of the edited user with its
 * roles and statuses.
 */
public final class UsersPanel extends JPanel {
    private final JComboBox roleFilter = new JComboBox();
    private final JComboBox statusFilter = new JComboBox();
    private final VectorTableModel usersModel = new VectorTableModel(
            new String[] {Messages.utilizator, "Nume", "Roluri", "Stari", "E-mail"}, new UserDetailTableModel());
    private final VectorTableModel rolesModel = new VectorTableModel(new String[] {"Rol", "Drept"},
            new UserRoleTableModel());
    private final VectorTableModel statusesModel = new VectorTableModel(new String[] {"Stare"},
            new UserNameTableModel());
    private final JTextField username = new JTextField(15);
    private final JTextField fullName = new JTextField(15);
    private final JTextField email = new JTextField(15);
    private final JPasswordField password = new JPasswordField(15);
    private final JComboBox roleChoice = new JComboBox();
    private final JComboBox statusChoice = new JComboBox();
    /**
     * Null means no user is being edited; save then creates a new record and delete does nothing.
     */
    private UserRecord edited;

    public UsersPanel() {
        super(new BorderLayout(4, 4));
        // The id -1 entries are the "toate" choice, which filterUsers treats as matching every
        // user; the choice combos get only real roles and statuses.
        roleFilter.addItem(new Role(-1, "toate", ""));
        statusFilter.addItem(new Status(-1, "toate"));
        for (Role role : UserFormatter.getInstance().getRoles()) {
            roleFilter.addItem(role);
            roleChoice.addItem(role);
        }
        for (Status status : UserFormatter.getInstance().getStatuses()) {
            statusFilter.addItem(status);
            statusChoice.addItem(status);
        }
        // The listeners are attached after the items are added, so filling the combos triggers no
        // filtering.
        UsersFilterListener filter = new UsersFilterListener(this, roleFilter, statusFilter);
        roleFilter.addActionListener(filter);
        statusFilter.addActionListener(filter);
        JPanel filters = new JPanel();
        filters.add(new JLabel("Rol"));
        filters.add(roleFilter);
        filters.add(new JLabel("Stare"));
        filters.add(statusFilter);

        JTable users = new JTable(usersModel);
        users.addMouseListener(new UsersPopupListener(this, users));
        JTable roles = new JTable(rolesModel);
        roles.addMouseListener(new UsersRemoveRowListener(this, roles));
        JTable statuses = new JTable(statusesModel);
        statuses.addMouseListener(new UsersDoubleClickRemoveListener(this, statuses));

        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        form.add(new JLabel(Messages.utilizator));
        form.add(username);
        form.add(new JLabel("Nume"));
        form.add(fullName);
        form.add(new JLabel("E-mail"));
        form.add(email);
        form.add(new JLabel(Messages.parola));
        form.add(password);
        JButton addRole = new JButton("Adauga rol");
        addRole.addActionListener(e -> {
            // Appends to the model's live vector and then signals the table; the same role can be
            // added more than once.
            rolesModel.data.add(roleChoice.getSelectedItem());
            detailRowsChanged(this);
        });
        JButton addStatus = new JButton("Adauga stare");
        addStatus.addActionListener(e -> {
            statusesModel.data.add(statusChoice.getSelectedItem());
            // Statuses refresh by handing setRows the model's own vector after the append, while
            // roles use fireTableDataChanged.
            statusesModel.setRows(statusesModel.data);
        });
        form.add(roleChoice);
        form.add(addRole);
        form.add(statusChoice);
        form.add(addStatus);

        JPanel details = new JPanel(new GridLayout(1, 3, 4, 4));
        details.add(form);
        details.add(new JScrollPane(roles));
        details.add(new JScrollPane(statuses));

        JPanel buttons = new JPanel();
        String[] names = {"Salveaza", "Salveaza ca nou", "Sterge", "Reincarca"};
        java.awt.event.ActionListener[] actions = {new UsersSaveListener(this), new UsersResetListener(this),
                new UsersDeleteListener(this), new UsersReloadListener(this)};
        // names and actions are paired by index: Salveaza with UsersSaveListener, Salveaza ca nou
        // with UsersResetListener, and so on. The loop runs over names, so an extra name without
        // an action throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < names.length; i++) {
            JButton button = new JButton(names[i]);
            button.addActionListener(actions[i]);
            buttons.add(button);
        }
        JPanel south = new JPanel(new BorderLayout());
        south.add(details, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);

        add(filters, BorderLayout.NORTH);
        add(new JScrollPane(users), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        // Fills the users table using the first items of the filters, which are the "toate"
        // entries.
        reload(this);
    }

    public static VectorTableModel usersModel(UsersPanel panel) {
        return panel.usersModel;
    }

    /** The roles of the edited user. */
    public static Vector detailRows(UsersPanel panel) {
        // The live vector behind the roles table; after changing it, call detailRowsChanged so the
        // table shows the change.
        return panel.rolesModel.data;
    }

    public static void detailRowsChanged(UsersPanel panel) {
        panel.rolesModel.fireTableDataChanged();
    }

    /** The statuses of the edited user. */
    public static Vector selectedRows(UsersPanel panel) {
        return panel.statusesModel.data;
    }

    public static VectorTableModel selectedRowsModel(UsersPanel panel) {
        return panel.statusesModel;
    }

    /** The user's data in the form; null forgets the edited user and leaves the form as it is. */
    public static void editUser(UsersPanel panel, UserRecord user) {
        panel.edited = user;
        if (user != null) {
            panel.username.setText(user.username);
            panel.fullName.setText(user.fullName);
            panel.email.setText(user.email);
            panel.password.setText(user.password);
            // The lists are copied, so editing the side tables leaves the record's own lists alone
            // until save copies them back.
            panel.rolesModel.setRows(new Vector(user.roles));
            panel.statusesModel.setRows(new Vector(user.statuses));
        }
    }

    /** The users holding the role and the status; "toate" matches every user. */
    public static void filterUsers(UsersPanel panel, Role role, Status status) {
        Vector rows = new Vector();
        for (UserRecord user : UserFormatter.getInstance().getUsers()) {
            // A null role or a role with id -1 matches any user; otherwise the user must hold a
            // role with that id, so filtering by role 3 keeps a user with roles 1 and 3. Statuses
            // follow the same rule, and both conditions must hold.
            boolean roleOk = role == null || role.id == -1 || user.roles.stream().anyMatch(r -> r.id == role.id);
            boolean statusOk = status == null || status.id == -1
                    || user.statuses.stream().anyMatch(s -> s.id == status.id);
            if (roleOk && statusOk) {
                rows.add(user);
            }
        }
        panel.usersModel.setRows(rows);
    }

    public static void reload(UsersPanel panel) {
        // The casts assume the filter combos hold only Role and Status items, which is how the
        // constructor fills them.
        filterUsers(panel, (Role) panel.roleFilter.getSelectedItem(), (Status) panel.statusFilter.getSelectedItem());
    }

    /** Saves the form: the edited user, or a new one when none is edited. */
    public static void save(UsersPanel panel) {
        if (!Validators.correctString(panel.username.getText())) {
            DialogUtils.errorDialog(panel, "Completati utilizatorul!", Messages.nuPotContinua);
            return;
        }
        // An edited record is changed in place; otherwise a new record is made.
        UserRecord user = panel.edited != null ? panel.edited : new UserRecord();
        // Only the username is trimmed; the name and e-mail are stored as typed.
        user.username = panel.username.getText().trim();
        user.fullName = panel.fullName.getText();
        user.email = panel.email.getText();
        user.password = new String(panel.password.getPassword());
        // Copied so that the record's lists and the tables' vectors stay separate after saving.
        user.roles = new Vector<Role>(panel.rolesModel.data);
        user.statuses = new Vector<Status>(panel.statusesModel.data);
        UserFormatter.getInstance().saveUser(user);
        // Makes the saved record the edited one, so a second Save updates it instead of creating
        // another.
        editUser(panel, user);
        reload(panel);
    }

    /** Deletes the edited user, after confirmation. */
    public static void delete(UsersPanel panel) {
        if (panel.edited != null && DialogUtils.confirmDialog(panel, "Stergem utilizatorul "
                + panel.edited.username + "?", Messages.confirmare)) {
            UserFormatter.getInstance().deleteUser(panel.edited);
            // Only the link to the record is dropped; the form fields keep the deleted user's
            // values.
            panel.edited = null;
            reload(panel);
        }
    }
}
