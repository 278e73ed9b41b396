package ru.evlatix.camera.view

/** A camera preview shown on a surface; it starts and stops with the surface. */
interface CameraView
