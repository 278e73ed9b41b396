package logging;

/**
 * Tagged logger: error and warn also take a Throwable, while debug and info take only text.
 */
public interface Logger2 {
    void error(String tag, String message, Throwable exception);

    void warn(String tag, String message, Throwable exception);

    void debug(String tag, String message);

    void info(String tag, String message);
}
