package com.estimote.scanning_sdk.packet_provider.scanner;

import com.estimote.scanning_sdk.packet_provider.pipeline.EstimoteScanner;

public final class UnsupportedScanner implements EstimoteScanner {

  private final String reason;

  /**
   * For instance: unsupported Android version.
   */
  public UnsupportedScanner(String rationale) {
    super();
    // Stored as given; a null reason is not rejected.
    this.reason = rationale;
  }

}
