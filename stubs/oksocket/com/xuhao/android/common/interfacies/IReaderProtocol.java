// Stands in for OkSocket 1.x IReaderProtocol: how long a frame's header is, and its body length read from the header.
package com.xuhao.android.common.interfacies;

import java.nio.ByteOrder;

public interface IReaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
