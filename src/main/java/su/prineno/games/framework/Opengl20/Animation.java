/*
 * Frame animations read from a texture atlas. Each frame is stored as the corner offset of its
 * cell in normalized texture coordinates (0 to 1), not as a texture. The factory methods walk the
 * atlas and build that offset list, and getKeyFrame picks an entry from elapsed time.
 */
package su.prineno.games.framework.Opengl20;

import su.prineno.games.framework.math.Vector2D;

public class Animation {
    static final String tag = "Animation";
    final float frameDuration;
    /**
     * Texture-space offsets of each frame's cell, in playback order.
     */
    final Vector2D[] keyFrames;

    public Animation(float frameDuration,
                     Vector2D... addrTextures) {
        this.frameDuration = frameDuration;
        this.keyFrames = addrTextures;
    }

    public Vector2D getKeyFrame(float stateTime, boolean looping) {
        // Truncation gives the frame index: stateTime 0.25 with frameDuration 0.1 gives 2.
        int frameNumber = (int) (stateTime / frameDuration);
        if (looping) {
            // Looping wraps the index, so with 4 frames index 6 becomes 2.
            frameNumber = frameNumber % keyFrames.length;
        } else {
            // Without looping the animation holds its last frame: index 6 of 4 frames gives 3.
            frameNumber = Math.min(keyFrames.length - 1, frameNumber);
        }
        return keyFrames[frameNumber];
    }

    /**
     * Builds frames from a rectangular region at the atlas origin. x is the outer loop and y the
     * inner one, so frames run column by column. frames must equal the number of cells in the
     * region. Example: on a 256x256 texture, 64x64 frames in a 128x128 region give step 0.25 and
     * the offsets (0,0), (0,0.25), (0.25,0), (0.25,0.25).
     */
    public static Animation createAnimation(Texture texture,
                                            int frames, float frameDuration,
                                            float frameWidthPics, float frameHeightPics,// текущий размер кадровой анимации в пикселях
                                            float sizeAnimWidth, float sizeAnimHeight// весь размер анимации на текстуре
    ) {
        int frame = 0;
        Vector2D[] frameAnimation = new Vector2D[frames];
        float frameWidth = frameWidthPics / texture.width;
        float frameHeight = frameHeightPics / texture.height;
        float frameWidthOffset = sizeAnimWidth / texture.width;
        float frameHeightOffset = sizeAnimHeight / texture.height;
        for (float x = 0; x < frameWidthOffset; x += frameWidth) {
            for (float y = 0; y < frameHeightOffset; y += frameHeight) {
                frameAnimation[frame++] = new Vector2D(x, y);
            }
        }
        return new Animation(frameDuration, frameAnimation);
    }

    /**
     * Builds a single vertical strip starting at (0,0), one frame below the other. Example: a 512
     * px tall texture with 4 frames of 64 px gives y offsets 0, 0.125, 0.25, 0.375.
     */
    public static Animation createAnimation(Texture texture,
                                            int frames, float frameDuration,
                                            float frameHeightPics// текущий размер кадровой анимации в пикселях
    ) {
        int frame = 0;
        Vector2D[] frameAnimation = new Vector2D[frames];
        float sizeAnimHeight = frames * (int) frameHeightPics;
        float frameHeight = frameHeightPics / texture.height;
        float Xoffset = 0f;
        float Yoffset = 0f;
        // The counter runs in pixels up to frames times the height, so it makes exactly frames
        // passes when frameHeightPics is a whole number.
        for (int y = 0; y < sizeAnimHeight; y += frameHeightPics) {
            frameAnimation[frame++] = new Vector2D(Xoffset, Yoffset);
            Yoffset += frameHeight;
        }
        return new Animation(frameDuration, frameAnimation);
    }

    // создание анимации кадров с возвратом к началу
    public static Animation createAnimation(Texture texture,
                                            int frames, float frameDuration,
                                            float frameHeightPics,// текущий размер кадровой анимации в пикселях
                                            boolean backAnim
    ) {
        int frame = 0;
        int numFrames = frames;
        if (backAnim) {
            // Ping-pong length is the forward frames plus the inner ones reversed. Example: 4
            // frames give 6, in the order 0,1,2,3,2,1, and looping then returns straight to 0.
            // frames must be at least 2 here, or the array is too short for the forward pass.
            numFrames = 2 * frames - 2;
        }
        Vector2D[] frameAnimation = new Vector2D[numFrames];
        float sizeAnimHeight = frames * (int) frameHeightPics;
        float frameHeight = frameHeightPics / texture.height;
        float Xoffset = 0f;
        float Yoffset = 0f;
        for (int y = 0; y < sizeAnimHeight; y += frameHeightPics) {
            frameAnimation[frame++] = new Vector2D(Xoffset, Yoffset);
            Yoffset += frameHeight;
        }
        if (backAnim) {
            // Append the frames in reverse order, without repeating the last and first ones
            for (int i = frame - 2, j = i + 2; j < frameAnimation.length; i--, j++) {
                frameAnimation[j] = frameAnimation[i];
            }
        }
        return new Animation(frameDuration, frameAnimation);
    }
}
