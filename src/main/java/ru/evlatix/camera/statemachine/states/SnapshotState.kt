/*
 * Takes a single still capture while the camera stays open. On entry it opens a session over the
 * preview surfaces plus a snapshot ImageReader surface. On SessionConfigured it sends a
 * still-capture request to every session surface. The first image that arrives is decoded into a
 * bitmap and delivered on the main thread. Failures to open the session, build the request or
 * submit the capture switch to ReopeningState, and any other action falls through to OpenedState.
 */
package ru.evlatix.camera.statemachine.states

import android.graphics.BitmapFactory
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.media.Image
import android.media.ImageReader
import android.media.ImageReader.OnImageAvailableListener
import android.os.Handler
import android.os.Looper
import ru.evlatix.camera.factories.camera.Camera
import ru.evlatix.camera.factories.snapshot.SnapshotCapturedCallback
import ru.evlatix.camera.statemachine.CameraAction
import ru.evlatix.camera.statemachine.CameraStateMachine
import ru.evlatix.common.logger.Logger

class SnapshotState(
    private val machine: CameraStateMachine,
    private val camera: Camera,
    private val callback: SnapshotCapturedCallback
) : OpenedState(machine, camera), OnImageAvailableListener {
    private val logger = Logger.get("SnapshotState")
    private val imageReader = machine.createSnapshotImageReader(camera)
    /**
     * Set after the first decoded image, so images that arrive later are ignored.
     */
    private var captured = false

    override fun onAction(action: CameraAction) {
        when (action) {
            // PreviewStarted is swallowed here instead of reaching OpenedState.
            CameraAction.Callback.PreviewStarted -> Unit
            is CameraAction.Callback.SessionConfigured -> {
                val builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
                if (builder != null) {
                    val session = action.session
                    // The request targets every surface the session reports, so the preview
                    // surfaces receive the frame as well as the reader.
                    for (surface in session.surfaces) {
                        builder.addTarget(surface)
                    }
                    builder.set(CaptureRequest.JPEG_ORIENTATION, camera.getJpegOrientation())
                    val request = builder.build()
                    if (!session
                            .capture(request, machine.createSnapshotCallback(), machine.getCameraHandler())
                    ) {
                        logger.warn { "Failed to capture snapshot (failed to capture)" }
                        machine.setState(ReopeningState(machine, camera))
                    }
                } else {
                    logger.warn { "Failed to capture snapshot (no builder)" }
                    machine.setState(ReopeningState(machine, camera))
                }
            }
            else -> super.onAction(action)
        }
    }

    override fun onEnter() {
        if (!machine.openSession(camera, machine.getSurfaces() + imageReader.surface)) {
            logger.warn { "Failed to open session for snapshot" }
            machine.setState(ReopeningState(machine, camera))
        }
        // The listener is called on the camera handler's thread, not on the main thread.
        imageReader.setOnImageAvailableListener(this, machine.getCameraHandler())
    }

    override fun onLeave() {
        imageReader.close()
    }

    override fun onImageAvailable(reader: ImageReader) {
        if (!captured) {
            var image: Image? = null
            try {
                // Returns null when no image is ready, and then nothing changes until the next
                // callback.
                image = reader.acquireLatestImage()
                if (image != null) {
                    val buf = image.planes[0].buffer
                    val bytes = ByteArray(buf.capacity())
                    buf[bytes]
                    // The whole first plane is decoded as an encoded image; decodeByteArray
                    // returns null for bytes it cannot decode, and that null reaches the callback.
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    image.close()
                    captured = true
                    machine.setSnapshotRequest(null)
                    // Posting to the main looper runs the callback on the main thread after this
                    // handler call returns.
                    Handler(Looper.getMainLooper()).post { callback.onCaptured(bitmap) }
                    machine.setState(StartingSessionState(machine, camera))
                }
            } catch (ex: Exception) {
                // A failure before captured is set leaves it false, so a later image can still be
                // taken.
                logger.error(ex) { "Failed to get snapshot" }
                image?.close()
            }
        }
    }
}
