package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.errors;

/**
 * An {@link Exception} indicating a problem with DFU service.
 */
public class DfuException extends Exception {
	/** serial version uid. */
	private static final long serialVersionUID = -6901728550661937942L;
}
