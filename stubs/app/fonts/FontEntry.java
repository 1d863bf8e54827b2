// Stand-in for androidx.core's FontInfo: one fetched font's result code.
package app.fonts;

public final class FontEntry {
    public int resultCode;
}
