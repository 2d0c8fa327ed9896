/*
 * Reads clients and their account balances through the shared DbSession, turning each result row
 * into a Balance or Client object. Each query commits and then releases the database handle on its
 * own.
 */
package unnamed;

import java.util.Vector;

public final class ClientService {
    private static ClientService instance;
    private final DbSession db = DbSession.getInstance();

    public static synchronized ClientService getInstance() {
        if (instance == null) {
            instance = new ClientService();
        }
        return instance;
    }

    /** The client's balances on that account type; empty when the client has no such account. */
    public Vector<Balance> getBalances(int client, int accountType) {
        Vector<Balance> balances = new Vector<Balance>();
        // Both ids filter the rows, so every returned Balance has accountTypeId equal to
        // accountType.
        for (Object[] row : db.query("SELECT id_tip_cont, suma FROM sold WHERE id_client = ? AND id_tip_cont = ?",
                client, accountType)) {
            Balance balance = new Balance();
            // Columns are read as generic Numbers, so intValue and doubleValue work whatever
            // numeric SQL type the columns use.
            balance.accountTypeId = ((Number) row[0]).intValue();
            balance.amount = ((Number) row[1]).doubleValue();
            balances.add(balance);
        }
        return balances;
    }

    /** All clients, or only the companies (legal persons). */
    public Vector<Client> getClients(boolean companiesOnly) {
        Vector<Client> clients = new Vector<Client>();
        for (Object[] row : db.query("SELECT id, denumire, persoana_juridica, cui FROM client"
                + " WHERE persoana_juridica OR ? = FALSE ORDER BY denumire", companiesOnly)) {
            Client client = new Client();
            client.id = ((Number) row[0]).intValue();
            client.name = (String) row[1];
            // A null or non-Boolean value counts as not a company.
            client.company = Boolean.TRUE.equals(row[2]);
            client.cui = (String) row[3];
            clients.add(client);
        }
        return clients;
    }
}
