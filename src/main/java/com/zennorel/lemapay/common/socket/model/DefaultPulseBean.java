/*
 * Frames a text command for the socket library as UTF-8 bytes preceded by a two-byte big-endian
 * length that counts the header itself.
 */
package com.zennorel.lemapay.common.socket.model;

import com.blankj.utilcode.util.LogUtils;
import com.xuhao.android.libsocket.sdk.client.bean.IPulseSendable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * @Description： 默认发送的指令信息
 */

public class DefaultPulseBean implements IPulseSendable {
    private String content = "";

    public DefaultPulseBean(String content) {
        this.content = content;
        LogUtils.d("charco", "客户端发送指令 = " + content);
    }

    @Override
    public byte[] parse() {
        byte[] body = content.getBytes(Charset.forName("UTF-8"));
        ByteBuffer bb = ByteBuffer.allocate(2 + body.length);
        //两字节大端长度包头，长度包含包头自身
        bb.put((byte) ((body.length + 2) >> 8));
        // Only the low 16 bits are kept. A 3-byte body gives 0x00, 0x05, then the body, and totals
        // above 65535 wrap around.
        bb.put((byte) (body.length + 2));
        bb.put(body);
        return bb.array();
    }
}
