/*
 * Unchecked exception thrown when transcoding fails, carrying an optional message.
 */
package unnamed;

public class TranscoderException extends RuntimeException {

    public TranscoderException() {
        super();
    }

    public TranscoderException(String msg) {
        super(msg);
    }
}
