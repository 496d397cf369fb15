package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.errors;

/**
 * An {@link Exception} carrying a status code.
 */
public class StatusException extends Exception {
	/** serial version uid. */
	private static final long serialVersionUID = -6901728550661937942L;

	/** Original status. */
	private final int status;

	/**
	 * Constructs the new exception with specified detail message.
	 *
	 * @param message
	 *            the detail message. The detail message is saved for later retrieval by the
	 *            {@link #getMessage()} method.
	 * @param status
	 *            the status code.
	 */
	public StatusException(final String message, final int status) {
		super(message);
		this.status = status;
	}

	/**
	 * Returns the status code.
	 */
	public int getStatus() {
		return status;
	}

	@Override
	public String getMessage() {
		// The full status is shown, with bit 14 kept. For example, 0x4005 prints as "(status
		// 16389)", unlike StatusMaskedException.
		return super.getMessage() + " (status " + status + ")";
	}
}
