package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.errors;

/**
 * An {@link Exception} carrying a status code; the message shows the status with bit 14 (0x4000) cleared.
 */
public class StatusMaskedException extends Exception {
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
	public StatusMaskedException(final String message, final int status) {
		super(message);
		this.status = status;
	}

	/**
	 * Returns the status code as given, without masking.
	 */
	public int getStatus() {
		return status;
	}

	@Override
	public String getMessage() {
		// The mask applies only to the text; getStatus() still returns the raw value. For example,
		// status 0x4005 (16389) prints as "(status 5)".
		return super.getMessage() + " (status " + (status & ~0x4000) + ")";
	}
}
