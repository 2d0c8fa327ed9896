/*
 * Task whose refresh reloads the TipPlataPanel it was built with, through the panel's static
 * reload method.
 */
package unnamed;

import ro.atreides.utils.plati.TipPlataPanel;

/**
 * reloads the TipPlataPanel
 */
public final class TipRefreshTask implements Task {
    private TipPlataPanel panel;

    public TipRefreshTask(final TipPlataPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void refresh() {
        TipPlataPanel.reload(panel);
    }
}
