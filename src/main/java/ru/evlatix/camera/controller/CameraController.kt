package ru.evlatix.camera.controller

import android.view.Surface

/** Drives the camera: a preview of camera [cameraId] on [surfaces], stopped, then released. */
interface CameraController {
    fun start(cameraId: String, surfaces: List<Surface>)

    fun stop()

    fun release()
}
