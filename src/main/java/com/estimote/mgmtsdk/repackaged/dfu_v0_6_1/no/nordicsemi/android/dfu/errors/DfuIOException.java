package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.errors;

import java.io.IOException;

/**
 * An {@link IOException} raised by the DFU process.
 */
public class DfuIOException extends IOException {
	/** serial version uid. */
	private static final long serialVersionUID = -6467104024030837875L;

	/**
	 * Constructs an {@code DfuIOException} with the specified detail message.
	 *
	 * @param message
	 *            the detail message.
	 */
	public DfuIOException(String message) {
		// Only a message is kept and no cause is chained, so any underlying exception has to be
		// described in the text.
		super(message);
	}
}
