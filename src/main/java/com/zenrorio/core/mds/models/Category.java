/*
 * Read-only contract for a channel group: its id, name, display position and the channels it
 * holds.
 */
package com.zenrorio.core.mds.models;

import com.zenrorio.phoenix.Channel;

import java.io.Serializable;
import java.util.List;

public interface Category extends Serializable {

    String getId();

    List<Channel> getChannels();

    int getPosition();

    String getName();
}
