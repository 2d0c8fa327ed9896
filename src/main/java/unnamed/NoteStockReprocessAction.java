/*
 * Asks for confirmation twice. It then notifies listeners with StockService.REPROCESS_NOTE for the
 * receipt of each selected note in a ShopBronzeNoteReportPanel, printing a progress line to
 * standard output for each one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;

import javax.swing.JComponent;

import ro.atreides.restaurant.gui.shop.ShopBronzeNoteReportPanel;

public final class NoteStockReprocessAction implements ActionListener
{
	private JComponent component;
	private ShopBronzeNoteReportPanel panel;

	public NoteStockReprocessAction(ShopBronzeNoteReportPanel panel, JComponent parent)
	{
		this.panel = panel;
		this.component = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (DialogUtils.confirmDialog(component,
				Messages.reprocesamFisaStocPtNote, Messages.confirmare))
		{
			if (DialogUtils.confirmDialog(component,
					Messages.putemDereglaFisaStoc, Messages.confirmare))
			{
				// lastId keeps the previous receipt's id, so consecutive selected notes that share
				// a receipt trigger one notification. The start value of -1 lets the first receipt
				// through.
				int lastId = -1;
				for (int i = 0; i < ShopBronzeNoteReportPanel.getSelectedNotes(panel).size(); i++)
				{
					NoteEntry entry = (NoteEntry) ShopBronzeNoteReportPanel.getSelectedNotes(panel).elementAt(i);
					Receipt nota = ShopBronzeNoteReportPanel.getReceiptService(panel).findReceipt(entry.receiptId);
					if (lastId != nota.id)
					{
						ShopBronzeNoteReportPanel.getNotifier(panel).notifyObjectListeners(StockService.REPROCESS_NOTE, nota);
						// The progress line sets the loop index against the size of the whole
						// source list, not the number of selected notes.
						System.out.println("Am procesat i=" + i + " din size="
								+ ShopBronzeNoteReportPanel.getSourceList(panel).size() + " timestamp=" + new Timestamp(nota.stopTime));
					}
					lastId = nota.id;
				}
			}
		}
	}
}
