/*
 * Holds a fixed list of timed subtitle cues and answers media3 Subtitle queries over it. The
 * constructor records each cue's start and end, and keeps a sorted copy of all those times.
 * getCues filters the cues by time and stacks cues that have no line. The event-time methods read
 * the sorted array, so a renderer can step from one boundary to the next.
 */
package app.subtitles;

import androidx.media3.extractor.text.Subtitle;

import androidx.media3.common.text.Cue;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class CueIndex implements Subtitle {
  private final List<CueEvent> cues;
  /**
   * The start of cue i is at 2*i and its end at 2*i+1, in list order.
   */
  private final long[] bounds;
  private final long[] sortedEnds;

  public CueIndex(List<CueEvent> cues) {
    this.cues = Collections.unmodifiableList(new ArrayList<>(cues));

    bounds = new long[cues.size() * 2];
    for (int i = 0; i < cues.size(); i++) {
      final CueEvent cue = cues.get(i);
      final int boundsIndex = 2 * i;
      bounds[boundsIndex] = cue.startTime;
      bounds[boundsIndex + 1] = cue.endTime;
    }

    // Both starts and ends go into this sorted copy and duplicates are kept; an empty cue list
    // gives an empty array, and getNextEventTimeIndex then returns -1.
    sortedEnds = Arrays.copyOf(bounds, bounds.length);
    Arrays.sort(sortedEnds);
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    List<Cue> ret = new ArrayList<>();
    List<CueEvent> positionlessCues = new ArrayList<>();
    for (int i = 0; i < cues.size(); ++i) {
      CueEvent cue = cues.get(i);
      // The interval is half-open: a cue from 1000 to 2000 is active at 1000 but not at 2000.
      if (bounds[2 * i] <= timeUs && timeUs < bounds[2 * i + 1]) {
        if (cue.cue.line == Cue.DIMEN_UNSET) {
          positionlessCues.add(cue);
        } else {
          ret.add(cue.cue);
        }
      }
    }
    // Cues without a line are stacked upwards from the bottom in start order.
    Collections.sort(positionlessCues, CueIndex::compareByStart);
    for (int i = 0; i < positionlessCues.size(); ++i) {
      CueEvent cue = positionlessCues.get(i);
      // Negative lines count up from the bottom, so the earliest-starting unpositioned cue gets -1
      // and the next -2. The sort is stable, so equal starts keep list order.
      ret.add(cue.cue.buildUpon().setLine(-1 - i, Cue.LINE_TYPE_NUMBER).build());
    }
    return ret;
  }

  private static int compareByStart(CueEvent c1, CueEvent c2) {
    return Long.compare(c1.startTime, c2.startTime);
  }

  @Override
  public long getEventTime(int idx) {
    Assertions.checkArgument(idx >= 0);
    Assertions.checkArgument(idx < sortedEnds.length);
    return sortedEnds[idx];
  }

  @Override
  public int getEventTimeCount() {
    return sortedEnds.length;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // This finds the first time strictly greater than timeUs: with [0, 2, 2, 5] and timeUs 2 it
    // gives 3; timeUs 5 gives 4, which becomes -1.
    final int nextIndex = Util.binarySearchCeil(sortedEnds, timeUs, false, false);
    return nextIndex >= sortedEnds.length ? -1 : nextIndex;
  }
}
