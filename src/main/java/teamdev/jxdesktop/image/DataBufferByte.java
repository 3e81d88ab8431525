package teamdev.jxdesktop.image;

import java.awt.image.DataBuffer;

import com.jniwrapper.MemoryBuffer;

/**
 * Byte data buffer over native memory: its elements are the memory buffer's bytes.
 */
public class DataBufferByte extends DataBuffer {

    private MemoryBuffer buffer;

    public DataBufferByte(MemoryBuffer buffer, int size) {
        super(TYPE_BYTE, size);
        this.buffer = buffer;
    }

    public int getElem(int bank, int i) {
        return buffer.getByte(i) & 0xff;
    }

    public void setElem(int bank, int i, int val) {
        buffer.setByte(i, (byte) val);
    }
}
