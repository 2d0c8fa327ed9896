package unnamed;

import ro.atreides.utils.users.gui.UsersPanel;

/**
 * refreshes the UsersPanel
 */
public final class UsersRefreshTask implements Task {
    private UsersPanel panel;

    public UsersRefreshTask(final UsersPanel panel) {
        this.panel = panel;
    }

    /**
     * Delegates to the panel's static reload.
     */
    @Override
    public final void refresh() {
        UsersPanel.reload(panel);
    }
}
