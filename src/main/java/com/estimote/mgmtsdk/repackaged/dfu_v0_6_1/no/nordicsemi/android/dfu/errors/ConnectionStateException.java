package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.errors;

/**
 * An {@link Exception} that reports the connection state along with its message.
 */
public class ConnectionStateException extends Exception {
	/** serial version uid. */
	private static final long serialVersionUID = -6901728550661937942L;

	/** Original connection state. */
	private final int connectionState;

	/**
	 * Constructs the new exception with specified detail message.
	 *
	 * @param message
	 *            the detail message to be added.
	 * @param connectionState
	 *            the connection state.
	 */
	public ConnectionStateException(final String message, final int connectionState) {
		super(message);
		this.connectionState = connectionState;
	}

	/**
	 * Gets the detailed message.
	 *
	 * @return the detailed message.
	 */
	@Override
	public String getMessage() {
		// Every message gets the state appended, so "Lost" with state 8 reads "Lost (connection
		// state: 8)". A null message shows as "null (connection state: 8)".
		return super.getMessage() + " (connection state: " + connectionState + ")";
	}
}
