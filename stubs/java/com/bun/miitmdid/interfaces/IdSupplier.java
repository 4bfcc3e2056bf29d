// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IdSupplier (the vendor AAR isn't served).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
