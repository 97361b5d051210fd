package com.zaldetro.android.livewallpaper.commons.preference;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class ConfigCheckRenderer implements GLSurfaceView.Renderer {
  int[]            pixelBuffer;
  final ConfigChecker           owner;
  
  ConfigCheckRenderer(ConfigChecker owner) {
    this.owner = owner;
    this.pixelBuffer = new int[1];
  }
  
  @Override
  public final void onDrawFrame(GL10 gl) {
    // The surface is cleared on every frame before the owner is called.
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    
    // The bits the chosen config really has, in the order of the request: red, green, blue,
    // alpha, depth, stencil. Read once, on the first frame.
    if (this.owner.effectiveValues.isEmpty()) {
      for (int bits : new int[] {GL10.GL_RED_BITS, GL10.GL_GREEN_BITS, GL10.GL_BLUE_BITS, GL10.GL_ALPHA_BITS, GL10.GL_DEPTH_BITS, GL10.GL_STENCIL_BITS}) {
        gl.glGetIntegerv(bits, this.pixelBuffer, 0);
        this.owner.effectiveValues.add(this.pixelBuffer[0]);
      }
    }
    
    // The owner's routine runs once for each drawn frame.
    this.owner.reportSuccess();
  }
  
  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height) {
    gl.glViewport(0, 0, width, height);
  }
  
  /**
   * Nothing is set up here. All work happens in onDrawFrame.
   */
  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
  }
}
