/*
 * Builds one vertex buffer of textured quads and draws them one at a time through an orthographic
 * camera, including text from a bitmap font. The constructor first writes 95 glyph quads into
 * rectDataArr. Each createElement then appends six vertices of (x, y, s, t) after them and returns
 * an id counting from 0. setBufferData uploads the array, so elements created after it reach only
 * the Java copy. setVertexAttribPointer and enableVertexAttribArray come next, and
 * interfaceCamera2d must be set before any draw. Each draw builds a matrix in shared scratch
 * arrays, sets the uniforms and draws six vertices per quad: glyphs at c * 6, elements after the
 * 570 glyph vertices.
 */
package su.prineno.games.framework.Opengl20;

import static android.opengl.GLES20.*;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import su.prineno.games.framework.math.Quaternion;
import su.prineno.games.framework.math.Rectangle;
import su.prineno.games.framework.math.Vector2D;

/**
 * The scratch matrices and the write cursor are instance fields shared by every method, so two
 * calls running at once on one instance would overwrite each other's state.
 */
public class Interface 
{

	static final String tag = "Interface";
	
	final Shader_Custom shader_interface;
	
    final TextureRegion[] glyphs;
	/**
	 * Covers the characters from space to '~', indexed by char minus ' '. It also fixes where user
	 * elements begin: GLYPHS * 6 = 570 vertices, or GLYPHS * 24 = 2280 floats.
	 */
	static final int GLYPHS = 95;
	
    /**
     * SVBIndex is the next free float in rectDataArr and is never reset, so user quads land after
     * the glyph quads. element_id is the next id to hand out and is reset to 0 after the font, so
     * the first user element gets 0. numVertices counts vertices written since that reset.
     */
    int numVertices, element_id, buffer_id, SVBIndex;
    
    /**
     * Filled from the shader program in setBufferData; until then they hold Java's default 0.
     */
    int a_TexCoord, a_Vertex, u_texture, u_alpha,
	u_offsetTexCoord, u_OTMatrix;
    
    /**
     * Scratch matrices reused by every draw call. Each call rebuilds them from identity, so
     * nothing carries over from one draw to the next.
     */
    float[] transform_Matrix = new float[16];
    float[] translate_Matrix = new float[16];
    float[] rotate_Matrix = new float[16];
    // The camera times the transform; multiplyMM needs a result apart from its operands.
    float[] OT_Matrix = new float[16];
    
    /**
     * Reused by the angled drawElement and reset with setIdentity on each call.
     */
    Quaternion q;
    
    /**
     * Supplies Matrix_Ortho to every draw. Nothing in this class assigns it, so the caller must
     * set it before the first draw or the field access throws NullPointerException.
     */
    public Camera2D interfaceCamera2d;
	/**
	 * Interleaved vertex data: four floats per vertex (x, y, s, t), six vertices per quad. It is
	 * the Java-side copy that setBufferData uploads.
	 */
	final float[] rectDataArr;
	
	/**
	 * No GL buffer or shader location is set up here; setBufferData does that.
	 */
	public Interface 
	(
		Texture font, //Шрифт
		final int maxElements, //максимально предпологаемое количество рисуемых элементов
		final Shader_Custom shader_interface
	)	
	{
		this.shader_interface = shader_interface;
		// One slot of 6 vertices × 4 floats per quad, for the glyphs plus the user elements. With
		// maxElements 10 that is 105 * 24 = 2520 floats.
		this.rectDataArr = new float[(maxElements + GLYPHS) * 6 * 4];
		glyphs = new TextureRegion[GLYPHS];
		// Must run before any user createElement so the glyphs occupy quads 0..94. drawText and
		// the + GLYPHS * 6 offset in the draw methods both rely on that.
		createFont(font);
		element_id = 0;
		q = new Quaternion();
			
	}
	
    /**
     * Called from setBufferData after glUseProgram. glGetAttribLocation returns -1 for a name the
     * linked program does not use.
     */
    Interface getAllAttribLocation()
    {
        a_Vertex = glGetAttribLocation(shader_interface.Handle_program, "a_Vertex");
        a_TexCoord = glGetAttribLocation(shader_interface.Handle_program, "a_TexCoord");
        return this;
    }
    
    /**
     * glUniform calls with a location of -1 are ignored by GL, so a uniform missing from the
     * shader makes its setter do nothing.
     */
    Interface getAllUniformLocation()
    {
        u_texture = glGetUniformLocation(shader_interface.Handle_program, "u_texture");
        u_OTMatrix = glGetUniformLocation(shader_interface.Handle_program, "u_OTMatrix");
        u_alpha = glGetUniformLocation(shader_interface.Handle_program, "u_alpha");
        u_offsetTexCoord = glGetUniformLocation(shader_interface.Handle_program, "u_offsetTexCoord");
        return this;
    }
    
    /**
     * Makes the shader program current and leaves it current. The draw methods set uniforms
     * without calling glUseProgram, so the program must still be in use when they run.
     */
    public Interface setBufferData()
    {
        glUseProgram(shader_interface.Handle_program);
        getAllAttribLocation();
        getAllUniformLocation();
        
        // GLES20 reads from a direct, native-order buffer of 4 bytes per float. put leaves the
        // position at the end, so it is rewound to 0 before glBufferData reads it.
        FloatBuffer rectDataBuffer = ByteBuffer.allocateDirect(rectDataArr.length * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer();

        ((Buffer) rectDataBuffer.put(rectDataArr)).position(0);        
       
        final int[] id = new int[1];
        glGenBuffers(1, id, 0);
        this.buffer_id = id[0];

        glBindBuffer(GL_ARRAY_BUFFER, buffer_id);
        // Uploads the whole array, including slots that no element has filled.
        glBufferData(GL_ARRAY_BUFFER, rectDataArr.length * 4, rectDataBuffer, GL_STATIC_DRAW);
        
        return this;
    }
    
    /**
     * Marks buffer_id with -1 after deleting it; setBufferData must run again before anything is
     * drawn.
     */
    public Interface deleteBufferData()
    {
        int[] buff = new int[1];
        buff[0] = buffer_id;
        glDeleteBuffers(1, buff, 0);
        buffer_id = -1;
        return this;
    }
    
    /**
     * Describes the interleaved layout: a stride of 16 bytes (4 floats), position at byte 0,
     * texture coordinates at byte 8. Needs setBufferData first for the locations and the buffer
     * id.
     */
    public Interface setVertexAttribPointer()
    {
    	glBindBuffer(GL_ARRAY_BUFFER, buffer_id);
        glVertexAttribPointer(a_Vertex, 2, GL_FLOAT, false, 4 * 4, 0);
        glVertexAttribPointer(a_TexCoord, 2, GL_FLOAT, false, 4 * 4, 2 * 4);
        return this;
    } 
    
    /**
     * Must come before the draw calls, together with setVertexAttribPointer;
     * disableVertexAttribArray undoes it afterwards.
     */
    public Interface enableVertexAttribArray()
    {
        glEnableVertexAttribArray(a_Vertex);         
        glEnableVertexAttribArray(a_TexCoord);
        
        return this;
    }
    
    public Interface disableVertexAttribArray()
    {
        glDisableVertexAttribArray(a_Vertex);
        glDisableVertexAttribArray(a_TexCoord);
        
        return this;
    } 
    
    /**
     * Draws user element element_id centered at rect_pos.centerPos with a uniform scale. The
     * rectangle's size is ignored; the quad keeps the size it got in createElement.
     */
    public Interface drawElement
	(
		int textureUnit,
		int element_id ,
		float alpha ,
		float scale ,
		Rectangle rect_pos ,
		float U_offset ,
		float V_offset 
	)
    {
    	// translateM then scaleM post-multiply, giving T * S: the quad is scaled about its own
    	// origin, then moved. With scale 2 and center (100, 50), a vertex at (-20, -32) ends at
    	// (60, -14) before the camera.
    	Matrix.setIdentityM(transform_Matrix, 0);
    	Matrix.translateM(transform_Matrix, 0, rect_pos.centerPos.X, rect_pos.centerPos.Y, 0);
    	Matrix.scaleM(transform_Matrix, 0, scale, scale, scale);
        // The camera projection is applied last, so the shader receives Ortho * T * S.
        Matrix.multiplyMM(OT_Matrix, 0, interfaceCamera2d.Matrix_Ortho, 0, transform_Matrix, 0);
        
        glUniformMatrix4fv(u_OTMatrix, 1, false, OT_Matrix, 0);
        glUniform1i(u_texture, textureUnit);//выбираем текстуру по её блоку
        glUniform2f(u_offsetTexCoord, U_offset, V_offset);
        glUniform1f(u_alpha, alpha);

        // Skips the 570 glyph vertices. element_id 2 starts at 2 * 6 + 570 = 582 and draws
        // vertices 582..587.
        glDrawArrays(GL_TRIANGLES, element_id * 6 + (GLYPHS * 6) , 6);
        
        return this;
    }
    
    /**
     * Same as the Rectangle version, but the position is given directly and includes z.
     */
    public Interface drawElement 
    (
    	int textureUnit ,
    	int element_id ,
    	float alpha ,
    	float scale ,
    	float x ,
    	float y ,
    	float z ,
    	float U_offset ,
    	float V_offset 
    )
    {
    	Matrix.setIdentityM(transform_Matrix, 0);
    	Matrix.translateM(transform_Matrix, 0, x, y, z);
    	Matrix.scaleM(transform_Matrix, 0, scale, scale, scale);
        Matrix.multiplyMM(OT_Matrix, 0, interfaceCamera2d.Matrix_Ortho, 0, transform_Matrix, 0);
        
        glUniformMatrix4fv(u_OTMatrix, 1, false, OT_Matrix, 0);
        glUniform1i(u_texture, textureUnit);//выбираем текстуру по её блоку
        glUniform2f(u_offsetTexCoord, U_offset, V_offset);
        glUniform1f(u_alpha, alpha);

        glDrawArrays(GL_TRIANGLES, element_id * 6 + (GLYPHS * 6) , 6);
        
        return this;
    	
    }
    
    
    /**
     * Adds a separate scale for each axis and a rotation about the z axis, with angle in degrees.
     */
    public Interface drawElement 
    (
    	int textureUnit ,
    	int element_id ,
    	float alpha ,
    	float scaleX ,
    	float scaleY ,
    	float scaleZ ,
    	float x ,
    	float y ,
    	float z ,
    	float U_offset ,
    	float V_offset ,
    	float angle
    )
    {
    	// Builds transform = T * R, and scaleM then post-multiplies S, giving T * R * S: scale,
    	// then rotate about the local origin, then translate.
    	Matrix.setIdentityM(transform_Matrix, 0);
    	Matrix.setIdentityM(translate_Matrix, 0);
    	Matrix.translateM(translate_Matrix, 0, x, y, z);
    	
    	// With angle 0 the quaternion work is skipped. Copying translate_Matrix leaves only the
    	// translation.
    	if(angle != 0)
    	{    	
	    	q.setIdentity();
	    	// Axis (0, 0, 1) is the z axis. toRadians converts the degree argument, so 90 becomes
	    	// about 1.5708.
	    	q.setRotation(0, 0, 1, (float)Math.toRadians(angle));
	    	q.toMatrix(rotate_Matrix);
	    	Matrix.multiplyMM(transform_Matrix, 0, translate_Matrix , 0, rotate_Matrix, 0);
    	}
    	else System.arraycopy(translate_Matrix, 0, transform_Matrix, 0, 16);
    	
    	Matrix.scaleM(transform_Matrix, 0, scaleX, scaleY, scaleZ);
        Matrix.multiplyMM(OT_Matrix, 0, interfaceCamera2d.Matrix_Ortho, 0, transform_Matrix, 0);
        
        glUniformMatrix4fv(u_OTMatrix, 1, false, OT_Matrix, 0);
        glUniform1i(u_texture, textureUnit);//выбираем текстуру по её блоку
        glUniform2f(u_offsetTexCoord, U_offset, V_offset);
        glUniform1f(u_alpha, alpha);

        glDrawArrays(GL_TRIANGLES, element_id * 6 + (GLYPHS * 6) , 6);
        
        return this;
    	
    }
    
    /**
     * Draws element_id using the texture offset of the animation's current key frame. frame.X and
     * frame.Y go to u_offsetTexCoord where the other draw methods pass fixed offsets.
     */
    public Interface drawAnimatedElement 
    (
    	int textureUnit ,
    	int element_id ,
    	float alpha ,
    	float scaleX ,
    	float scaleY ,
    	float scaleZ ,
    	float X_pos ,
    	float Y_pos ,
    	float Z_pos ,
    	Animation animation ,
    	float stateTime ,
    	boolean loop
    )
    {
    	Vector2D frame = animation.getKeyFrame(stateTime, loop);
    	Matrix.setIdentityM(transform_Matrix, 0);
        Matrix.translateM(transform_Matrix, 0, X_pos, Y_pos , Z_pos);
        // This variant has no rotation: the matrix is T * S only.
        Matrix.scaleM(transform_Matrix, 0, scaleX, scaleY, scaleZ);
        Matrix.multiplyMM(OT_Matrix, 0, interfaceCamera2d.Matrix_Ortho, 0, transform_Matrix, 0);
        
        glUniformMatrix4fv(u_OTMatrix, 1, false, OT_Matrix, 0);
        glUniform1i(u_texture, textureUnit);//выбираем текстуру по её блоку
        glUniform2f(u_offsetTexCoord, frame.X, frame.Y);
        glUniform1f(u_alpha, alpha);

        glDrawArrays(GL_TRIANGLES, element_id * 6 + (GLYPHS * 6) , 6);
        
        return this;
    	
    }
    
    /**
     * Draws text one glyph and one draw call at a time. The first glyph's center sits at (X_pos,
     * Y_pos).
     */
    public Interface drawText 
    (
    	int textureUnit,
    	String text, 
    	float X_pos , 
    	float Y_pos ,
    	float scale,
    	float alpha,
    	float Screen_width
    )
    {
    	// offsetX_pos is measured from X_pos in scaled pixels. Y_pos is a local copy, so moving
    	// down a line leaves the caller's value unchanged.
    	float offsetX_pos = 0;
    	final int length = text.length();
    	for(int i = 0; i < length; i++)
	    {
	    	    // Maps ' ' to glyph 0 and '~' to 94. Any character outside that range falls
	    	    // outside 0..94 and is skipped below, with no advance.
	    	    int c = text.charAt(i) - ' ';
	    	    // Index of the next character, used to space the pair. On the last character, or
	    	    // before one that has no glyph, the character itself is reused, so the advance adds
	    	    // its own full width.
	    	    int n = text.charAt((i + 1) >= length ? i : (i + 1)) - ' ';
	    	    if (n < 0 || n >= glyphs.length) n = c;
            if (c >= 0 && c < glyphs.length)
            {
                Matrix.setIdentityM(transform_Matrix, 0);
                // Glyph quads are centered on the origin, so this puts the glyph's center at the
                // current pen position.
                Matrix.translateM(transform_Matrix, 0, X_pos + offsetX_pos, Y_pos , 0);
                Matrix.scaleM(transform_Matrix, 0, scale, scale, scale);
                Matrix.multiplyMM(OT_Matrix, 0, interfaceCamera2d.Matrix_Ortho, 0, transform_Matrix, 0);
                
                glUniformMatrix4fv(u_OTMatrix, 1, false, OT_Matrix, 0);
                glUniform1i(u_texture, textureUnit);//выбираем текстуру по её блоку
                // A zero offset draws exactly the glyph's own region, whatever offset the previous
                // draw left in the uniform.
                glUniform2f(u_offsetTexCoord, 0, 0);
                glUniform1f(u_alpha, alpha);

                // Glyph quads start at vertex 0 because createFont wrote them first, in index
                // order; glyph 33 starts at vertex 198.
                glDrawArrays(GL_TRIANGLES, c * 6 , 6);
                
                final float width_c = glyphs[c].Width_pix;
                final float width_n = glyphs[n].Width_pix;

                // Going from one center to the next takes half of each width. With widths 40 and
                // 30 at scale 0.5, the pen moves (20 + 15) * 0.5 = 17.5.
                offsetX_pos += (width_c * 0.5f + width_n * 0.5f) * scale;
                
                // Tested after the glyph is drawn, using the offset from X_pos. On a wrap the next
                // glyph goes back to X_pos, 64 * scale lower; 64 is the height of every glyph
                // region.
                if(offsetX_pos > Screen_width)
                {
                	offsetX_pos = 0;
                	Y_pos -= 64 * scale;
                }
            }
	    }
    	return this;
    }

    /**
     * Sums the same advances as drawText, without line wrapping and without drawing, so it needs
     * no GL state. For two glyphs 20 and 30 wide at scale 1 the result is (10 + 15) + (15 + 15) =
     * 55. An empty string returns 0.
     */
    public float getStringLength(String text, float scale)
    {
    	final int length = text.length();
    	float offsetX_pos = 0;
    	    
    	for(int i = 0; i < length; i++)
	    {	
	    	int c = text.charAt(i) - ' ';
	    	int n = text.charAt((i + 1) >= length ? i : (i + 1)) - ' ';
	    	if (n < 0 || n >= glyphs.length) n = c;
	    	// Characters without a glyph (below space, DEL and above) give a c out of range and are
	    	// skipped. Their width is never added.
	    	if (c >= 0 && c < glyphs.length)
            {
            	offsetX_pos += (glyphs[c].Width_pix * 0.5f + glyphs[n].Width_pix * 0.5f) * scale;
            }
	    	
	    }
    	return offsetX_pos;
    }

    
    /**
     * Each region is a cell 64 pixels high in the font texture, on rows y = 0, 64, 128 or 192,
     * with its own width. Index i is the glyph for the character ' ' + i.
     */
    private void createFont(Texture texture)
    {
    	glyphs[0] = new TextureRegion(texture, 786, 0, 43, 64);	        
     	glyphs[1] = new TextureRegion(texture, 49, 0, 17, 64);	        
        glyphs[2] = new TextureRegion(texture, 68, 0, 24, 64);	        
        glyphs[3] = new TextureRegion(texture, 95, 0, 34, 64);	        
        glyphs[4] = new TextureRegion(texture, 132, 0, 31, 64);	        
        glyphs[5] = new TextureRegion(texture, 165, 0, 52, 64);	        
        glyphs[6] = new TextureRegion(texture, 220, 0, 46, 64);	        
        glyphs[7] = new TextureRegion(texture, 268, 0, 14, 64);	        
        glyphs[8] = new TextureRegion(texture, 641, 0, 31, 64);	        
        glyphs[9] = new TextureRegion(texture, 685, 0, 31, 64);	        
        glyphs[10] = new TextureRegion(texture, 322, 0, 27, 64);	        
        glyphs[11] = new TextureRegion(texture, 349, 0, 33, 64);	        
        glyphs[12] = new TextureRegion(texture, 384, 0, 16, 64);	        
        glyphs[13] = new TextureRegion(texture, 402, 0, 25, 64);	        
        glyphs[14] = new TextureRegion(texture, 431, 0, 16, 64);	        
        glyphs[15] = new TextureRegion(texture, 449, 0, 37, 64);	        
        glyphs[16] = new TextureRegion(texture, 25, 0, 49, 64);	        
        glyphs[17] = new TextureRegion(texture, 91, 0, 29, 64);	        
        glyphs[18] = new TextureRegion(texture, 137, 0, 45, 64);	  
        glyphs[19] = new TextureRegion(texture, 199, 0, 44, 64);	        
        glyphs[20] = new TextureRegion(texture, 261, 0, 51, 64);	        
        glyphs[21] = new TextureRegion(texture, 328, 0, 47, 64);	        
        glyphs[22] = new TextureRegion(texture, 391, 0, 46, 64);	        
        glyphs[23] = new TextureRegion(texture, 453, 0, 47, 64);	        
        glyphs[24] = new TextureRegion(texture, 515, 0, 47, 64);	        
        glyphs[25] = new TextureRegion(texture, 578, 0, 46, 64);	        
        glyphs[26] = new TextureRegion(texture, 876, 0, 15, 64);	        
        glyphs[27] = new TextureRegion(texture, 895, 0, 15, 64);	        
        glyphs[28] = new TextureRegion(texture, 911, 0, 23, 64);	        
        glyphs[29] = new TextureRegion(texture, 937, 0, 34, 64);	        
        glyphs[30] = new TextureRegion(texture, 24, 64, 23, 64);	        
        glyphs[31] = new TextureRegion(texture, 47, 64, 35, 64);	        
        glyphs[32] = new TextureRegion(texture, 84, 64, 47, 64);	        
        glyphs[33] = new TextureRegion(texture, 133, 64, 43, 64);	        
        glyphs[34] = new TextureRegion(texture, 177, 64, 39, 64);	        
        glyphs[35] = new TextureRegion(texture, 220, 64, 39, 64);	        
        glyphs[36] = new TextureRegion(texture, 264, 64, 39, 64);	        
        glyphs[37] = new TextureRegion(texture, 305, 64, 33, 64);	        
        glyphs[38] = new TextureRegion(texture, 341, 64, 33, 64);	        
        glyphs[39] = new TextureRegion(texture, 375, 64, 39, 64);	        
        glyphs[40] = new TextureRegion(texture, 418, 64, 39, 64);	        
        glyphs[41] = new TextureRegion(texture, 460, 64, 17, 64);	        
        glyphs[42] = new TextureRegion(texture, 479, 64, 25, 64);	        
        glyphs[43] = new TextureRegion(texture, 507, 64, 42, 64);	        
        glyphs[44] = new TextureRegion(texture, 551, 64, 31, 64);	        
        glyphs[45] = new TextureRegion(texture, 584, 64, 51, 64);	        
        glyphs[46] = new TextureRegion(texture, 639, 64, 41, 64);	        
        glyphs[47] = new TextureRegion(texture, 684, 64, 39, 64);	        
        glyphs[48] = new TextureRegion(texture, 727, 64, 39, 64);	        
        glyphs[49] = new TextureRegion(texture, 766, 64, 40, 64);	        
        glyphs[50] = new TextureRegion(texture, 809, 64, 39, 64);	        
        glyphs[51] = new TextureRegion(texture, 850, 64, 41, 64);	        
        glyphs[52] = new TextureRegion(texture, 893, 64, 40, 64);	        
        glyphs[53] = new TextureRegion(texture, 934, 64, 39, 64);	        
        glyphs[54] = new TextureRegion(texture, 22, 128, 43, 64);	        
        glyphs[55] = new TextureRegion(texture, 66, 128, 59, 64);	        
        glyphs[56] = new TextureRegion(texture, 128, 128, 44, 64);	        
        glyphs[57] = new TextureRegion(texture, 171, 128, 43, 64);	        
        glyphs[58] = new TextureRegion(texture, 214, 128, 37, 64);	        
        glyphs[59] = new TextureRegion(texture, 254, 128, 16, 64);	        
        glyphs[60] = new TextureRegion(texture, 271, 128, 37, 64);	        
        glyphs[61] = new TextureRegion(texture, 310, 128, 16, 64);	        
        glyphs[62] = new TextureRegion(texture, 327, 128, 35, 64);	        
        glyphs[63] = new TextureRegion(texture, 362, 128, 45, 64);	        
        glyphs[64] = new TextureRegion(texture, 410, 128, 22, 64);	        
        glyphs[65] = new TextureRegion(texture, 436, 128, 36, 64);	        
        glyphs[66] = new TextureRegion(texture, 475, 128, 34, 64);	        
        glyphs[67] = new TextureRegion(texture, 511, 128, 34, 64);	        
        glyphs[68] = new TextureRegion(texture, 547, 128, 33, 64);	        
        glyphs[69] = new TextureRegion(texture, 584, 128, 34, 64);	        
        glyphs[70] = new TextureRegion(texture, 619, 128, 27, 64);	        
        glyphs[71] = new TextureRegion(texture, 739, 0, 43, 64);	        
        glyphs[72] = new TextureRegion(texture, 684, 128, 34, 64);	        
        glyphs[73] = new TextureRegion(texture, 720, 128, 16, 64);	        
        glyphs[74] = new TextureRegion(texture, 738, 128, 22, 64);	        
        glyphs[75] = new TextureRegion(texture, 764, 128, 36, 64);	        
        glyphs[76] = new TextureRegion(texture, 802, 128, 16, 64);	        
        glyphs[77] = new TextureRegion(texture, 822, 128, 50, 64);	        
        glyphs[78] = new TextureRegion(texture, 875, 128, 34, 64);	        
        glyphs[79] = new TextureRegion(texture, 913, 128, 34, 64);	        
        glyphs[80] = new TextureRegion(texture, 950, 128, 34, 64);	        
        glyphs[81] = new TextureRegion(texture, 23, 192, 34, 64);	        
        glyphs[82] = new TextureRegion(texture, 60, 192, 25, 64);	        
        glyphs[83] = new TextureRegion(texture, 87, 192, 34, 64);	        
        glyphs[84] = new TextureRegion(texture, 122, 192, 28, 64);	        
        glyphs[85] = new TextureRegion(texture, 151, 192, 34, 64);	        
        glyphs[86] = new TextureRegion(texture, 186, 192, 36, 64);	        
        glyphs[87] = new TextureRegion(texture, 222, 192, 53, 64);	        
        glyphs[88] = new TextureRegion(texture, 276, 192, 37, 64);	        
        glyphs[89] = new TextureRegion(texture, 313, 192, 37, 64);	        
        glyphs[90] = new TextureRegion(texture, 351, 192, 31, 64);	        
        glyphs[91] = new TextureRegion(texture, 384, 192, 64, 64);	        
        glyphs[92] = new TextureRegion(texture, 448, 192, 64, 64);	        
        glyphs[93] = new TextureRegion(texture, 512, 192, 64, 64);	        
        glyphs[94] = new TextureRegion(texture, 576, 192, 64, 64);
        
       	 // Builds a centered quad for each glyph from its pixel width and height, so glyph i owns
       	 // vertices i * 6 to i * 6 + 5.
       	 for (int i = 0; i < glyphs.length; i++) 
       	 {
            TextureRegion textureRegion = glyphs[i];
 			createElement(textureRegion.Width_pix, textureRegion.Height_pix, textureRegion);
         }
        // Resets the counters so user ids start at 0. SVBIndex still points past the 2280 glyph
        // floats, which is why the draw methods add GLYPHS * 6.
        numVertices = 0;
        element_id = 0;
    }
    
    /**
     * Appends a quad centered on the origin and returns its id. Each call writes 24 floats at
     * SVBIndex; once maxElements user quads exist, the next write throws
     * ArrayIndexOutOfBoundsException.
     */
    public int createElement
    (
    		float width,
			float height,
			final TextureRegion texreg  
    )
    {
    	// Width 40 and height 64 give corners (-20, -32) and (20, 32).
    	float vertices_width = width * 0.5f;
    	float vertices_height = height * 0.5f;
    	float x1, y1, x2, y2;
    	x1 = -vertices_width;
    	y1 = -vertices_height;
    	x2 = vertices_width;
    	y2 = vertices_height;

    	
    	// Writes two counter-clockwise triangles: (x1,y1),(x2,y1),(x2,y2) and
    	// (x2,y2),(x1,y2),(x1,y1). The y1 edge gets t2 and the y2 edge gets t1.
    	rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y1;	        
		rectDataArr[SVBIndex++] = texreg.s1;
		rectDataArr[SVBIndex++] = texreg.t2;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y1;
		rectDataArr[SVBIndex++] = texreg.s2;
		rectDataArr[SVBIndex++] = texreg.t2;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = texreg.s2;
		rectDataArr[SVBIndex++] = texreg.t1;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = texreg.s2;
		rectDataArr[SVBIndex++] = texreg.t1;
		
		rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = texreg.s1;
		rectDataArr[SVBIndex++] = texreg.t1;
		
		rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y1;
		rectDataArr[SVBIndex++] = texreg.s1;
		rectDataArr[SVBIndex++] = texreg.t2;
    	
    	numVertices += 6;
    	
    	// Post-increment returns this quad's id, then advances; the first call after createFont
    	// returns 0.
    	return element_id++;
    }
    
    /**
     * Same centered quad, sized from rect.width and rect.height. The rectangle's position is not
     * stored, so it has to be passed again when drawing.
     */
    public int createElement
    (
		final Rectangle rect,
		final TextureRegion texreg  
    )
    {
    	float vertices_width = rect.width * 0.5f;
    	float vertices_height = rect.height * 0.5f;
    	float x1, y1, x2, y2;
    	x1 = -vertices_width;
    	y1 = -vertices_height;
    	x2 = vertices_width;
    	y2 = vertices_height;

    	
    	rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y1;	        
		rectDataArr[SVBIndex++] = texreg.s1;
		rectDataArr[SVBIndex++] = texreg.t2;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y1;
		rectDataArr[SVBIndex++] = texreg.s2;
		rectDataArr[SVBIndex++] = texreg.t2;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = texreg.s2;
		rectDataArr[SVBIndex++] = texreg.t1;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = texreg.s2;
		rectDataArr[SVBIndex++] = texreg.t1;
		
		rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = texreg.s1;
		rectDataArr[SVBIndex++] = texreg.t1;
		
		rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y1;
		rectDataArr[SVBIndex++] = texreg.s1;
		rectDataArr[SVBIndex++] = texreg.t2;
    	
    	numVertices += 6;
    	
    	return element_id++;
    }
    

    
    /**
     * Centered quad whose texture coordinates run from 0 to repeat_s in one direction and 0 to
     * repeat_t in the other. Values above 1 tile the texture only if its wrap mode is GL_REPEAT.
     * Width 100, height 50 and repeats 4 and 2 give corners (-50, -25) and (50, 25), with the
     * texture shown 4 by 2 times.
     */
    public int createElement(float width, float height, float repeat_s, float repeat_t) 
    {
		width /= 2;
		height /= 2;
		
		float x1, y1, x2, y2;
		x1 = -width; 
		y1 = -height;
		
		x2 = width;
		y2 = height;

		// Same vertex order as the other overloads, with t = repeat_t on the y1 edge and 0 on the
		// y2 edge.
		rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y1;	        
		rectDataArr[SVBIndex++] = 0;
		rectDataArr[SVBIndex++] = repeat_t;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y1;
		rectDataArr[SVBIndex++] = repeat_s;
		rectDataArr[SVBIndex++] = repeat_t;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = repeat_s;
		rectDataArr[SVBIndex++] = 0;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = repeat_s;
		rectDataArr[SVBIndex++] = 0;
		
		rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = 0;
		rectDataArr[SVBIndex++] = 0;
		
		rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y1;
		rectDataArr[SVBIndex++] = 0;
		rectDataArr[SVBIndex++] = repeat_t;
        
    	numVertices += 6;
    	
    	return element_id++;
	}
    
    /**
     * Corner-anchored quad: (X, Y) is the corner with the smallest coordinates. X 10, Y 20, width
     * 30 and height 40 span x 10..40 and y 20..60. The draw methods scale and rotate about the
     * local point (0, 0), which is this quad's center only when X = -width / 2 and Y = -height /
     * 2.
     */
    public int createElement(float X, float Y, float width, float height, final TextureRegion texreg) 
    {
		float x1, y1, x2, y2;
		x1 = X; 
		y1 = Y;
		
		x2 = x1 + width;
		y2 = y1 + height;

		rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y1;	        
		rectDataArr[SVBIndex++] = texreg.s1;
		rectDataArr[SVBIndex++] = texreg.t2;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y1;
		rectDataArr[SVBIndex++] = texreg.s2;
		rectDataArr[SVBIndex++] = texreg.t2;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = texreg.s2;
		rectDataArr[SVBIndex++] = texreg.t1;
		
		rectDataArr[SVBIndex++] = x2;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = texreg.s2;
		rectDataArr[SVBIndex++] = texreg.t1;
		
		rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y2;
		rectDataArr[SVBIndex++] = texreg.s1;
		rectDataArr[SVBIndex++] = texreg.t1;
		
		rectDataArr[SVBIndex++] = x1;
		rectDataArr[SVBIndex++] = y1;
		rectDataArr[SVBIndex++] = texreg.s1;
		rectDataArr[SVBIndex++] = texreg.t2;
  
    	numVertices += 6;
    	
    	// Ids come from the same counter for every overload, so quads made by different overloads
    	// never share an id.
    	return element_id++;
	}


}
