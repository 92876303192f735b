// Interface quads: u_OTMatrix holds the whole transform (ortho camera times the quad's own
// translate, rotate and scale); u_offsetTexCoord moves the texture coordinate to an animation
// frame.
uniform mat4 u_OTMatrix;
uniform vec2 u_offsetTexCoord;

attribute vec4 a_Vertex;
attribute vec2 a_TexCoord;

varying vec2 v_TexCoord;

void main()
{
	v_TexCoord = a_TexCoord + u_offsetTexCoord;
	gl_Position = u_OTMatrix * a_Vertex;
}
