/*
 * Maps a named blend mode to the matching OpenGL ES 2.0 glBlendFunc source and destination
 * factors. GL blending must be enabled for the chosen factors to affect drawing.
 */
package su.prineno.games.framework.Opengl20;

import static android.opengl.GLES20.*;

public class Blend {
    //BLEND_NONE: 	 color = sourceColor*1 + destinationColor*0
    //BLEND_ADD: 	 color = sourceColor*1 + destinationColor*1
    //BLEND_MULTIPLY: color = sourceColor*0 + destinationColor*sourceColor

    //BLEND_ALPHA: sourceColor = sourceColor*sourceAlpha, destinationColor = destinationColor*(1-sourceAlpha)
    public enum Factor
    {
        BLEND_NONE, BLEND_ADD, BLEND_MULTIPLY,
        BLEND_ALPHA, BLEND_SRC2DST, BLEND_ADDMUL,
        BLEND_ADDALPHA, BLEND_MULTIPLYCOLOR, BLEND_MULTIPLYALPHA
    }

    public static void setBlendFunc(Factor type)
    {
        // All nine enum constants have a case, so every call sets a blend function.
        switch(type)
        {
            case BLEND_NONE:
                glBlendFunc(GL_ONE,GL_ZERO);
                break;
            case BLEND_ADD:
                glBlendFunc(GL_ONE,GL_ONE);
                break;
            case BLEND_MULTIPLY:
                // Multiply the pixel color with the color already in the framebuffer
                glBlendFunc(GL_DST_COLOR, GL_ZERO);
                break;
            case BLEND_ALPHA:
                // Alpha blending
                glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
                break;
            case BLEND_SRC2DST:
                // Result = src*src + dst, so brighter source channels add more.
                glBlendFunc(GL_SRC_COLOR, GL_ONE);
                break;
            case BLEND_ADDMUL:
                // Result = src*(1-dst) + dst, which brightens without passing 1: src 0.5 on dst
                // 0.5 gives 0.75.
                glBlendFunc(GL_ONE_MINUS_DST_COLOR, GL_ONE);
                break;
            case BLEND_ADDALPHA:
                // Result = src*srcAlpha + dst, so fully transparent pixels add nothing.
                glBlendFunc(GL_SRC_ALPHA, GL_ONE);
                break;
            case BLEND_MULTIPLYCOLOR:
                // Result = src*src + dst*(1-srcAlpha).
                glBlendFunc(GL_SRC_COLOR, GL_ONE_MINUS_SRC_ALPHA);
                break;
            case BLEND_MULTIPLYALPHA:
                // Result = src*srcAlpha + dst*dst.
                glBlendFunc(GL_SRC_ALPHA, GL_DST_COLOR);
                break;
        }
    }
}
