package com.zenrorio.drminteractorlib.storage;

/**
 * Where the native library keeps its data between runs, by integer key.
 */
public interface IStorage {
    void clean();

    void write(int key, byte[] data);

    byte[] read(int key);
}
