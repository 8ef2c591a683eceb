// Stand-in for TTNet's response body (com.bytedance.retrofit2.mime.TypedInput).
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

public interface TypedInput {
    String mimeType();

    long length();

    InputStream in() throws IOException;
}
