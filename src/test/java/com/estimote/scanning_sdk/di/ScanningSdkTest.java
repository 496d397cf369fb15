/*
 * Checks the ScanningSdk dependency setup. A started PacketProviderWrapperService must get both
 * injected fields, and services registered after one initialize must share the same objects.
 * Register must fail without initialize, and DefaultScannerFactory must pick a scanner by API
 * level.
 */
package com.estimote.scanning_sdk.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.estimote.scanning_sdk.packet_provider.scanner.BluetoothScanner;
import com.estimote.scanning_sdk.packet_provider.scanner.DefaultScannerFactory;
import com.estimote.scanning_sdk.packet_provider.scanner.LeEstimoteScanner;
import com.estimote.scanning_sdk.packet_provider.scanner.UnsupportedScanner;
import com.estimote.scanning_sdk.packet_provider.scansettings.ScanSettingsFactory;
import com.estimote.scanning_sdk.packet_provider.service.PacketProviderWrapperService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanningSdkTest {

  @After
  public void forgetSdk() {
    // Clears the shared instance so the next test starts uninitialized.
    // registerBeforeInitializeFails depends on this.
    ScanningSdk.setInstance(null);
  }

  @Test
  public void serviceGetsItsPacketProviderAndServiceInjected() {
    // setupService creates the service and runs onCreate. The test calls neither initialize nor
    // register, so the fields are filled during that setup.
    PacketProviderWrapperService service = Robolectric.setupService(PacketProviderWrapperService.class);

    assertNotNull(service.packetProvider);
    assertNotNull(service.packetProviderService);
  }

  @Test
  public void laterRegistrationsShareTheCachedGraph() {
    ScanningSdk.companion.initialize(RuntimeEnvironment.getApplication());
    PacketProviderWrapperService first = new PacketProviderWrapperService();
    PacketProviderWrapperService second = new PacketProviderWrapperService();
    ScanningSdk.companion.register(first);
    ScanningSdk.companion.register(second);

    // assertSame checks identity, so both services must hold the very same objects.
    assertSame(first.packetProvider, second.packetProvider);
    assertSame(first.packetProviderService, second.packetProviderService);
  }

  @Test(expected = IllegalStateException.class)
  public void registerBeforeInitializeFails() {
    ScanningSdk.companion.register(new PacketProviderWrapperService());
  }

  @Test
  public void currentApiLevelsGetALeScannerAndKitKatNone() {
    BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
    DefaultScannerFactory factory = new DefaultScannerFactory(new BluetoothScanner(adapter),
        new ScanSettingsFactory(35, "Google"), new PacketScanModule(35, "Google").scanFiltersProvider());

    // API levels 35 and 28 expect the LE scanner, and 19 expects the unsupported one.
    assertTrue(factory.create(35) instanceof LeEstimoteScanner);
    assertTrue(factory.create(28) instanceof LeEstimoteScanner);
    assertTrue(factory.create(19) instanceof UnsupportedScanner);
  }
}
