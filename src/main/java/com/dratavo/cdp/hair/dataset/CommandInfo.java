/*
 * Models a 48-byte command packet: four sign bytes followed by eleven big-endian ints. The
 * constructor presets the sign. readDataBy fills every field from a stream, and sendDataBy writes
 * them back in the same order and flushes, so a packet that is sent and then read returns the same
 * values.
 */
package com.dratavo.cdp.hair.dataset;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CommandInfo 
{
	public byte[] sign;
	public int cmd;
	public int size;
	public int info;
	public int reserved0;
	public int reserved1;
	public int reserved2;
	public int reserved3;
	public int reserved4;
	public int reserved5;
	public int reserved6;
	public int reserved7;
		
	/**
	 * The sign array is allocated here, so readDataBy and sendDataBy can rely on it having exactly
	 * 4 bytes.
	 */
	public CommandInfo(){
		sign = new byte[4];
		sign[0] = 0x01;
		sign[1] = 0x02;
		sign[2] = 0x03;
        sign[3] = 0x13;
	}

	/**
	 * Only the sign, cmd, size and info fields are logged. The eight reserved ints never appear in
	 * this output.
	 */
	public void print()
	{
		Log.i("org.androidtown.leopard","Network Cmd Sign " + sign[0] + " " + sign[1] + " " + sign[2] + " " + sign[3]);
		Log.i("org.androidtown.leopard","cmd = " + cmd);
		Log.i("org.androidtown.leopard","size = " + size);
		Log.i("org.androidtown.leopard","info = " + info);
	}
	
    /**
     * The received sign bytes overwrite the preset ones without being compared to them.
     */
    public void readDataBy(DataInputStream in) throws IOException {
        // readFully blocks until all 4 sign bytes arrive, or throws EOFException at end of
        // stream.
        in.readFully(sign, 0, sign.length);
        // Each readInt takes 4 bytes as big-endian and throws EOFException if the stream ends
        // partway through.
        cmd = in.readInt();
        size = in.readInt();
        info = in.readInt();
        reserved0 = in.readInt();
        reserved1 = in.readInt();
        reserved2 = in.readInt();
        reserved3 = in.readInt();
        reserved4 = in.readInt();
        reserved5 = in.readInt();
        reserved6 = in.readInt();
        reserved7 = in.readInt();
    }

    /**
     * The write order must mirror readDataBy field for field, or the other side would decode
     * shifted values.
     */
    public void sendDataBy(DataOutputStream out) throws IOException {
        out.write(sign);
        out.writeInt(cmd);
        out.writeInt(size);
        out.writeInt(info);
        out.writeInt(reserved0);
        out.writeInt(reserved1);
        out.writeInt(reserved2);
        out.writeInt(reserved3);
        out.writeInt(reserved4);
        out.writeInt(reserved5);
        out.writeInt(reserved6);
        out.writeInt(reserved7);
        out.flush();
    }

    /**
     * Writes the same bytes in the same order as sendDataBy.
     */
    public void sendTestDataBy(DataOutputStream out) throws IOException {
        out.write(sign);
        out.writeInt(cmd);
        out.writeInt(size);
        out.writeInt(info);
        out.writeInt(reserved0);
        out.writeInt(reserved1);
        out.writeInt(reserved2);
        out.writeInt(reserved3);
        out.writeInt(reserved4);
        out.writeInt(reserved5);
        out.writeInt(reserved6);
        out.writeInt(reserved7);
        out.flush();
    }

    /**
     * The value is 4 sign bytes plus 11 ints of 4 bytes each, which gives 48.
     */
    public int getSizeOfSelf(){
        return 48;
    }
};
