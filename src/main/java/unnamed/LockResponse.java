/*
 * Parses one ECR reply line into public fields at construction; callers then ask isLocked or
 * hasTotal and read series, number, code, total and licenseKey.
 */
package unnamed;

/**
 * One line read from the ECR: "LOCK status=0 series=1 number=7 total=12.50 code=33 key=...",
 * "OK", "ERR", "VALUE text", or nothing when the read timed out (status -1).
 */
public final class LockResponse {
    public String kind = "";
    public String line;
    public String value = "";
    public int status = -1;
    public boolean errorFlag;
    public int series;
    public int number;
    public int code;
    public double total = -1;
    public String licenseKey;

    public LockResponse(String line) {
        this.line = line;
        // A timed-out read leaves kind empty, status -1 and total -1, so isLocked and hasTotal are
        // both false.
        if (line == null) {
            return;
        }
        String[] words = line.trim().split(" ");
        kind = words[0];
        // OK and VALUE map to 0 and ERR to 1; a LOCK line keeps -1 until a status= pair sets it.
        status = "OK".equals(kind) || "VALUE".equals(kind) ? 0 : "ERR".equals(kind) ? 1 : -1;
        value = line.trim().substring(kind.length()).trim();
        // Only LOCK lines are scanned for key=value pairs: LOCK status=0 total=12.50 gives status
        // 0 and total 12.5, unknown keys are skipped, and a non-numeric number throws
        // NumberFormatException.
        for (int i = 1; i < words.length && "LOCK".equals(kind); i++) {
            String[] pair = words[i].split("=", 2);
            switch (pair[0]) {
                case "status": status = Integer.parseInt(pair[1]); break;
                case "err": errorFlag = "1".equals(pair[1]); break;
                case "series": series = Integer.parseInt(pair[1]); break;
                case "number": number = Integer.parseInt(pair[1]); break;
                case "code": code = Integer.parseInt(pair[1]); break;
                case "total": total = Double.parseDouble(pair[1]); break;
                case "key": licenseKey = pair[1]; break;
                default: break;
            }
        }
    }

    public boolean isLockResponse() {
        return "LOCK".equals(kind);
    }

    public boolean isLocked() {
        return isLockResponse() && status == 0;
    }

    /** An open total is left on the device. */
    public boolean hasTotal() {
        // The threshold treats both the -1 default and a zero total as no open total.
        return total > 0.0001;
    }

    public String totalText() {
        return Formatter.formatAmount(total);
    }

    @Override
    public String toString() {
        return line == null ? "(nici un raspuns)" : line;
    }
}
