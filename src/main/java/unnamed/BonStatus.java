/*
 * Enumerates the outcomes a bon can be logged with, each carrying a numeric code.
 */
package unnamed;

public enum BonStatus {
	BON_SELLED_NORMALLY(1),
	BON_IN_QUEUE_WHEN_DRIVER_STARTED(2),
	BON_CLOSED_COMMAND_F(3),
	BON_SKIPPED_BECAUSE_CMDLINE_PARAM(4),
	BON_FAILED(5),
	BON_CANCELED_BY_USER(6);
	public int code;

	BonStatus(int code){
		this.code = code;
	}
}
