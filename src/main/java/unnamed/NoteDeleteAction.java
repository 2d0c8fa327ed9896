/*
 * Deletes the receipts behind the notes selected in a ShopBronzeNoteReportPanel and then rebuilds
 * the panel's table. Everything it uses comes through the panel's static accessors: the selected
 * notes, the receipt service, the deleter, the table model, the filter, the source list and the
 * filter text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.atreides.restaurant.gui.shop.ShopBronzeNoteReportPanel;
import ro.atreides.utils.users.gui.AdministrationPanel;

public final class NoteDeleteAction implements ActionListener
{
	private JComponent component;
	private ShopBronzeNoteReportPanel panel;

	public NoteDeleteAction(ShopBronzeNoteReportPanel panel, JComponent parent)
	{
		this.panel = panel;
		this.component = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Nothing happens unless the confirmDeleteNotes setting is on and the user confirms. With
		// the setting off, the click does nothing.
		if (Settings.getInstance().confirmDeleteNotes
				&& DialogUtils.confirmDialog(component,
						Messages.stergemNoteleSelectate, Messages.confirmare))
		{
			Credential credential = AdministrationPanel.currentCredential;
			for (int i = 0; i < ShopBronzeNoteReportPanel.getSelectedNotes(panel).size(); i++)
			{
				NoteEntry noteEntry = (NoteEntry) ShopBronzeNoteReportPanel.getSelectedNotes(panel).elementAt(i);
				Receipt receipt;
				// A note whose receipt id finds no receipt is skipped. Each receipt that is found
				// is deleted with the current administration credential, an empty text and false
				// as the last flag.
				if ((receipt = ShopBronzeNoteReportPanel.getReceiptService(panel).findReceipt(noteEntry.receiptId)) != null)
					ShopBronzeNoteReportPanel.getDeleter(panel).delete(receipt,
							credential, "", component, false);
			}
			// The table rows are replaced by a new filtering of the source list with the current
			// filter text.
			ShopBronzeNoteReportPanel.getTableModel(panel).setRows(
					ShopBronzeNoteReportPanel.getFilter(panel).applyFilter(
							ShopBronzeNoteReportPanel.getSourceList(panel),
							false, ShopBronzeNoteReportPanel.getFilterText(panel)));
		}
	}
}
