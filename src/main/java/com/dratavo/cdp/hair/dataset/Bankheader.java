/*
 * Reads a fixed-size header of six big-endian ints from a DataInputStream into public fields and
 * logs them, with the frame size derived as the declared total size minus the header's own length.
 */
package com.dratavo.cdp.hair.dataset;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;

public class Bankheader 
{
	
	public int bp_type;
	public int size;
	public int frametype;
	public int width;
	public int height;
	public int extend_data;
	
	public Bankheader(){
		
	}
	
	public void print()
	{
		Log.i("Bankheader", "bp Size : " + size + "\n"
                + "frametype :" + frametype + "\n"
                + "width: " + width + "\n"
                + "height : " + height + "\n"
                + "extend_data: " + extend_data + "\n"
                + "frame Size: " + (size - getSizeOfSelf()));
	}
	
    public void readDataBy(DataInputStream in) throws IOException {
        bp_type = in.readInt();
        size = in.readInt();
        frametype = in.readInt();
        width = in.readInt();
        height = in.readInt();
        extend_data = in.readInt();
    }
    /**
     * The value is six ints of 4 bytes each, and it must stay equal to what readDataBy consumes.
     */
    public int getSizeOfSelf(){
        return 24;
    }

};
