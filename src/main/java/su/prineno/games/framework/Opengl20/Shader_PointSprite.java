/*
 * Builds and draws particle systems as GL point sprites. Three create methods each fill 12 floats
 * per particle (a_Vector, a_Position, a_Speed, a_DeltaPos, a_Size and a_Sprite), upload them to a
 * new static vertex buffer and return its id. The matching draw methods bind such a buffer, point
 * the six attributes into its 48-byte records, set the matrices, time, colours, atlas step and
 * camera position, and draw count points. The buffer is never rewritten after creation; only the
 * uniforms change between draws. deleteBuffer frees an id returned by a create method.
 */
package su.prineno.games.framework.Opengl20;

import static android.opengl.GLES20.*;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Random;

import su.prineno.games.framework.FileIO;

public class Shader_PointSprite extends Shader {

    static final String LOG_TAG = "Shader_PointSprite";

    /**
     * Float.SIZE is 32 bits, so a 12-float record is 12 * 32 / 8 = 48 bytes from one particle to
     * the next.
     */
    int stride = 12 * Float.SIZE / 8;

    /**
     * Byte offsets within a record are: a_Vector at 0 (3 floats), a_Position at 12 (3), a_Speed at
     * 24 (1), a_DeltaPos at 28 (1), a_Size at 32 (2) and a_Sprite at 40 (2). These end exactly at
     * the 48-byte stride and must match the order in which the create methods fill slots 0 to 11.
     */
    int a_Vector_offset = 0;
    int a_Position_offset = 3 * Float.SIZE / 8;
    int a_Speed_offset = 6 * Float.SIZE / 8;
    int a_DeltaPos_offset = 7 * Float.SIZE / 8;
    int a_Size_offset = 8 * Float.SIZE / 8;
    int a_Sprite_offset = 10 * Float.SIZE / 8;

    private int	u_Time, 
    			u_ColorStart,
				u_ColorEnd,  
				u_AtlasRes, 
				u_texture, 
				u_M_matrix, 
				u_V_matrix, 
				u_P_matrix, 
				u_CamPos;
    
	private int	a_Vector, 
				a_Position, 
				a_Speed,  
				a_Sprite, 
				a_Size, 
				a_DeltaPos; 

    public Shader_PointSprite(FileIO fileIO)
    {
        super(fileIO,
        		"pointSprite_vs.glsl",
				"pointSprite_fs.glsl",
				"a_Vector",
				"a_Position",
				"a_Speed",
				"a_DeltaPos",
				"a_Size",
				"a_Sprite");

        // Made current here. The draw methods set uniforms without calling glUseProgram, so this
        // program must still be current when they run.
        glUseProgram(Handle_program);
        
        u_Time 	= glGetUniformLocation(Handle_program, "u_Time");
        
        u_ColorStart = glGetUniformLocation( Handle_program, "u_ColorStart");
        u_ColorEnd 	= glGetUniformLocation( Handle_program, "u_ColorEnd" );
        u_AtlasRes 	= glGetUniformLocation( Handle_program, "u_AtlasRes" );
        
        u_texture 	= glGetUniformLocation( Handle_program, "u_texture" );
        // The fields are named u_*_matrix, but the names looked up in the program are u_M_mat,
        // u_V_mat and u_P_mat.
        u_M_matrix 	= glGetUniformLocation( Handle_program, "u_M_mat" );
        u_V_matrix 	= glGetUniformLocation( Handle_program, "u_V_mat" );
        u_P_matrix 	= glGetUniformLocation( Handle_program, "u_P_mat" );
        u_CamPos 	= glGetUniformLocation( Handle_program, "u_CamPos" );
         
        a_Vector 	= glGetAttribLocation( Handle_program, "a_Vector" );
        a_Position 	= glGetAttribLocation( Handle_program, "a_Position" );
        a_Speed 	= glGetAttribLocation( Handle_program, "a_Speed" );
        a_Sprite 	= glGetAttribLocation( Handle_program, "a_Sprite" );
        a_Size 		= glGetAttribLocation( Handle_program, "a_Size" );
        a_DeltaPos 	= glGetAttribLocation( Handle_program, "a_DeltaPos" );

    }

    public Shader_PointSprite enableAllVertexAttribArray()
	{
        glEnableVertexAttribArray(a_Vector);
        glEnableVertexAttribArray(a_Position);
        glEnableVertexAttribArray(a_Speed);
        glEnableVertexAttribArray(a_DeltaPos);
        glEnableVertexAttribArray(a_Size);
        glEnableVertexAttribArray(a_Sprite);

        return this;
    }

    public Shader_PointSprite disableAllVertexAttribArray()
	{
        glDisableVertexAttribArray(a_Vector);
        glDisableVertexAttribArray(a_Position);
        glDisableVertexAttribArray(a_Speed);
        glDisableVertexAttribArray(a_DeltaPos);
        glDisableVertexAttribArray(a_Size);
        glDisableVertexAttribArray(a_Sprite);

        return this;
    }

    /**
     * Returns a new buffer id holding count particles and leaves it bound to GL_ARRAY_BUFFER. A
     * count of 0 still generates and uploads a zero-length buffer.
     */
    public int createBufferCloud(int count, float size)
    {
    	Random rnd = new Random();
    	
        int numParticleAtributes = 12;
        float p_vector_pos[] = new float[count * numParticleAtributes],
        				p_vector[] = new float[3];
        
        for(int i = 0; i < count * numParticleAtributes; i+= numParticleAtributes)
		{	

			// X and Y lie in [-0.5, 0.5) while Z is 10, so after normalising each direction stays
			// close to +Z. For example, (0.3, -0.2, 10) has length about 10.0065 and becomes about
			// (0.030, -0.020, 0.9994).
			p_vector[0] = rnd.nextFloat() - 0.5f;
			p_vector[1] = rnd.nextFloat() - 0.5f;
			p_vector[2] = 10f;

			float length = 1 / (	(float)
									Math.sqrt( p_vector[0] * p_vector[0] + 
									p_vector[1] * p_vector[1] +
									p_vector[2] * p_vector[2] ) );

			p_vector_pos[ i + 0 ] = p_vector[ 0 ] * length;
			p_vector_pos[ i + 1 ] = p_vector[ 1 ] * length;
			p_vector_pos[ i + 2 ] = p_vector[ 2 ] * length;

			// Start points are spread over x in [-50, 50) and y in [-30, 30), all on the plane z =
			// -100.
			p_vector_pos[ i + 3 ] = rnd.nextFloat() * 100 - 50;
			p_vector_pos[ i + 4 ] = rnd.nextFloat() *  60 - 30;
			p_vector_pos[ i + 5 ] = 		  			 -100;
			
			// a_Speed lies in [100, 150) and a_DeltaPos in [0, 10).
			p_vector_pos[ i + 6 ] = rnd.nextFloat() * 50 + 100;
			p_vector_pos[ i + 7 ] = rnd.nextFloat() * 10;

			p_vector_pos[ i + 8 ] = size;
			p_vector_pos[ i + 9 ] = size;
			// The first a_Sprite component is a random integer from 0 to 3 stored as a float; the
			// second is fixed at 2. Both a_Size components take the same size.
			p_vector_pos[ 10 + i ] = rnd.nextInt(4);
			p_vector_pos[ 11 + i ] = 2;
		}	
        
        // The buffer is direct and in native byte order so GLES20.glBufferData can read the
        // floats. position(0) after put rewinds it so the upload starts at the first float.
        FloatBuffer mParticleData = ByteBuffer
                .allocateDirect(p_vector_pos.length * Float.SIZE / 8)
                .order(java.nio.ByteOrder.nativeOrder())
                .asFloatBuffer();
        
        mParticleData.put(p_vector_pos).position(0);

        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        int bufferId = buffers[0];

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);

        // glBufferData copies the data into GL, so the later clear, which only resets position and
        // limit, does not touch the uploaded copy.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, p_vector_pos.length
                * Float.SIZE / 8, mParticleData, GLES20.GL_STATIC_DRAW);

        mParticleData.clear();
        return bufferId;

    }
    
    /**
     * Places count particles on a disc of radius up to max_radius around offset_pos in its XY
     * plane. Each particle is aimed at the point max_offset above the disc centre along Z.
     * offset_pos must hold at least 3 floats.
     */
    public int createBufferExhaust(int count, float max_radius, float max_offset, 
    								float startSize, float endSize, 
    								float[] offset_pos, float spritePos)
    {
    	
    	Random rnd = new Random();

    	int numParticleAtributes = 12;
        float p_vector_pos[] = new float[count * numParticleAtributes],
        		p_point[] = new float[3],
        				p_vector[] = new float[3];
        float 	angle;
		float 	offset;
		float 	length;

        for(int i = 0; i < count * numParticleAtributes; i+= numParticleAtributes)
		{
			// angle is in degrees in [0, 360) and is converted to radians. For example, angle 90
			// and offset 2 put the point at offset_pos + (0, 2, 0), up to float rounding.
			angle = (float) rnd.nextDouble() * 360;
			offset = rnd.nextFloat() * max_radius;
			
			p_point[ 0 ] = (float) (offset * Math.cos( Math.toRadians(angle) )) + offset_pos[ 0 ];
			p_point[ 1 ] = (float) (offset * Math.sin( Math.toRadians(angle) )) + offset_pos[ 1 ];
			p_point[ 2 ] = 0 + offset_pos[ 2 ];
			
			// The vector runs from the point to (offset_pos x, offset_pos y, offset_pos z +
			// max_offset). For the point above with max_offset 4 it is (0, -2, 4), of length
			// sqrt(20) ≈ 4.472, and normalises to about (0, -0.447, 0.894). If max_radius and
			// max_offset are both 0, the vector is zero, the division gives infinity, and the
			// stored direction becomes NaN.
			p_vector[ 0 ] = offset_pos[ 0 ] - p_point[ 0 ];
			p_vector[ 1 ] = offset_pos[ 1 ] - p_point[ 1 ];
			p_vector[ 2 ] = ( offset_pos[ 2 ] + max_offset ) - p_point[ 2 ];

			length = 1 / (	(float)
			Math.sqrt( 
					p_vector[0] * p_vector[0] +
					p_vector[1] * p_vector[1] +
					p_vector[2] * p_vector[2]  ) );

			p_vector_pos[ i + 0 ] = p_vector[ 0 ] * length;
			p_vector_pos[ i + 1 ] = p_vector[ 1 ] * length;
			p_vector_pos[ i + 2 ] = p_vector[ 2 ] * length;

			p_vector_pos[ i + 3 ] = p_point[ 0 ];
			p_vector_pos[ i + 4 ] = p_point[ 1 ];
			p_vector_pos[ i + 5 ] = p_point[ 2 ];
			
			// a_Speed is fixed at 0.5 and a_DeltaPos lies in [0, 2). The sizes come from the
			// caller, and spritePos fills the second a_Sprite component.
			p_vector_pos[ i + 6 ] = 0.5f;
			p_vector_pos[ i + 7 ] = rnd.nextFloat() * 2f; 
			
			p_vector_pos[ i + 8 ] = startSize;
			p_vector_pos[ i + 9 ] = endSize;
			
 
			p_vector_pos[ 10 + i ] = rnd.nextInt(4);
			p_vector_pos[ 11 + i ] = spritePos;
		}	
        
        FloatBuffer mParticleData = ByteBuffer
                .allocateDirect(p_vector_pos.length * Float.SIZE / 8)
                .order(java.nio.ByteOrder.nativeOrder())
                .asFloatBuffer();
        
        mParticleData.put(p_vector_pos).position(0);

        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        int bufferId = buffers[0];

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);

        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, p_vector_pos.length
                * Float.SIZE / 8, mParticleData, GLES20.GL_STATIC_DRAW);

        mParticleData.clear();
        return bufferId;
    	
    }
    
    /**
     * All particles start at the origin. Their directions come from a random point in the cube
     * [-0.5, 0.5) on each axis, normalised to unit length, so they point in every direction.
     */
    public int createBufferExplosion(int count, float startSize, float endSize, float texRow_T)
    {
    	Random rnd = new Random();

    	int numParticleAtributes = 12;
        float p_vector_pos[] = new float[count * numParticleAtributes],
        		p_vector[] = new float[3];
        float length;

        for(int i = 0; i < count * numParticleAtributes; i+= numParticleAtributes)
		{
			
			p_vector[ 0 ] =  rnd.nextFloat() - 0.5f;
			p_vector[ 1 ] =  rnd.nextFloat() - 0.5f;
			p_vector[ 2 ] =  rnd.nextFloat() - 0.5f;			
			
			length = 1 / (	(float)
			Math.sqrt( 
					p_vector[0] * p_vector[0] +
					p_vector[1] * p_vector[1] +
					p_vector[2] * p_vector[2]  ) );

			p_vector_pos[ i + 0 ] = p_vector[ 0 ] * length;
			p_vector_pos[ i + 1 ] = p_vector[ 1 ] * length;
			p_vector_pos[ i + 2 ] = p_vector[ 2 ] * length;

			p_vector_pos[ i + 3 ] = 0;
			p_vector_pos[ i + 4 ] = 0;
			p_vector_pos[ i + 5 ] = 0;
			
			// a_Speed lies in [1, 1.2) and a_DeltaPos is 0 for every particle. texRow_T fills the
			// second a_Sprite component.
			p_vector_pos[ i + 6 ] = 1 + rnd.nextFloat() * 0.2f;
			p_vector_pos[ i + 7 ] = 0; 
			
			p_vector_pos[ i + 8 ] = startSize;
			p_vector_pos[ i + 9 ] = endSize;
			
 
			p_vector_pos[ 10 + i ] = rnd.nextInt(4);
			p_vector_pos[ 11 + i ] = texRow_T;
		}	
        
        FloatBuffer mParticleData = ByteBuffer
                .allocateDirect(p_vector_pos.length * Float.SIZE / 8)
                .order(java.nio.ByteOrder.nativeOrder())
                .asFloatBuffer();
        
        mParticleData.put(p_vector_pos).position(0);

        int[] buffers = new int[1];
        GLES20.glGenBuffers(1, buffers, 0);
        int bufferId = buffers[0];

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);

        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, p_vector_pos.length
                * Float.SIZE / 8, mParticleData, GLES20.GL_STATIC_DRAW);

        mParticleData.clear();
        return bufferId;
    	
    }

    /**
     * Draws the first count particles from buffer_id, so count must not exceed the number the
     * buffer was created with. startColor and endColor need at least 4 floats each.
     */
    public Shader_PointSprite drawCloud(int count, float[] M_matrix, Camera3D camera3d, LookAtMatrix lookAt, 
    									float timeState, int textureUnit, int buffer_id, 
    									float[] startColor, float[] endColor)
    {
    	enableAllVertexAttribArray();
    	
    	glBindBuffer(GL_ARRAY_BUFFER, buffer_id );

        // Resets the caller's M_matrix to identity in place, so any model matrix passed in is
        // discarded and the caller's array is still identity after the call.
        Matrix.setIdentityM(M_matrix, 0);  
     
        // Offsets are taken relative to the buffer bound above, so that bind must come before
        // these calls. Enabling the arrays may come before or after the bind, as drawExhaust
        // shows.
        glVertexAttribPointer(a_Vector, 3, GL_FLOAT, false, stride, a_Vector_offset);
        glVertexAttribPointer(a_Position, 3, GL_FLOAT, false, stride, a_Position_offset);
        glVertexAttribPointer(a_Speed, 1, GL_FLOAT, false, stride, a_Speed_offset);
        glVertexAttribPointer(a_DeltaPos, 1, GL_FLOAT, false, stride, a_DeltaPos_offset);
        glVertexAttribPointer(a_Size, 2, GL_FLOAT, false, stride, a_Size_offset);
        glVertexAttribPointer(a_Sprite, 2, GL_FLOAT, false, stride, a_Sprite_offset);

        glUniformMatrix4fv( u_M_matrix, 1, false, M_matrix, 0 );
        glUniformMatrix4fv( u_V_matrix, 1, false, lookAt.Matrix_LookAt, 0 );
        glUniformMatrix4fv( u_P_matrix, 1, false, camera3d.Matrix_Frustum, 0 );
       
        glUniform1i( u_texture, textureUnit );
        
        glUniform1f( u_Time, timeState );
        // The atlas step is fixed at 0.25 by 0.125 in all three draw methods.
        glUniform2f( u_AtlasRes, 0.25f, 0.125f );
        glUniform4f( u_ColorStart, startColor[ 0 ], startColor[ 1 ], startColor[ 2 ], startColor[ 3 ]);
        glUniform4f( u_ColorEnd, endColor[ 0 ], endColor[ 1 ], endColor[ 2 ], endColor[ 3 ]);
        
        // The camera position comes from the look-at object, not from camera3d.
        glUniform3f( u_CamPos, lookAt.vec_pos.X, lookAt.vec_pos.Y, lookAt.vec_pos.Z);

        glDrawArrays( GL_POINTS, 0, count );

        // Unbinds the buffer and disables the six arrays afterwards, so no later draw inherits
        // these attribute pointers.
        glBindBuffer(GL_ARRAY_BUFFER, 0);

        disableAllVertexAttribArray();
    	
        return this;
    }
    
    /**
     * Follows the steps of drawCloud, except that M_matrix is sent as given rather than reset, so
     * the caller's model matrix reaches the shader unchanged.
     */
    public Shader_PointSprite drawExhaust(  int count, float[] M_matrix, Camera3D camera3d, LookAtMatrix lookAt, 
											float timeState, int textureUnit, int buffer_id, 
											float[] startColor, float[] endColor )
    {
    	glBindBuffer(GL_ARRAY_BUFFER, buffer_id );
    	
    	enableAllVertexAttribArray();
         
    	glVertexAttribPointer( a_Vector, 3, GL_FLOAT, false, stride, a_Vector_offset );
        glVertexAttribPointer( a_Position, 3, GL_FLOAT, false, stride, a_Position_offset );
        glVertexAttribPointer( a_Speed, 1, GL_FLOAT, false, stride, a_Speed_offset );
        glVertexAttribPointer( a_DeltaPos, 1, GL_FLOAT, false, stride, a_DeltaPos_offset );
        glVertexAttribPointer( a_Size, 2, GL_FLOAT, false, stride, a_Size_offset );
        glVertexAttribPointer( a_Sprite, 2, GL_FLOAT, false, stride, a_Sprite_offset );

        glUniformMatrix4fv( u_M_matrix, 1, false, M_matrix, 0 );
        glUniformMatrix4fv( u_V_matrix, 1, false, lookAt.Matrix_LookAt, 0 );
        glUniformMatrix4fv( u_P_matrix, 1, false, camera3d.Matrix_Frustum, 0 );
       
        glUniform1i( u_texture, textureUnit );
        
        glUniform1f( u_Time, timeState );
        glUniform2f( u_AtlasRes, 0.25f, 0.125f );
        glUniform4f( u_ColorStart, startColor[ 0 ], startColor[ 1 ], startColor[ 2 ], startColor[ 3 ]);
        glUniform4f( u_ColorEnd, endColor[ 0 ], endColor[ 1 ], endColor[ 2 ], endColor[ 3 ]);
        
        glUniform3f( u_CamPos, lookAt.vec_pos.X, lookAt.vec_pos.Y, lookAt.vec_pos.Z);

        glDrawArrays( GL_POINTS, 0, count );

        glBindBuffer(GL_ARRAY_BUFFER, 0);
        disableAllVertexAttribArray();

        return this;
    }

    /**
     * Performs exactly the steps of drawExhaust. The effect drawn depends only on the buffer and
     * uniform values passed in.
     */
    public Shader_PointSprite drawExplosion(	int count, float[] M_matrix, Camera3D camera3d, LookAtMatrix lookAt,
    											float timeState, int textureUnit, int buffer_id, 
    											float[] startColor, float[] endColor)
	{
   	 	glBindBuffer(GL_ARRAY_BUFFER, buffer_id );
         
   	 	enableAllVertexAttribArray();
         
   	 	glVertexAttribPointer( a_Vector, 3, GL_FLOAT, false, stride, a_Vector_offset );
        glVertexAttribPointer( a_Position, 3, GL_FLOAT, false, stride, a_Position_offset );
        glVertexAttribPointer( a_Speed, 1, GL_FLOAT, false, stride, a_Speed_offset );
        glVertexAttribPointer( a_DeltaPos, 1, GL_FLOAT, false, stride, a_DeltaPos_offset );
        glVertexAttribPointer( a_Size, 2, GL_FLOAT, false, stride, a_Size_offset );
        glVertexAttribPointer( a_Sprite, 2, GL_FLOAT, false, stride, a_Sprite_offset );
        
        glUniformMatrix4fv( u_M_matrix, 1, false, M_matrix, 0 );
        glUniformMatrix4fv( u_V_matrix, 1, false, lookAt.Matrix_LookAt, 0 );
        glUniformMatrix4fv( u_P_matrix, 1, false, camera3d.Matrix_Frustum, 0 );
       
        glUniform1i( u_texture, textureUnit );
        
        glUniform1f( u_Time, timeState );
        glUniform2f( u_AtlasRes, 0.25f, 0.125f );
        glUniform4f( u_ColorStart, startColor[ 0 ], startColor[ 1 ], startColor[ 2 ], startColor[ 3 ]);
        glUniform4f( u_ColorEnd, endColor[ 0 ], endColor[ 1 ], endColor[ 2 ], endColor[ 3 ]);
        
        glUniform3f( u_CamPos, lookAt.vec_pos.X, lookAt.vec_pos.Y, lookAt.vec_pos.Z);

        glDrawArrays( GL_POINTS, 0, count );

        glBindBuffer(GL_ARRAY_BUFFER, 0);
        disableAllVertexAttribArray();

        return this;
    }

    /**
     * Frees a buffer id returned by a create method, after which that id must not be drawn. GL
     * silently ignores 0 and names that are not buffers.
     */
    public void deleteBuffer(int buffer_ID)
    {
        int[] buff = new int[1];
        buff[0]= buffer_ID;
        glDeleteBuffers(1, buff, 0);
    }
 
}
