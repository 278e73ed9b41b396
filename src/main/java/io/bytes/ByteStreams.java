package io.bytes;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

import com.google.common.base.Preconditions;

import com.google.common.math.IntMath;

/**
 * Provides utility methods for working with byte arrays and I/O streams.
 *
 * <p>All method parameters must be non-null unless documented otherwise.
 */
public abstract class ByteStreams {
  /**
   * Discards all bytes, but still rejects a null array or an off/len range outside it, as a real
   * stream would.
   */
  private static final OutputStream NULL_OUTPUT_STREAM =
      new OutputStream() {
        /** Discards the specified byte. */
        @Override
        public void write(int b) {
        }

        /** Discards the specified byte array. */
        @Override
        public void write(byte[] b) {
          Preconditions.checkNotNull(b);
        }

        /** Discards the specified byte array. */
        @Override
        public void write(byte[] b, int off, int len) {
          Preconditions.checkNotNull(b);
          // For example, with length 10, off 4 and len 6 pass, while len 7 throws
          // IndexOutOfBoundsException.
          Preconditions.checkPositionIndexes(off, off + len, b.length);
        }

        @Override
        public String toString() {
          return "ByteStreams.nullOutputStream()";
        }
      };

  /**
   * Copies all bytes from the input stream to the output stream. Does not close or
   * flush either stream.
   *
   * @param from the input stream to read from
   * @param to the output stream to write to
   * @return the number of bytes copied
   * @throws IOException if an I/O error occurs (rethrown without being declared)
   */
  public static long copy(InputStream from, OutputStream to)  {
    // Every throwable, IOException included, leaves unchanged through sneakyThrow, so no throws
    // clause is needed.
    try {
      Preconditions.checkNotNull(from);
      Preconditions.checkNotNull(to);
      byte[] buf = createBuffer();
      long total = 0;
      while (true) {
        // A read of 0 bytes just loops again; only -1 ends the copy.
        int r = from.read(buf);
        if (r == -1) {
          break;
        }
        to.write(buf, 0, r);
        total += r;
      }
      return total;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /** Returns a new byte array of 8192 bytes. */
  static byte[] createBuffer() {
    return new byte[0x2000];
  }

  /**
   * Reads all bytes from an input stream into a byte array. Does not close the stream.
   *
   * @param in the input stream to read from
   * @return a byte array containing all the bytes from the stream
   * @throws IOException if an I/O error occurs
   */
  public static byte[] toByteArray(InputStream in) throws IOException {
    Preconditions.checkNotNull(in);
    Queue<byte[]> bufs = new ArrayDeque<byte[]>(20);
    return readBytes(in, bufs, 0);
  }

  /**
   * Joins the buffers into one array of totalLen bytes. An empty queue gives an empty array, and a
   * first buffer of exactly totalLen is returned as is.
   */
  private static byte[] joinBytes(Queue bufs, int totalLen) {
    if (bufs.isEmpty())
      return new byte[0];
    byte[] result = (byte[]) bufs.remove();
    if (result.length == totalLen) {
      return result;
    } else {
      // If the first buffer exceeds totalLen, remaining is negative: copyOf trims it and the loop
      // is skipped. The last buffer may be partly filled, hence the min.
      int remaining = totalLen - result.length;
      result = Arrays.copyOf(result, totalLen);
      while (remaining > 0) {
        byte[] next = (byte[]) bufs.remove();
        int size = Math.min(remaining, next.length);
        System.arraycopy(next, 0, result, totalLen - remaining, size);
        remaining -= size;
      }
      return result;
    }
  }

  private static byte[] readBytes(InputStream in, Queue bufs, int totalLen)
      throws IOException {
    byte[] buf;
    // Buffer sizes run 128, 512, 2048, 8192 and then double. saturatedMultiply keeps the size from
    // overflowing int.
    for (int bufSize = Math.min(0x2000, Math.max(128, Integer.highestOneBit(totalLen) * 2)); totalLen < MAX_ARRAY_LEN; bufSize = IntMath.saturatedMultiply(bufSize, bufSize < 0x1000 ? 4 : 2)) {
      // Caps the last buffer so the total never passes MAX_ARRAY_LEN.
      int remaining = Math.min(bufSize, MAX_ARRAY_LEN - totalLen);
      buf = new byte[remaining];
      bufs.add(buf);
      int off = 0;
      while (off < remaining) {
        int r = in.read(buf, off, remaining - off);
        if (r == -1)
          return joinBytes(bufs, totalLen);
        off += r;
        totalLen += r;
      }
    }
    // The total has reached MAX_ARRAY_LEN, so one more byte decides between returning and failing.
    if (in.read() == -1)
      return joinBytes(bufs, MAX_ARRAY_LEN);
    else
      throw new OutOfMemoryError("input is too large to fit in a byte array");
  }

  /** Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so any throwable passes through. The return type lets callers
    // write throw.
    throw (T) thrown;
  }

  /**
   * This is Integer.MAX_VALUE - 8, the largest array length built here.
   */
  private static final int MAX_ARRAY_LEN = 0x7ffffff7;
}
