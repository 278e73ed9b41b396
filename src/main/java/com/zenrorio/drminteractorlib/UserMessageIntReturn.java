/*
 * Pairs a UserMessage with an int value; requestPhoneMask returns this type.
 */
package com.zenrorio.drminteractorlib;

public class UserMessageIntReturn {
    public UserMessage userMessage;
    public int value;

    public UserMessageIntReturn(UserMessage userMessage, int value) {
        this.userMessage = userMessage;
        this.value = value;
    }
}
