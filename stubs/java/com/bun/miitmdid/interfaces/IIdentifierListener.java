// Stand-in for the MSA OAID SDK's com.bun.miitmdid.interfaces.IIdentifierListener (1.0.1x form).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
