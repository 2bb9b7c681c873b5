// Stand-in for the MSA OAID SDK (com.bun), which no package registry serves (the vendor ships a device-only aar); answers that OAID is not supported here.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
