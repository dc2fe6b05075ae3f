// Stand-in for the car camera SDK's video surface: a plain GLSurfaceView that draws nothing.
package com.privavio.hnmjpeg.opengl.hsn;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class HsnGLSurfaceView extends GLSurfaceView {

    public HsnGLSurfaceView(Context context) {
        super(context);
    }
}
