/*
 * Captures a screen rectangle on Windows through GDI. The display is copied into a memory bitmap
 * with BitBlt, and the cursor is optionally drawn on top of it. The pixels are then read with
 * GetDIBits into a native buffer as 32-bit top-down rows. That buffer is wrapped as a
 * BufferedImage whose sample model reads the blue, green, red byte order. All device contexts and
 * the bitmap handle are released before the image is built.
 */
package teamdev.jxdesktop.win32;

import com.jniwrapper.Bool;
import com.jniwrapper.DataBufferFactory;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.MemoryBuffer;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt;

import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;

import teamdev.jxcapture.CaptureSettings;
import teamdev.jxdesktop.CaptureUtilities;
import teamdev.jxdesktop.image.DataBufferByte;
import teamdev.jxdesktop.win32.gdi.Bitmap;
import teamdev.jxdesktop.win32.gdi.BitmapInfoHeader;
import teamdev.jxdesktop.win32.gdi.DC;
import teamdev.jxdesktop.win32.gdi.DDBitmap;
import teamdev.jxdesktop.win32.gdi.Icon;
import teamdev.jxdesktop.win32.gdi.IconInfo;
import teamdev.jxdesktop.win32.gdi.RGBQuad;
import teamdev.jxdesktop.win32.ui.SystemMetrics;
import teamdev.jxdesktop.win32.ui.User32;

public class WindowsCaptureUtilities extends CaptureUtilities {

    /**
     * Computed once and used as the number of bytes per pixel for both the buffer size and the
     * raster strides.
     */
    private static final int rgbQuadLength = new RGBQuad().getLength();

    /**
     * Reused by every capture: each call fills it with a new compatible bitmap handle and deletes
     * that handle before returning.
     */
    private Bitmap compatibleBitmap = new DDBitmap();

    /**
     * Built once and shared by every returned image: three sRGB byte components, opaque, with no
     * alpha.
     */
    private ColorModel colorModel;

    public WindowsCaptureUtilities() {

        //creates main display context
        DC.createDC("DISPLAY", null, null, null);

        ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        colorModel = new ComponentColorModel(
                cs,
                false, //has alpha
                false, //alpha is premultiplied
                Transparency.OPAQUE,
                DataBuffer.TYPE_BYTE //buffer type
        );

    }

    public BufferedImage createScreenCapture(Rectangle rect) {

        int width = rect.width;
        int height = rect.height;
        // For a 100x50 rectangle with 4-byte entries this is 100 * 50 * 4 = 20000 bytes, one
        // 32-bit pixel each, matching the bit count set below.
        final int bufferSize = width * height * rgbQuadLength;


        DC displayDC = DC.createDC("DISPLAY", null, null, null);
        DC memoryDC = DC.createCompatibleDC(displayDC);


        //create compatible bitmap
        DDBitmap.CREATE_COMPATIBLE_BITMAP.invoke(compatibleBitmap,
                displayDC,
                new Int(width),
                new Int(height));

        // The previous bitmap is kept so it can be selected back in before compatibleBitmap is
        // deleted, because GDI will not delete an object that is still selected into a DC.
        Bitmap previousBitmap = memoryDC.selectObject(compatibleBitmap);

        long rasterOp = DC.RasterOperation.SRCCOPY.getValue();

        // CAPTUREBLT makes the copy include layered windows on top of the area, which SRCCOPY
        // alone leaves out.
        if (CaptureSettings.getInstance().isCaptureTransparentWindow()) {
            rasterOp |= DC.RasterOperation.CAPTUREBLT.getValue();
        }

        DC.RasterOperation rop = new DC.RasterOperation(rasterOp);

        // The source origin is rect.x, rect.y and the destination is 0,0, so the bitmap's top-left
        // pixel is the rectangle's top-left corner.
        DC.bitBlt(memoryDC,
                0,
                0,
                width,
                height,
                displayDC,
                rect.x,
                rect.y,
                rop);


        //prepare resources for GetDIBits
        DataBufferFactory bufferFactory = DataBufferFactory.getInstance();
        MemoryBuffer bufferForCapture = bufferFactory.allocateMemoryBuffer(bufferSize);

        BitmapInfoHeader bih = new BitmapInfoHeader();
        Pointer information = new Pointer(bih);

        MemoryBuffer bitmapInfoBuffer = bufferFactory.allocateMemoryBuffer(bih.getLength() + rgbQuadLength * (width * height + 3));//three extra entries for the BITFIELDS color masks

        // GetDIBits receives this handle rather than bih, so the header fields set below reach the
        // call through this cast.
        Handle buffer = new Handle(bitmapInfoBuffer.getHandle());
        buffer.castTo(information);

        //fill the headers
        bih.setSize(bih.getLength());
        bih.setWidth(width);

        //negative height indicates top-to-bottom bitmap
        bih.setHeight(-height);
        bih.setPlanes(1L);
        // 32 bits per pixel keeps each row a whole number of entries with no padding, which the
        // scanline stride in toBufferedImage depends on.
        bih.setBitCount(32L);
        bih.setCompression(Bitmap.Compression.BITFIELDS);

        // The cursor is drawn into the memory DC after the copy and before GetDIBits, so it
        // appears only in the captured pixels and not on screen.
        if (CaptureSettings.getInstance().isIncludeCursor()) {
            drawCursor(memoryDC, rect);
        }

        // This reads rows 0 to height-1 of the bitmap into bufferForCapture, using the header in
        // buffer, with a usage value of 0 (DIB_RGB_COLORS).
        Bitmap.FUNCTION_GET_DIBITS.invoke(null,
                new Parameter[]{
                        memoryDC,
                        compatibleBitmap,
                        new UInt(0L),
                        new UInt(height),
                        new Handle(bufferForCapture.getHandle()),
                        buffer,
                        new UInt(0L)
                });

        //cleanup
        memoryDC.selectObject(previousBitmap);
        DC.deleteObject(compatibleBitmap);

        // The memory DC was created from displayDC, so it is deleted first.
        DC.deleteDC(memoryDC);
        DC.deleteDC(displayDC);

        // Only bufferForCapture outlives the GDI cleanup above, and it becomes the image data.
        return toBufferedImage(bufferForCapture, bufferSize, rect);
    }

    private BufferedImage toBufferedImage(MemoryBuffer srcBuffer, int size, Rectangle rect) {

        // Wraps the native capture buffer, limited to size bytes, as the raster's data buffer.
        DataBufferByte bitmapBuffer = new DataBufferByte(srcBuffer, size);

        // Each pixel spans rgbQuadLength bytes and each row spans width times that. Band offsets
        // 2, 1 and 0 take red, green and blue from the BGR order GDI writes, and the fourth byte
        // is never read.
        WritableRaster rasterImage = WritableRaster.createWritableRaster(
                new ComponentSampleModel(DataBuffer.TYPE_BYTE,
                        rect.width,
                        rect.height,
                        rgbQuadLength,
                        rect.width * rgbQuadLength,
                        new int[]{2, 1, 0}),
                bitmapBuffer,
                new java.awt.Point());

        return new BufferedImage(colorModel,
                rasterImage,
                false, //premultiplied alpha
                null);
    }

    /**
     * Receives the memory DC and the capture rectangle, and draws the current cursor at its
     * on-screen position within that rectangle.
     */
    private void drawCursor(DC dc, Rectangle rect) {
        HandlePointInfo cursorInfo = getCursorInfo();

        Handle cursor = cursorInfo.getHandle();
        PointL pt = cursorInfo.getPoint();

        // The bitmap's origin is the rectangle's corner, so the position is made relative to it.
        int cursorX = pt.getX() - rect.x;
        // Example: with the cursor at screen (500,300) and the rectangle at (400,200), the cursor
        // sits at (100,100) in the bitmap.
        int cursorY = pt.getY() - rect.y;

        // The cursor is drawn at the system's standard cursor size.
        int cxCursor = SystemMetrics.getSystemMetrics(SystemMetrics.SM_CXCURSOR);
        int cyCursor = SystemMetrics.getSystemMetrics(SystemMetrics.SM_CYCURSOR);

        Icon icon = new Icon(cursor.getValue());
        IconInfo iconInfo = icon.getIconInfo();

        // The cursor position marks the hotspot, so the icon's top-left is shifted back by the
        // hotspot: with a hotspot of (5,5), (100,100) becomes (95,95).
        int hotSpotX = cursorX - (int) iconInfo.getXHotSpot().getValue();
        int hotSpotY = cursorY - (int) iconInfo.getYHotSpot().getValue();

        int flags = 3; //DI_NORMAL (DI_MASK | DI_IMAGE)

        dc.drawIconEx(hotSpotX,
                hotSpotY,
                icon,
                cxCursor,
                cyCursor,
                0, //ignored
                new Handle(),//hbrFlickerFreeDraw,
                flags);
    }


    /**
     * GetCursorInfo fills pointInfo in place through the pointer, giving the cursor handle and its
     * position in screen coordinates.
     */
    public static HandlePointInfo getCursorInfo() {
        Function getCursorInfo = User32.getInstance().getFunction("GetCursorInfo");
        HandlePointInfo pointInfo = new HandlePointInfo();
        getCursorInfo.invoke(new Bool(), new Pointer(pointInfo));

        return pointInfo;
    }
}
