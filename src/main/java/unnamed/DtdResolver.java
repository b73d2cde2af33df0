/*
 * Resolves every external entity to the svg.dtd resource found through the system class loader,
 * whatever its public or system id. When that resource is missing or cannot be opened, it returns
 * null and the SAX parser falls back to its default resolution.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DtdResolver implements EntityResolver {

    public DtdResolver() {
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        URL entityUrl = ClassLoader.getSystemResource("svg.dtd");
        InputSource dtdIn = null;
        try {
            if (entityUrl != null) {
                InputStream ins = entityUrl.openStream();
                dtdIn = new InputSource(ins);
            }
        } catch (IOException ex) {
        }

        return dtdIn;
    }
}
