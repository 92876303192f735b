// The texel from the unit u_texture, its alpha multiplied by u_alpha.
precision mediump float;

uniform sampler2D u_texture;
uniform float u_alpha;

varying vec2 v_TexCoord;

void main()
{
	vec4 color = texture2D(u_texture, v_TexCoord);
	gl_FragColor = vec4(color.rgb, color.a * u_alpha);
}
