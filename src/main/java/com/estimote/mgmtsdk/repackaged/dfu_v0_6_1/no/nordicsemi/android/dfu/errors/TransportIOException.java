package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.errors;

import java.io.IOException;

/**
 * An {@link IOException} raised by the transport.
 */
public class TransportIOException extends IOException {
	/** serial version uid. */
	private static final long serialVersionUID = -6467104024030837875L;

	/**
	 * Constructs an {@code TransportIOException} with the specified detail message.
	 *
	 * @param message
	 *            the detail message.
	 */
	public TransportIOException(String message) {
		// Only a message is stored and no cause is chained, so the text must carry the whole
		// explanation.
		super(message);
	}
}
