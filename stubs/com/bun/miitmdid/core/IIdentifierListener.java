// Stand-in for the MSA OAID SDK (com.bun.miitmdid), not served by Maven Central: only the members the app calls.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
