package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts a document from an input stream into another form on an output stream.
 */
public interface Transcoder {
    public void setTranslator(ConfigSource translator);

    public void addErrorListener(Visitor l);

    public void transcode(InputStream in, OutputStream out) throws TranscoderException;
}
