package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Test helpers: answering the dialogs a test opens, finding and pressing components. */
final class Ui {
    /** The messages of the dialogs answered so far. */
    static final Vector<String> shown = new Vector<String>();
    /** A newer answer, or a new test, stops the steps of an older one. */
    private static volatile int generation;

    /**
     * Answers the next dialogs, one step each: "=a|b" types a, b into the dialog's text fields,
     * any other step presses the button with that text.
     */
    static Thread answer(String... steps) {
        // A newer call or clearSales changes generation, which ends this thread's loop.
        int own = ++generation;
        Thread thread = new Thread(() -> {
            for (String step : steps) {
                // Each step waits up to 15 s for a dialog. On timeout the step is dropped and the
                // next one is tried.
                long end = System.currentTimeMillis() + 15000;
                while (own == generation && System.currentTimeMillis() < end && !act(step)) {
                    pause(50);
                }
            }
        });
        // Daemon, so a thread still waiting for a dialog does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static boolean act(String step) {
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && window.isShowing()) {
                if (step.startsWith("=")) {
                    Vector<Component> fields = all(window, JTextComponent.class);
                    // The -1 limit keeps trailing empty values, so "=a|" clears the second field.
                    // The dialog needs at least as many text fields as values.
                    String[] values = step.substring(1).split("\\|", -1);
                    // invokeAndWait throws if called on the event thread, so answers run on their
                    // own thread.
                    run(() -> {
                        for (int i = 0; i < values.length; i++) {
                            ((JTextComponent) fields.get(i)).setText(values[i]);
                        }
                    });
                    return true;
                }
                AbstractButton button = button(window, step);
                if (button != null) {
                    // Messages are recorded before the click, while the dialog is still open.
                    for (Component pane : all(window, JOptionPane.class)) {
                        shown.add(String.valueOf(((JOptionPane) pane).getMessage()));
                    }
                    run(button::doClick);
                    return true;
                }
            }
        }
        return false;
    }

    static void run(Runnable action) {
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException clears.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Depth-first with the root first; callers index into this order.
     */
    static Vector<Component> all(Component root, Class type) {
        Vector<Component> found = new Vector<Component>();
        if (type.isInstance(root)) {
            found.add(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(all(child, type));
            }
        }
        return found;
    }

    static AbstractButton button(Component root, String text) {
        for (Component c : all(root, AbstractButton.class)) {
            if (text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
        }
        return null;
    }

    /** Presses the button with that text. */
    static void press(Component root, String text) {
        // Throws NullPointerException when no button has exactly this text.
        button(root, text).doClick();
    }

    static boolean hasLabel(Component root, String text) {
        return all(root, JLabel.class).stream().anyMatch(l -> text.equals(((JLabel) l).getText()));
    }

    /** The last message answered that holds the text. */
    static boolean wasShown(String text) {
        // True when any message answered since the last clearSales holds the text as a substring.
        return shown.stream().anyMatch(m -> m.contains(text));
    }

    /** A press (count 1 or 2) on a cell, to the table's own mouse listeners. */
    static void pressCell(JTable table, int row, int column, int clicks) {
        // Gives a table that is not shown a size, so doLayout sets column widths and the cell
        // rectangle is not empty.
        table.setSize(800, 400);
        table.doLayout();
        java.awt.Rectangle cell = table.getCellRect(row, column, true);
        MouseEvent event = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                cell.x + 2, cell.y + 2, clicks, false);
        // Calls the listeners directly on the calling thread, pressed then clicked, with no
        // release event.
        for (MouseListener listener : table.getMouseListeners()) {
            listener.mousePressed(event);
            listener.mouseClicked(event);
        }
    }

    /** Empties the tables a test fills, so each test starts from the seed. */
    static void clearSales() {
        shown.clear();
        // Stops answer threads left by the previous test.
        generation++;
        for (String table : new String[] {"tip_plata", "plata", "nota", "nota_linie", "lot", "miscare_stoc"}) {
            DbSession.getInstance().update("DELETE FROM " + table);
        }
    }
}
