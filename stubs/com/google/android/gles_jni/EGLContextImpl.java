/*
 * Stand-in for the GPU (Android's EGL context): its GL is one java.lang.reflect.Proxy for both
 * Android's GL10 and libGDX's GL20, as no renderer exists off a device. It reports OpenGL ES 2.0,
 * compiles and links every shader, hands out increasing object ids, keeps the colour of the last
 * glClear as the colour of the whole frame and returns it from glReadPixels (RGBA bytes); every
 * other call answers 0, false or an empty string.
 */
package com.google.android.gles_jni;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLContextImpl extends EGLContext implements InvocationHandler {
    long mEGLContext;
    private GL gl;
    private int nextId = 1;
    private final float[] clearColor = new float[4];
    private float[] frameColor = new float[4];

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public synchronized GL getGL() {
        // GL20 comes from the caller's class loader, the one libGDX runs in (a test sandbox has its own).
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (gl == null) {
            try {
                gl = (GL) Proxy.newProxyInstance(loader, new Class[] {GL10.class, loader.loadClass(GL20.class.getName())}, this);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return gl;
    }

    @Override
    public synchronized Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (method.getDeclaringClass() == Object.class) {
            return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "GL stand-in";
        } else if (name.equals("glGetString")) {
            return (Integer) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0 stand-in" : "";
        } else if ((name.startsWith("glGen") || name.startsWith("glCreate")) && type == int.class) {
            return nextId++;
        } else if (name.startsWith("glGen")) {
            for (int i = 0; i < (Integer) args[0]; i++) {
                if (args[1] instanceof IntBuffer) {
                    ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, nextId++);
                } else {
                    ((int[]) args[1])[(Integer) args[2] + i] = nextId++;
                }
            }
        } else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv") && (Integer) args[1] == GL20.GL_LINK_STATUS) {
            ((IntBuffer) args[2]).put(((IntBuffer) args[2]).position(), 1);
        } else if (name.equals("glClearColor")) {
            for (int i = 0; i < 4; i++) clearColor[i] = (Float) args[i];
        } else if (name.equals("glClear") && ((Integer) args[0] & GL20.GL_COLOR_BUFFER_BIT) != 0) {
            frameColor = clearColor.clone();
        } else if (name.equals("glReadPixels")) {
            ByteBuffer pixels = (ByteBuffer) args[6];
            int count = (Integer) args[2] * (Integer) args[3];
            for (int i = 0; i < count * 4; i++) {
                pixels.put(pixels.position() + i, (byte) Math.round(frameColor[i % 4] * 255));
            }
        } else if (type == String.class) {
            return "";
        }
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
