// Stand-in for the TTSDK uploader's data source (com.ss.bduploader.BDMediaDataReader): the file's
// bytes read by position.
package com.ss.bduploader;

public interface BDMediaDataReader {
    int open(int fileIndex);

    int read(int fileIndex, long position, byte[] buffer, int size);

    int close(int fileIndex);

    long getValue(int fileIndex, int key);
}
