/*
 * Ties the camera controller to a SurfaceHolder. It starts once the surface is valid, restarts on
 * surface changes, and stops and releases the controller on destruction. isStarted makes repeated
 * start and stop calls no-ops.
 */
package ru.evlatix.camera.view

import android.view.SurfaceHolder
import ru.evlatix.camera.controller.CameraController

class CameraViewImpl(
    private val surfaceHolder: SurfaceHolder,
    private val cameraController: CameraController
) : CameraView {
    private val callback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            stop()
            start()
        }
        override fun surfaceCreated(holder: SurfaceHolder) = start()
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // release already stops the controller and clears isStarted, so the following stop
            // does nothing.
            release()
            stop()
        }
    }
    private var isStarted: Boolean = false

    init {
        surfaceHolder.addCallback(callback)
        // start checks that the surface is valid, so a surface that is not ready waits for
        // surfaceCreated.
        if (!surfaceHolder.isCreating) {
            start()
        }
    }

    private fun start() {
        if (!isStarted) {
            if (surfaceHolder.surface.isValid) {
                cameraController.start("0", listOf(surfaceHolder.surface))
                isStarted = true
            }
        }
    }

    private fun stop() {
        if (isStarted) {
            cameraController.stop()
            isStarted = false
        }
    }

    private fun release() {
        if (isStarted) {
            cameraController.stop()
            cameraController.release()
            isStarted = false
        }
    }
}
