package app.ui.screen

/** A screen that follows its fragment's lifecycle (the player screens). */
interface ScreenLifecycle
