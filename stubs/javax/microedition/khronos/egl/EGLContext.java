/*
 * Stand-in for the GPU (Android's EGL entry point): the real getEGL() builds a native EGL that
 * can't load off a device. This one answers an EGL10 that finds one config and whose current
 * context carries the GL stand-in (com.google.android.gles_jni.EGLContextImpl); every other call,
 * eglInitialize included, answers false, 0 or null.
 */
package javax.microedition.khronos.egl;

import com.google.android.gles_jni.EGLContextImpl;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static EGLContext current;
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class[] {EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglChooseConfig":
                        EGLConfig[] configs = (EGLConfig[]) args[2];
                        if (configs != null && configs.length > 0) configs[0] = new EGLConfig() { };
                        ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglGetCurrentContext":
                        return getCurrent();
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "toString":
                        return "EGL stand-in";
                }
                Class<?> type = method.getReturnType();
                return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    private static synchronized EGLContext getCurrent() {
        if (current == null) current = new EGLContextImpl(1);
        return current;
    }

    public abstract GL getGL();
}
