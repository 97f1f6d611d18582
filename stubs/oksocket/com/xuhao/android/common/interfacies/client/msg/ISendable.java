// Stands in for OkSocket 1.x ISendable: something that can be written to the socket as bytes.
package com.xuhao.android.common.interfacies.client.msg;

public interface ISendable {
    byte[] parse();
}
