/*
 * Serializable bean mirroring the PID file's JSON, which Gson fills into processId and startedAt.
 * processId is boxed and stays null when the key is absent.
 */
package unnamed;

import java.io.Serializable;

public class PidInfo implements Serializable {

    protected Integer processId;
    protected String startedAt;

    public Integer getProcessId() {
        return processId;
    }

    public void setProcessId(Integer processId) {
        this.processId = processId;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    @Override
    public String toString() {
        return "{ProcessId=" + processId +
                " startedAt='" + startedAt + '\'' +
                '}';
    }
}
