/*
 * Tags the reading, writing, connect and finish threads passed to the listener's thread callbacks.
 */
package app.websocket2;

public enum ThreadType {
    READING_THREAD,
    WRITING_THREAD,
    CONNECT_THREAD,
    FINISH_THREAD
}
