/*
 * STAND-IN for the fiscal printer (ECR). It is not the device: a plain replacement that speaks the
 * driver's text protocol over TCP on this machine, so the program's ECR driver can run.
 * Run: java stubs/EcrStandIn.java PORT
 *
 * It grants the lock, keeps the series, the number of the receipt in progress, the open total and
 * an operation code that changes on every accepted command, and sends its serial as licence key.
 * It refuses a product without a name or with a name longer than the device's 32-character line.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

public class EcrStandIn {
    static final String SERIAL = "STANDIN0001";
    static int series = 1;
    static int number = 1;
    static int code = 0;
    static double total = 0;
    static double paid = 0;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        try (ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress())) {
            System.out.println("ECR stand-in on port " + port);
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                    String line;
                    while ((line = in.readLine()) != null) {
                        String reply = handle(line);
                        if (reply != null) {
                            out.println(reply);
                        }
                    }
                } catch (IOException e) {
                    System.out.println("connection lost: " + e.getMessage());
                }
            }
        }
    }

    static String handle(String line) {
        String command = line.split(" ", 2)[0];
        String argument = line.length() > command.length() ? line.substring(command.length() + 1) : "";
        String reply;
        switch (command) {
            case "LOCK":
                reply = "REQUEST".equals(argument) ? String.format(Locale.US,
                        "LOCK status=0 err=0 series=%d number=%d total=%.2f code=%d key=%s",
                        series, number, total, code, SERIAL) : null;
                break;
            case "SALE": {
                String[] parts = argument.split(";");
                if (parts.length != 3 || parts[0].isEmpty() || parts[0].length() > 32) {
                    reply = "ERR";
                } else {
                    total += Double.parseDouble(parts[1]) * Double.parseDouble(parts[2]);
                    reply = accepted();
                }
                break;
            }
            case "PAY":
                if (total <= 0.0001) {
                    reply = "ERR";
                } else {
                    paid += Double.parseDouble(argument.split(";")[1]);
                    if (paid >= total - 0.0001) {
                        number++;
                        total = 0;
                        paid = 0;
                    }
                    reply = accepted();
                }
                break;
            case "TEXT":
                reply = accepted();
                break;
            case "CLEAR":
                total = 0;
                paid = 0;
                reply = accepted();
                break;
            case "NOLICENSE":
                System.out.println("*** NO LICENCE ***");
                reply = accepted();
                break;
            case "READ":
                reply = "VALUE " + ("serial".equals(argument) ? SERIAL : "");
                break;
            default:
                reply = "ERR";
        }
        if (!line.startsWith("LOCK")) {
            System.out.println(String.format(Locale.US, "%s -> %s (series %d, number %d, total %.2f, code %d)",
                    line, reply, series, number, total, code));
        }
        return reply;
    }

    static String accepted() {
        code++;
        return "OK";
    }
}
