package com.estimote.mgmtsdk.repackaged.dfu_v0_6_1.no.nordicsemi.android.dfu.firmware;

/**
 * One entry of the firmware manifest.
 */
public class FirmwareFileInfo {
}
