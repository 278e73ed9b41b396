/*
 * Derives display values for an item from its getDateText string. getTimestamp parses that text as
 * UTC with the pattern yyyy-MM-dd'T'HH:mm:ss'Z' into epoch milliseconds, and getLabel formats that
 * timestamp as HH:mm dd.MM.yyyy. getRawValue hands the whole object to
 * BlackoutState.Companion.makeBlackout. Null text, text the pattern rejects, or a formatting
 * failure each yield null rather than an exception.
 */
package blackout;

import app.result.Result;
import app.result.ResultKt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;

public interface DateFormattable {
    boolean isLive();

    default Long getTimestamp() {
        return DateFormats.parseTimestamp(this);
    }

    boolean isFavorite();

    default String getLabel() {
        return DateFormats.formatTimestamp(this);
    }

    String getDateText();

    boolean isHidden();

    default BlackoutState getRawValue() {
        return DateFormats.toValue(this);
    }

    public abstract class DateFormats {

        private static Long parseDate(DateFormattable dateFormattable, String dateString) {
            // A new formatter per call means no SimpleDateFormat instance is shared between
            // threads.
            DateFormat dateFormat = new SimpleDateFormat(getDatePattern(dateFormattable), Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (dateString == null) {
                return null;
            }
            Result dateResult;
            // Any failure other than CancellationException is kept as a Result.Failure, which
            // getOrNull at the end turns into null.
            try {
                Date parsedDate = dateFormat.parse(dateString);
                dateResult = new Result.Success(Long.valueOf(parsedDate != null ? parsedDate.getTime() : 0L));
            } catch (CancellationException e) {
                throw e;
            } catch (Throwable e) {
                dateResult = new Result.Failure(e);
            }
            return (Long) ResultKt.getOrNull(dateResult);
        }

        private static String formatDate(DateFormattable dateFormattable, long timestamp) {
            Result formattedResult;
            try {
                // No time zone is set here, so the label uses the default zone, while parsing
                // reads the text as UTC.
                SimpleDateFormat dateFormat = new SimpleDateFormat(getTimePattern(dateFormattable), Locale.getDefault());
                formattedResult = new Result.Success(dateFormat.format(new Date(timestamp)));
            } catch (CancellationException e) {
                throw e;
            } catch (Throwable e) {
                formattedResult = new Result.Failure(e);
            }
            return (String) ResultKt.getOrNull(formattedResult);
        }

        public static Long parseTimestamp(DateFormattable dateFormattable) {
            String raw = dateFormattable.getDateText();
            // A null getDateText gives null before any formatter is created.
            return (raw != null) ? parseDate(dateFormattable, raw) : null;
        }

        public static String formatTimestamp(DateFormattable dateFormattable) {
            Long timestamp = dateFormattable.getTimestamp();
            // Goes through getTimestamp, so an implementation that overrides it changes the label
            // too.
            return (timestamp != null) ? formatDate(dateFormattable, timestamp.longValue()) : null;
        }

        public static BlackoutState toValue(DateFormattable dateFormattable) {
            return BlackoutState.Companion.makeBlackout(dateFormattable);
        }

        private static String getDatePattern(DateFormattable dateFormattable) {
            return "yyyy-MM-dd'T'HH:mm:ss'Z'";
        }

        private static String getTimePattern(DateFormattable dateFormattable) {
            return "HH:mm dd.MM.yyyy";
        }
    }
}
