/*
 * Reads a binary model from the models asset folder into direct, native-order buffers ready for
 * GPU upload. The file holds an int float count, an int index count, then that many floats and
 * that many shorts, all big-endian as DataInputStream reads them. Both buffers are flipped so a
 * reader starts at position zero. clearBuffers drops them once Model has uploaded them.
 */
package su.prineno.games.framework.Opengl20;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import su.prineno.games.framework.FileIO;
import su.prineno.games.framework.impl.Logcat;

public class ModelBuffers {
    static final String LOG_TAG = "ModelBuffers";
    public FloatBuffer vertices = null;
    public ShortBuffer indices = null;
    public int numIndex = 0;
    /**
     * Element counts, not bytes; Model multiplies them by 4 and by 2.
     */
    int sizeArrFloat = 0;
    int sizeArrShort = 0;

    public ModelBuffers(FileIO fileIO, String nameFile) {
        DataInputStream dIn = null;

        try {
            dIn = new DataInputStream(
                    fileIO.readAsset("models" + File.separator + nameFile));
            sizeArrFloat = dIn.readInt();
            numIndex = dIn.readInt();
            // Each index is one short, so the short count equals the index count.
            sizeArrShort = numIndex;
            ByteBuffer tempBBFloat = ByteBuffer.allocateDirect(sizeArrFloat * 32 / 8);
            // OpenGL reads these bytes directly as platform values, so they must use the device's
            // native byte order.
            tempBBFloat.order(ByteOrder.nativeOrder());
            vertices = tempBBFloat.asFloatBuffer();
            for (int i = 0; i < sizeArrFloat; i++) {
                vertices.put(dIn.readFloat());
            }
            // flip sets the limit to the values written and the position to zero, so an upload
            // starts at the first value.
            vertices.flip();
            ByteBuffer tempBBShort = ByteBuffer.allocateDirect(sizeArrShort * 16 / 8);
            tempBBShort.order(ByteOrder.nativeOrder());
            indices = tempBBShort.asShortBuffer();
            for (int i = 0; i < sizeArrShort; i++) {
                indices.put(dIn.readShort());
            }
            indices.flip();
        } catch (IOException e) {
            // A missing or truncated model leaves no usable buffers, so construction fails.
            throw new RuntimeException("Couldn't load model '" + nameFile + "'", e);
        } finally {
            // A failure while closing is ignored, because the data has already been read or the
            // load has already failed.
            if (dIn != null) {
                try {
                    dIn.close();
                } catch (IOException e) {
                }
            }
        }
        Logcat.i(LOG_TAG, "ModelBuffers():" + "\nvertices[" + vertices.toString() +
                "]" + "\nindices[" + indices.toString() + "]");
    }

    public void clearBuffers() {
        vertices.clear();
        indices.clear();
        vertices = null;
        indices = null;
        numIndex = 0;
        sizeArrFloat = 0;
        sizeArrShort = 0;
    }
}
