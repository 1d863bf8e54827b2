// Stand-in for the media library's MPEG frame arithmetic: frameLength(a, b, rate, padding) is
// a * b / rate + padding bytes.
package audio;

public final class FrameMath {
    public static int frameLength(int a, int b, int sampleRate, int padding) {
        return a * b / sampleRate + padding;
    }
}
