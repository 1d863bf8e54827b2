// Stand-in for the Dropbox SDK's StringUtil: the UTF-8 charset constant.
package com.dropbox.core.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class StringUtil {
    public static final Charset UTF8 = StandardCharsets.UTF_8;
}
