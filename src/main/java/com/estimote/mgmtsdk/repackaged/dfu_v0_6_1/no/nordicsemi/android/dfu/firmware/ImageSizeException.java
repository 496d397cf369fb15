package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.firmware;

import com.estimote.coresdk.common.repackaged.json.library.core.annotations.JsonName;

/**
 * {@link FirmwareFileInfo} that also carries the Soft Device and Boot Loader sizes.
 */
public class ImageSizeException extends FirmwareFileInfo {
	/**
	 * These are primitive ints, so when the parser does not set sd_size or bl_size the getters
	 * return 0 rather than null.
	 */
	@JsonName("sd_size") protected int sdSize;
	@JsonName("bl_size") protected int blSize;

	/**
	 * The size of the Soft Device.
	 * @return The size of the Soft Device.
	 */
	public int getSdSize() {
		return sdSize;
	}

	/**
	 * The size of the Boot Loader.
	 * @return The size of the Boot Loader.
	 */
	public int getBlSize() {
		return blSize;
	}
}
