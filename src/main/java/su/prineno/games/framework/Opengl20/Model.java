/*
 * Uploads a model's vertex floats and 16-bit indices from ModelBuffers into two static GPU
 * buffers, then keeps their ids and the index count for drawing. Construction consumes the
 * ModelBuffers and needs a current GL context. dispose frees both GPU buffers.
 */
package su.prineno.games.framework.Opengl20;

import static android.opengl.GLES20.*;

import su.prineno.games.framework.impl.Logcat;

public class Model {
    static final String LOG_TAG = "Model";
    public int VBO_id, IBO_id, numIndex;

    public Model(ModelBuffers buffers) {
        this.numIndex = buffers.numIndex;
        int[] buffer_id = new int[2];
        glGenBuffers(2, buffer_id, 0);
        VBO_id = buffer_id[0];
        IBO_id = buffer_id[1];
        glBindBuffer(GL_ARRAY_BUFFER, VBO_id);
        glBufferData(GL_ARRAY_BUFFER, buffers.sizeArrFloat * 32 / 8, buffers.vertices, GL_STATIC_DRAW);// 4 bytes per float
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, IBO_id);
        // Indices are shorts, so the byte size is the count times 2.
        glBufferData(GL_ELEMENT_ARRAY_BUFFER, buffers.sizeArrShort * 16 / 8, buffers.indices, GL_STATIC_DRAW);
        // Unbinding both targets means later GL calls only reach these buffers if they bind them
        // again.
        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
        // The data is on the GPU now, so the client-side buffers are dropped. The ModelBuffers
        // instance cannot be uploaded again after this.
        buffers.clearBuffers();
        Logcat.i(LOG_TAG, "Model():" + "\nVBO_id[" + VBO_id +
                "]" + "\nIBO_id[" + IBO_id + "]");
    }

    /**
     * Disposes the Model and all resources it uses.
     */
    public void dispose() {
        int[] buffer_id = {VBO_id, IBO_id};
        glDeleteBuffers(2, buffer_id, 0);
    }
}
