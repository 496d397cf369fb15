/*
 * Holds the process-wide dependency container for the scanning SDK. The constructor builds a
 * ServiceComponent from seven modules: one takes the application context and two take the device's
 * API level and manufacturer, one of those also the model. The companion's initialize creates this
 * object once and stores it in the static instance, and later calls return the stored one.
 * register then injects a PacketProviderWrapperService from the stored component and requires
 * initialize to have run first.
 */
package com.estimote.scanning_sdk.di;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.estimote.scanning_sdk.packet_provider.service.PacketProviderWrapperService;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * TargetApi only marks the class for lint as API 21 code, and nothing here checks SDK_INT at run
 * time.
 */
@TargetApi(21)
public final class ScanningSdk {
    public static final Companion companion = new Companion(null);
    /**
     * Static, so there is one instance per class loader, and it stays null until
     * Companion.initialize stores one.
     */
    private static ScanningSdk instance = null;
    /**
     * The built ServiceComponent, typed as ServiceInjector, which register reaches through
     * getComponent.
     */
    private final ServiceInjector component;

    private ScanningSdk(Context applicationContext) {
        ServiceComponent.Builder builder = ServiceComponent.builder()
                .setServiceModule(new ServiceModule())
                .setConfig(new BluetoothProvider(applicationContext))
                .setPacketProviderModule(new PacketProviderModule());
        int sdkInt = Build.VERSION.SDK_INT;
        String str = Build.MANUFACTURER;
        // Kotlin's Intrinsics throws if Build.MANUFACTURER is null, so a device reporting no
        // manufacturer fails construction here. The same check follows for MODEL.
        Intrinsics.checkExpressionValueIsNotNull(str, "android.os.Build.MANUFACTURER");
        String str2 = Build.MODEL;
        Intrinsics.checkExpressionValueIsNotNull(str2, "android.os.Build.MODEL");
        builder = builder.setScanModule(new PacketProviderModule2(sdkInt, str, str2))
                .setSchedulerModule(new ScannerModule2());
        // The build values are read again for PacketScanModule, which takes the API level and
        // manufacturer but not the model.
        sdkInt = Build.VERSION.SDK_INT;
        str = Build.MANUFACTURER;
        Intrinsics.checkExpressionValueIsNotNull(str, "android.os.Build.MANUFACTURER");
        this.component = builder.setBluetoothModule(new PacketScanModule(sdkInt, str))
                .setFilterModule(new ScannerModule())
                .build();
    }

    // Used by the companion; the marker carries no value.
    public ScanningSdk(Context applicationContext, DefaultConstructorMarker marker) {
        this(applicationContext);
    }

    /**
     * These static accessors are how the companion reads and writes instance instead of touching
     * the field directly.
     */
    public static final ScanningSdk getInstance() {
        return instance;
    }

    public static final void setInstance(ScanningSdk scanningSdk) {
        ScanningSdk.instance = scanningSdk;
    }

    public static final ServiceInjector getComponent(ScanningSdk scanningSdk) {
        return scanningSdk.component;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final ScanningSdk currentInstance() {
            return getInstance();
        }

        private final void storeInstance(ScanningSdk scanningSdk) {
            setInstance(scanningSdk);
        }

        /**
         * Used by register, so an uninitialized SDK fails with an IllegalStateException carrying
         * this message rather than with a NullPointerException later.
         */
        private final ScanningSdk requireInstance() {
            ScanningSdk currentInstance = companion.currentInstance();
            String str = "Dagger needs to be initialized first!";
            if (currentInstance == null) {
                throw new IllegalStateException(str);
            }
            return currentInstance;
        }

        /**
         * Returns the stored instance if there is one, so a later call with a different Context
         * keeps the first call's modules. For example, initialize(a) then initialize(b) both
         * return the object built from a.
         */
        public final ScanningSdk initialize(Context applicationContext) {
            Intrinsics.checkParameterIsNotNull(applicationContext, "applicationContext");
            ScanningSdk currentInstance = ((Companion) this).currentInstance();
            if (currentInstance != null) {
                return currentInstance;
            }
            currentInstance = new ScanningSdk(applicationContext, null);
            companion.storeInstance(currentInstance);
            return currentInstance;
        }

        /**
         * Throws IllegalStateException if initialize has not stored an instance. Otherwise the
         * shared component fills the service's injected members.
         */
        public final void register(PacketProviderWrapperService packetProviderWrapperService) {
            Intrinsics.checkParameterIsNotNull(packetProviderWrapperService, "packetProviderWrapperService");
            ScanningSdk component = requireInstance();
            ServiceInjector injector = getComponent(component);
            injector.inject(packetProviderWrapperService);
        }
    }
}
