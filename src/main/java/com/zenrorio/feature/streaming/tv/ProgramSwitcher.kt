/*
 * Suspending contract for moving playback to the next program, separately for archive and live.
 */
package com.zenrorio.feature.streaming.tv

interface ProgramSwitcher {
  suspend fun switchNextArchiveProgram()

  suspend fun switchNextLiveProgram()
}
