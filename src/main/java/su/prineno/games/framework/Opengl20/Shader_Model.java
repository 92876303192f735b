/*
 * Wraps a shader program for drawing indexed, textured models, and holds the attribute and uniform
 * locations that the constructor looks up once. Each bind method sets one group of uniforms and
 * returns this, so calls can be chained. Drawing must follow a fixed order: beginDraw enables the
 * three attribute arrays and binds the model's vertex and index buffers, draw issues the indexed
 * triangle call, and endDraw unbinds both buffers and disables the arrays again.
 */
package su.prineno.games.framework.Opengl20;

import static android.opengl.GLES20.*;

import su.prineno.games.framework.FileIO;
import su.prineno.games.framework.impl.GLActivity;
import su.prineno.games.framework.impl.Logcat;

public class Shader_Model extends Shader
{
	static final String LOG_TAG = "Shader_Model";
   public int 		u_M_mat,
   					u_V_mat,
   					u_P_mat, 
   					u_texRegion,
   					u_color,    
   					u_texture, 
   					u_cameraPos, 
   					u_alpha;
   
   public int		a_vertex,
   					a_texcoord, 
   					a_normal;

	public Shader_Model(FileIO fileIO)
	{
		super(fileIO, 	"model_vs.glsl", 
						"model_fs.glsl", 
						"a_vertex", 
						"a_texcoord", 
						"a_normal");
		
		// Makes the program current. The bind methods below never call glUseProgram, so they write
		// to whichever program is current when they run.
		glUseProgram(Handle_program);
		
		a_vertex = glGetAttribLocation(Handle_program, "a_vertex");
		a_texcoord = glGetAttribLocation(Handle_program, "a_texcoord");
		a_normal = glGetAttribLocation(Handle_program, "a_normal");
	  
		// A name the linked program does not use yields -1, and GL ignores uniform writes to
		// location -1.
		u_M_mat = glGetUniformLocation(Handle_program, "u_M_mat");
		u_V_mat = glGetUniformLocation(Handle_program, "u_V_mat");
		u_P_mat = glGetUniformLocation(Handle_program, "u_P_mat");
		u_texRegion = glGetUniformLocation(Handle_program, "u_texRegion");
		u_color = glGetUniformLocation(Handle_program, "u_color");
		u_texture = glGetUniformLocation(Handle_program, "u_texture");
		u_cameraPos = glGetUniformLocation(Handle_program, "u_cameraPos");
		u_alpha = glGetUniformLocation(Handle_program, "u_alpha");
	}

	public Shader_Model enableAllVertexAttribArray()
	{
		glEnableVertexAttribArray(a_vertex);
		glEnableVertexAttribArray(a_texcoord);
		glEnableVertexAttribArray(a_normal);

		return this;
	}

	public Shader_Model disableAllVertexAttribArray()
	{
		glDisableVertexAttribArray(a_vertex);
		glDisableVertexAttribArray(a_texcoord);
		glDisableVertexAttribArray(a_normal);

		return this;
	}

	public Shader_Model bindTextureUnit(int textureUnit, TextureRegion textureRegion)
	{
		// Valid units run from 0 to the limit minus one. With a limit of 8, unit 8 only logs an
		// error and neither uniform is written.
		if (textureUnit > GLActivity.GL_MAX_TEXTURE_IMAGE_UNITS - 1)
		{
			Logcat.e(  LOG_TAG, 
						"textureUnit[" + textureUnit + "] more " +
						( GLActivity.GL_MAX_TEXTURE_IMAGE_UNITS - 1) );
		}
		else
		{
			try
			{
				// Sends the region as its origin (s1, t1) followed by its width and height.
				glUniform4f
				(	u_texRegion, 
					textureRegion.s1, 
					textureRegion.t1, 
					textureRegion.width, 
					textureRegion.height 
				);
			}
			catch(NullPointerException e)
			{
				// A null region leaves u_texRegion unchanged and points the sampler at unit 7
				// instead of the requested unit.
				textureUnit = 7;
			}
			
			glUniform1i(u_texture, textureUnit);
		}
		return this;
	}

	public Shader_Model bindMatrix(float[] Matrix_M, float[] Matrix_V, float[] Matrix_P)
	{
		// Each array is read as a column-major 4x4 matrix from index 0. OpenGL ES 2.0 accepts only
		// false for transpose.
		glUniformMatrix4fv(u_M_mat, 1, false, Matrix_M, 0);
		glUniformMatrix4fv(u_V_mat, 1, false, Matrix_V, 0);
		glUniformMatrix4fv(u_P_mat, 1, false, Matrix_P, 0);
			
		return this;
	}

	public Shader_Model bindCameraPos(float cam_x, float cam_y, float cam_z)
	{
		glUniform3f(u_cameraPos, cam_x, cam_y, cam_z);

		return this;
	}

	public Shader_Model bindColor(float r, float g, float b)
	{
		glUniform3f(u_color, r, g, b);

		return this;
	}

	public Shader_Model bindAlpha(float alpha)
	{
		glUniform1f(u_alpha, alpha);

		return this;
	}

	public Shader_Model beginDraw(Model model)
	{
		if(model != null)
		{
			enableAllVertexAttribArray();

			// interleaved vertex layout: position(3), texcoord(2), normal(3) floats
			glBindBuffer(GL_ARRAY_BUFFER, model.VBO_id);
			// The stride is 8 floats, or 32 bytes. Texcoord starts after 3 floats at byte 12, and
			// the normal after 5 floats at byte 20. Pointers are recorded against the buffer bound
			// just above, so that bind must come first.
			glVertexAttribPointer(a_vertex, 3, GL_FLOAT, false, 8 * 4, 0);
			glVertexAttribPointer(a_texcoord, 2, GL_FLOAT, false, 8 * 4, 3 * 4);
			glVertexAttribPointer(a_normal, 3, GL_FLOAT, false, 8 * 4, 3 * 4 + 2 * 4);
			glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, model.IBO_id);
		}
		else
		{
			Logcat.e(LOG_TAG, "beginDraw(): Model: NULL POINTER");
		}
		return this;
	}

	public Shader_Model draw(Model model)
	{
			// Reads model.numIndex 16-bit indices from the index buffer bound by beginDraw, so
			// beginDraw must run first and every index must fit in 0 to 65535.
			glDrawElements(GL_TRIANGLES, model.numIndex, GL_UNSIGNED_SHORT, 0);

		return this;
	}

	public Shader_Model endDraw()
	{
		// Resets both buffer bindings to 0 and disables the arrays, undoing everything beginDraw
		// set.
		glBindBuffer(GL_ARRAY_BUFFER, 0);
		glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);

		disableAllVertexAttribArray();

		return this;
	}

}
