/*
 * Pairs a UserMessage with a ContentDesc array so one value can carry both; both fields are public
 * and mutable.
 */
package com.zenrorio.drminteractorlib;

public class UserMessageContDescArrayReturn {
    public UserMessage UserMessage;
    public ContentDesc[] contentDescs;

    public UserMessageContDescArrayReturn(UserMessage UserMessage, ContentDesc[] contentDescs) {
        this.UserMessage = UserMessage;
        this.contentDescs = contentDescs;
    }
}
