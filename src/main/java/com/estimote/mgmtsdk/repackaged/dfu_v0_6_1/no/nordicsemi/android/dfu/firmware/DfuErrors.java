package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.firmware;

import com.estimote.coresdk.common.repackaged.json.library.core.annotations.JsonName;

/**
 * JSON model holding the firmware file entries.
 */
public class DfuErrors {
	protected FirmwareFileInfo softdeviceError;
	protected FirmwareFileInfo bootloaderError;
	protected FirmwareFileInfo applicationError;
	/**
	 * Only this field has an explicit JSON name; the three above are bound under their field
	 * names. Any entry the parser does not set stays null, so callers must null-check every
	 * getter.
	 */
	@JsonName("softdevice_bootloader") protected ImageSizeException softdeviceBootloader;

	/**
	 * The Soft Device entry.
	 * @return The {@link FirmwareFileInfo}.
	 */
	public FirmwareFileInfo getSoftdeviceError() {
		return softdeviceError;
	}

	/**
	 * The Boot Loader entry.
	 * @return The {@link FirmwareFileInfo}.
	 */
	public FirmwareFileInfo getBootloaderError() {
		return bootloaderError;
	}

	/**
	 * The application entry.
	 * @return The {@link FirmwareFileInfo}.
	 */
	public FirmwareFileInfo getApplicationError() {
		return applicationError;
	}

	/**
	 * The combined Soft Device and Boot Loader entry.
	 * @return The {@link ImageSizeException}.
	 */
	public ImageSizeException getSoftdeviceBootloader() {
		return softdeviceBootloader;
	}
}
