/*
 * Tests the users panel in a real JFrame, reaching its widgets by position: tables, combo boxes
 * and text components are collected depth-first once in setUp. setUp also removes every user
 * except id 1, together with that user's roles and states, so the list starts with the admin row
 * alone. edit selects a row and presses Modifica, first in any window that shows such a button,
 * else in the frame. The single test goes through edit, save as new, both filters, update, a login
 * whose dialogs Ui.answer fills in, and delete.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ro.atreides.utils.users.gui.UsersPanel;

class UsersTest {
    private final JFrame frame = new JFrame();
    private UsersPanel panel;
    private Vector tables;
    private Vector combos;
    private Vector fields;

    @BeforeEach
    void setUp() {
        Ui.clearSales();
        // The role and state rows are keyed by id_utilizator and go before the utilizator rows,
        // which are keyed by id.
        for (String table : new String[] {"utilizator_rol", "utilizator_status", "utilizator"}) {
            DbSession.getInstance().update("DELETE FROM " + table + " WHERE " + (table.equals("utilizator") ? "id" : "id_utilizator") + " <> 1");
        }
        panel = new UsersPanel();
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        tables = Ui.all(panel, JTable.class);
        combos = Ui.all(panel, JComboBox.class);
        fields = Ui.all(panel, JTextComponent.class);
    }

    @AfterEach
    void tearDown() {
        frame.dispose();
    }

    private JTable table(int i) {
        return (JTable) tables.get(i);
    }

    private void edit(int row) {
        Ui.pressCell(table(0), row, 0, 1);
        for (Window window : Window.getWindows()) {
            // A window holding Modifica after the click is preferred, e.g. a popup opened by the
            // click.
            if (Ui.button(window, Messages.modifica) != null) {
                Ui.press(window, Messages.modifica);
                return;
            }
        }
        Ui.press(frame, Messages.modifica);
    }

    private String users() {
        Vector names = new Vector();
        for (int row = 0; row < table(0).getRowCount(); row++) {
            // Columns 0, 2 and 3 as name/role/state, e.g. "admin/Administrator/Activ".
            names.add(table(0).getValueAt(row, 0) + "/" + table(0).getValueAt(row, 2) + "/" + table(0).getValueAt(row, 3));
        }
        return names.toString();
    }

    @Test
    void editFilterSaveAsNewAndDelete() {
        assertEquals("[admin/Administrator/Activ]", users());
        edit(0);
        assertEquals("admin", ((JTextComponent) fields.get(0)).getText(), "Modifica fills the form");
        ((JTextComponent) fields.get(0)).setText("ana");
        ((JTextComponent) fields.get(3)).setText("p1");
        // A double click on the first available role, then combo 2 at index 1 gives Ospatar, as
        // the later assertion shows.
        Ui.pressCell(table(1), 0, 0, 2);
        ((JComboBox) combos.get(2)).setSelectedIndex(1);
        Ui.press(panel, "Adauga rol");
        Ui.pressCell(table(2), 0, 0, 2);
        ((JComboBox) combos.get(3)).setSelectedIndex(1);
        Ui.press(panel, "Adauga stare");
        // Adds ana as a further user; the edited admin row stays as it was.
        Ui.press(panel, "Salveaza ca nou");
        assertEquals("[admin/Administrator/Activ, ana/Ospatar/Concediu]", users());

        ((JComboBox) combos.get(0)).setSelectedIndex(2);
        // Combo 0 at index 2 keeps ana only; combo 1 at index 1 keeps admin only; index 0 clears
        // each filter.
        assertEquals("[ana/Ospatar/Concediu]", users());
        ((JComboBox) combos.get(0)).setSelectedIndex(0);
        ((JComboBox) combos.get(1)).setSelectedIndex(1);
        assertEquals("[admin/Administrator/Activ]", users());
        ((JComboBox) combos.get(1)).setSelectedIndex(0);

        // Row 1 is ana; field 2 holds the e-mail, shown in column 4 after Salveaza.
        edit(1);
        ((JTextComponent) fields.get(2)).setText("ana@local");
        Ui.press(panel, "Salveaza");
        assertEquals(2, table(0).getRowCount(), "Salveaza updates the edited user");
        assertEquals("ana@local", table(0).getValueAt(1, 4));

        // The first step types ana and p1 into the login fields; the two OKs confirm the login and
        // close the refusal, whose text contains "dreptul".
        Ui.answer("=ana|p1", "OK", "OK");
        assertNull(UserFormatter.getInstance().authenticate(panel, "ADMIN"), "ana lacks the payment right");
        assertTrue(Ui.wasShown("dreptul"));
        Ui.answer("=admin|admin", "OK");
        assertNotNull(UserFormatter.getInstance().authenticate(panel, "ADMIN"));

        // Da confirms the delete of ana, who is still selected from edit(1).
        Ui.answer("Da");
        Ui.press(panel, "Sterge");
        assertEquals("[admin/Administrator/Activ]", users());
    }
}
