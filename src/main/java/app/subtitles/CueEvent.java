package app.subtitles;

import androidx.media3.common.text.Cue;

/**
 * A cue with the time it shows from (inclusive) and until (exclusive), in microseconds, as
 * CueIndex indexes it.
 */
final class CueEvent {
  final Cue cue;
  final long startTime;
  final long endTime;

  CueEvent(Cue cue, long startTime, long endTime) {
    this.cue = cue;
    this.startTime = startTime;
    this.endTime = endTime;
  }
}
