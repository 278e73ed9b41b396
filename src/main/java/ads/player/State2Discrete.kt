package ads.player

/** What a playing ad's video does, as discrete events: it started (or went on) playing, or it was paused. */
sealed interface State2Discrete {
    object VideoStarted : State2Discrete

    object VideoPaused : State2Discrete
}
