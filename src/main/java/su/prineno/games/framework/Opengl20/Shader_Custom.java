/*
 * Passes its arguments straight to Shader, which builds the program at construction, and exposes
 * the resulting program handle.
 */
package su.prineno.games.framework.Opengl20;

import su.prineno.games.framework.FileIO;

public class Shader_Custom extends Shader {
	
	// constructor
	public Shader_Custom(FileIO fileIO, String GLSLVertexFile, String GLSLFragmentFile, String ...attributes) {
		super(fileIO, GLSLVertexFile, GLSLFragmentFile, attributes);
	}
	
	public int getShaderProgramHandle() {
		return this.Handle_program;
	}
}
