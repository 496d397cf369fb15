package com.estimote.scanning_sdk.packet_provider.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.estimote.scanning_sdk.di.ScanningSdk;
import com.estimote.scanning_sdk.packet_provider.PacketProvider;

/**
 * The Android service of the scanning SDK. On create it starts the SDK and has its members
 * injected through ScanningSdk.register.
 */
public class PacketProviderWrapperService extends Service {
  public PacketProviderService packetProviderService;
  public PacketProvider packetProvider;

  @Override
  public void onCreate() {
    super.onCreate();
    ScanningSdk.companion.initialize(getApplicationContext());
    ScanningSdk.companion.register(this);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
