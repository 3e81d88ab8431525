package teamdev.jxdesktop.win32.gdi;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt;
import com.jniwrapper.UInt16;

/**
 * The BITMAPINFOHEADER structure, 40 bytes.
 */
public class BitmapInfoHeader extends Structure {

    private UInt size = new UInt();
    private Int32 width = new Int32();
    private Int32 height = new Int32();
    private UInt16 planes = new UInt16();
    private UInt16 bitCount = new UInt16();
    private UInt compression = new UInt();
    private UInt sizeImage = new UInt();
    private Int32 xPelsPerMeter = new Int32();
    private Int32 yPelsPerMeter = new Int32();
    private UInt clrUsed = new UInt();
    private UInt clrImportant = new UInt();

    public BitmapInfoHeader() {
        init(new Parameter[]{
                size,
                width,
                height,
                planes,
                bitCount,
                compression,
                sizeImage,
                xPelsPerMeter,
                yPelsPerMeter,
                clrUsed,
                clrImportant
        });
    }

    public void setSize(long size) {
        this.size.setValue(size);
    }

    public void setWidth(long width) {
        this.width.setValue(width);
    }

    /**
     * Negative for a top-down bitmap.
     */
    public void setHeight(long height) {
        this.height.setValue(height);
    }

    public void setPlanes(long planes) {
        this.planes.setValue(planes);
    }

    public void setBitCount(long bitCount) {
        this.bitCount.setValue(bitCount);
    }

    public void setCompression(long compression) {
        this.compression.setValue(compression);
    }
}
