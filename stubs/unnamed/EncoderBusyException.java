// Part of the video encoder stand-in (see VideoEncoder): thrown while an earlier command still runs.
package unnamed;

public class EncoderBusyException extends Exception {
}
