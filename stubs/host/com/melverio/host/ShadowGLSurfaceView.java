// Stand-in for the GL renderer, which Robolectric does not have.
package com.melverio.host;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the GL renderer, which Robolectric does not have: once a GLSurfaceView is attached
 * it reports a surface of the screen's size to the view and runs the view's renderer on a thread
 * of its own with a GL10 that draws nothing and hands out fresh texture names, honouring the
 * render mode and requestRender. Registered in robolectric.properties.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView implements Runnable {

	private static final long FRAME_MILLIS = 16;

	@RealObject
	private GLSurfaceView view;

	private GLSurfaceView.Renderer renderer;

	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

	private boolean renderRequested = true;

	private volatile Thread thread;

	private int width;

	private int height;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	@Implementation
	protected synchronized void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
		notifyAll();
	}

	@Implementation
	protected synchronized int getRenderMode() {
		return renderMode;
	}

	@Implementation
	protected synchronized void requestRender() {
		renderRequested = true;
		notifyAll();
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void onResume() {
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder) {
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Implementation
	protected void onAttachedToWindow() {
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		SurfaceHolder holder = view.getHolder();
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGB_565, width, height);
		if (renderer != null) {
			thread = new Thread(this, "GLThread stand-in");
			thread.setDaemon(true);
			thread.start();
		}
	}

	@Implementation
	protected void onDetachedFromWindow() {
		Thread running = thread;
		thread = null;
		if (running != null) {
			synchronized (this) {
				notifyAll();
			}
			try {
				running.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		view.surfaceDestroyed(view.getHolder());
	}

	@Override
	public void run() {
		GL10 gl = noDrawingGl();
		try {
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, width, height);
			while (waitForFrame()) {
				renderer.onDrawFrame(gl);
				Thread.sleep(FRAME_MILLIS);
			}
		} catch (InterruptedException e) {
			// the view went away
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private synchronized boolean waitForFrame() throws InterruptedException {
		while (thread == Thread.currentThread() && renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY
				&& !renderRequested) {
			wait();
		}
		renderRequested = false;
		return thread == Thread.currentThread();
	}

	/**
	 * A GL10 whose calls draw nothing; glGenTextures hands out names never given before.
	 */
	private static GL10 noDrawingGl() {
		InvocationHandler handler = new InvocationHandler() {
			private int lastName = 0;

			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getDeclaringClass() == Object.class) {
					return method.getName().equals("equals") ? proxy == args[0]
							: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "GL10 stand-in";
				}
				if (method.getName().equals("glGenTextures")) {
					int count = (Integer) args[0];
					for (int i = 0; i < count; i++) {
						if (args[1] instanceof IntBuffer) {
							((IntBuffer) args[1]).put(++lastName);
						} else {
							((int[]) args[1])[(Integer) args[2] + i] = ++lastName;
						}
					}
				}
				Class<?> type = method.getReturnType();
				return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
			}
		};
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, handler);
	}
}
