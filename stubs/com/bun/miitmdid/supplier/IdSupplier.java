// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served by Maven Central: only the members the app calls.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
