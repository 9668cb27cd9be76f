/*
 * Static helpers for OpenGL ES 2.0. They upload a Bitmap as a linearly filtered 2D texture, build
 * direct native-order vertex and index buffers for one textured quad, compile and link shaders
 * into a program, and pick a random float in a range. The two buffers belong together: the six
 * indices from createDrawListBuffer draw the four vertices of createVertexBuffer as two triangles.
 * Every GL helper needs a current GL context on the calling thread.
 */
package com.brisanix.bubblearcheryshooting;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class OpenGLUtils {

    /**
     * Needs a current GL context on the calling thread. Errors are swallowed, so the returned ID
     * may name an empty texture. The texture is left bound.
     */
    public static int LoadTexture(Bitmap bitmapTexture, boolean disposeBitmap) {
        int[] textureIDs = new int[1];

        try {
            GLES20.glGenTextures(1, textureIDs, 0); // ID

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIDs[0]);

            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapTexture, 0);
        } catch (Exception ex) {
            //
            // Texture creation errors are ignored
            //
        }

        // The bitmap is recycled even when the upload failed, and the caller must not use it
        // afterwards.
        if (disposeBitmap)
            bitmapTexture.recycle();

        // If glGenTextures itself threw, this is still the initial 0.
        return textureIDs[0];
    }

    /**
     * X and Y are the negated edges, and each vertex takes five floats. For example, left 0, right
     * 1, top 0, bottom 1 gives corners from X -1 to 0 and Y 0 to -1. U is 1 at the X = -right
     * corners and 0 at the X = -left ones; V is 0 at the top and 1 at the bottom.
     */
    public static FloatBuffer createVertexBuffer(float textureTop, float textureLeft,
                                                 float textureBottom, float textureRight) {
        //
        // The texture buffer
        //
        float Vertices[] = {
                // X, Y, Z, U, V
                -textureRight, -textureTop, 0.0f, 1.0f, 0.0f,
                -textureRight, -textureBottom, 0.0f, 1.0f, 1.0f,
                -textureLeft, -textureBottom, 0.0f, 0.0f, 1.0f,
                -textureLeft, -textureTop, 0.0f, 0.0f, 0.0f
        };

        // Four bytes per float, in a direct native-order buffer so GL can read it. The position
        // goes back to 0 so reads start at the first vertex.
        FloatBuffer result = ByteBuffer.allocateDirect(Vertices.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        result.put(Vertices).position(0);

        return result;
    }

    public static ShortBuffer createDrawListBuffer() {
        // Triangles (0,1,2) and (0,2,3) share the diagonal 0–2. Each index takes two bytes.
        short drawOrder[] = { 0, 1, 2, 0, 2, 3 };

        ShortBuffer result = ByteBuffer.allocateDirect(drawOrder.length * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        result.put(drawOrder).position(0);

        return result;
    }

    /**
     * Returns 0 if either shader fails to compile or the link fails; otherwise it returns the
     * linked program name.
     */
    public static int LoadProgram(String vertexShaderCode, String fragmentShaderCode) {
        int[] status = {0};

        //
        // Load vertex and fragment shader
        //
        int pointVertexShader = LoadShader(vertexShaderCode, GLES20.GL_VERTEX_SHADER);
        if (pointVertexShader == 0)
            return 0;

        int pixelFragmentShader = LoadShader(fragmentShaderCode, GLES20.GL_FRAGMENT_SHADER);
        if (pixelFragmentShader == 0)
            return 0;

        int mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, pointVertexShader);
        GLES20.glAttachShader(mProgram, pixelFragmentShader);

        GLES20.glLinkProgram(mProgram);

        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, status, 0);
        // A link status other than GL_TRUE is reported to the caller as 0.
        if (status[0] <= 0)
            return 0;

        // The shaders are only flagged for deletion while attached and are freed with the program,
        // which keeps working.
        GLES20.glDeleteShader(pointVertexShader);
        GLES20.glDeleteShader(pixelFragmentShader);

        return mProgram;
    }

    public static int LoadShader(String shaderCode, int type) {
        int[] status = {0};

        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);

        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // The compile log goes to the debug log, and 0 is never a valid shader name, so callers
        // can test for it.
        if (status[0] == 0) {
            Log.d("Load Shader Failed", "Compilation\n" + GLES20.glGetShaderInfoLog(shader));
            return 0;
        }

        return shader;
    }

    public static float rnd(float lowerLimit, float upperLimit) {
        float offset = lowerLimit;
        float rndRange = upperLimit - offset;

        float rndValue = (float) Math.random();

        // Math.random is in [0, 1), so the result lies in [lowerLimit, upperLimit). For example,
        // rnd(2, 6) with a random value of 0.25 gives 2 + 4 × 0.25 = 3.
        return offset + rndRange * rndValue;
    }
}
