/*
 * Swing helpers for modal questions and errors with Romanian button texts, an on-screen keyboard
 * for typing text, screen-relative dialog sizing and a license check that compares a SHA-256 hex
 * digest with a stored key. The option dialogs block until answered, while getJDialog only builds
 * a dialog for the caller to show.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The product's own dialog helpers.
 */
public final class DialogUtils {

    /** Da / Nu question; true for Da. */
    public static boolean confirmDialog(Component parent, String msg, String title) {
        Object[] options = {"Da", "Nu"};
        // The chosen option's index is 0 for Da; closing the window gives -1, which counts as Nu.
        return JOptionPane.showOptionDialog(parent, msg, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == 0;
    }

    public static void errorDialog(Component parent, String msg, String title) {
        JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
    }

    /** True when a real item is chosen, not the first "toate" entry. */
    public static boolean anythingButAllSelected(JComboBox combo) {
        // Index 0 is the catch-all entry and -1 means nothing is selected; both give false.
        return combo.getSelectedIndex() > 0;
    }

    /**
     * A modal on-screen keyboard with one text line; null when cancelled.
     */
    public static String virtualKeypadInputDialogNoValueLine(Component owner, String title, boolean masked,
                                                             Object initial) {
        // A masked field shows placeholder characters instead of the typed text.
        JTextField field = masked ? new JPasswordField(20) : new JTextField(20);
        if (initial != null) {
            field.setText(initial.toString());
        }
        JPanel keys = new JPanel(new GridLayout(0, 10));
        // These forty characters fill four rows of ten; the backspace key added afterwards starts
        // a fifth row.
        for (char c : "1234567890QWERTYUIOPASDFGHJKL-ZXCVBNM., ".toCharArray()) {
            JButton key = new JButton(c == ' ' ? "Spatiu" : String.valueOf(c));
            String typed = String.valueOf(c);
            // Keys never take focus, so the caret and selection stay in the text field and
            // replaceSelection types at the caret or over the selected text.
            key.setFocusable(false);
            key.addActionListener(e -> field.replaceSelection(typed));
            keys.add(key);
        }
        JButton back = new JButton("<-");
        back.setFocusable(false);
        back.addActionListener(e -> {
            String text = field.getText();
            // Drops the last character, not the one before the caret; on empty text it does
            // nothing.
            field.setText(text.isEmpty() ? text : text.substring(0, text.length() - 1));
        });
        keys.add(back);
        JPanel content = new JPanel(new BorderLayout());
        content.add(field, BorderLayout.NORTH);
        content.add(keys, BorderLayout.CENTER);
        Object[] options = {"OK", "Renunta"};
        int answer = JOptionPane.showOptionDialog(owner, content, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, options, options[0]);
        // Renunta or closing the window gives null, while OK on an empty field gives an empty
        // string, so callers can tell cancel apart.
        return answer == 0 ? field.getText() : null;
    }

    /** A modal dialog holding content, sized to the screen divided by relativeSize. */
    public static JDialog getJDialog(Component content, Component owner, String title, double relativeSize) {
        // A non-window owner is replaced by its enclosing window; a null owner gives a dialog with
        // no owner.
        Window window = owner instanceof Window ? (Window) owner
                : owner == null ? null : SwingUtilities.getWindowAncestor(owner);
        JDialog dialog = new JDialog(window, title, Dialog.ModalityType.APPLICATION_MODAL);
        dialog.getContentPane().add(content);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // With relativeSize 2 on a 1920x1080 screen the dialog is 960x540; values below 1 make it
        // larger than the screen.
        dialog.setSize((int) (screen.width / relativeSize), (int) (screen.height / relativeSize));
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }

    /** A known key licenses a device when it is the SHA-256 (hex) of the key the device sends. */
    public static boolean isLicensed(String deviceKey, String knownKey) {
        try {
            // A null deviceKey or knownKey throws inside the try and so gives false.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(deviceKey.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, so the 32-byte digest becomes 64 characters.
                hex.append(String.format("%02x", b));
            }
            // Case and surrounding spaces in the stored key are ignored, so an uppercase stored
            // digest also matches.
            return hex.toString().equalsIgnoreCase(knownKey.trim());
        } catch (Exception e) {
            return false;
        }
    }
}
