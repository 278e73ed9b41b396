/*
 * Value object carrying a grid kind plus either a channel or an EPG event, built by one of four
 * constructors and read through getters, with no setters to change it afterwards. Only the first
 * constructor sets channel, so getEvent is null for it, while the other three set event and leave
 * channel null. lastFocused is set only by the constructor taking a View, and reply only by the
 * boolean constructor, defaulting to false otherwise.
 */
package com.zenrorio.phoenix.tv.view.tv.interfaces;

import android.view.View;

import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayEvent {
    @NotNull
    private TvGridClass tvGridClass;
    @Nullable
    private Channel channel;
    @Nullable
    private EpgEvent event;
    private boolean reply = false;
    @Nullable private View lastFocused;

    public <T extends Channel> PlayEvent(@NotNull TvGridClass tvGridClass, @NotNull T t) {
        this.tvGridClass = tvGridClass;
        this.channel = t;
    }

    public <T extends EpgEvent> PlayEvent(@NotNull TvGridClass tvGridClass, @NotNull T t) {
        this.tvGridClass = tvGridClass;
        this.event = t;
    }

    public <T extends EpgEvent> PlayEvent(@NotNull TvGridClass tvGridClass, @NotNull View lastFocused, @NotNull T event) {
        this.tvGridClass = tvGridClass;
        this.lastFocused = lastFocused;
        this.event = event;
    }

    public <T extends EpgEvent> PlayEvent(@NotNull TvGridClass tvGridClass, boolean reply, @NotNull T t) {
        this.tvGridClass = tvGridClass;
        this.reply = reply;
        this.event = t;
    }

    @NotNull
    public TvGridClass getTvGridClass() {
        return tvGridClass;
    }

    public boolean isReply() {
        return reply;
    }

    /**
     * Returns the same reply flag as isReply; there is no separate field behind it.
     */
    public boolean isNotificationExist() {
        return reply;
    }

    public @Nullable Channel getChannel() {
        return channel;
    }

    public @Nullable View getLastFocused() {
        return lastFocused;
    }

    public @Nullable EpgEvent getEvent() {
        return event;
    }
}
