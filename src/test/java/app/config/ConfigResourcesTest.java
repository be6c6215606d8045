/*
 * Checks that ConfigResources.getConfFile finds a name under the conf folder of a
 * ConfigurationSource. The test writes conf/a.xml under a temporary root and supplies a source
 * that resolves names against that root. It then asks for the plain name "a.xml" and expects the
 * file's text back.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import org.apache.tomcat.util.file.ConfigurationSource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigResourcesTest {

    @Rule
    public TemporaryFolder base = new TemporaryFolder();

    @Test
    public void confFileIsReadFromTheConfFolder() throws IOException {
        File conf = base.newFolder("conf");
        Files.write(new File(conf, "a.xml").toPath(), "<a/>".getBytes(StandardCharsets.UTF_8));
        ConfigurationSource source = new ConfigurationSource() {
            @Override
            public Resource getResource(String name) throws IOException {
                // Names resolve against the root only: "a.xml" without the conf/ prefix points at
                // a missing file and newInputStream throws, so the test passes only if getConfFile
                // adds the folder.
                File file = new File(base.getRoot(), name);
                return new Resource(Files.newInputStream(file.toPath()), file.toURI());
            }

            @Override
            public URI getURI(String name) {
                return new File(base.getRoot(), name).toURI();
            }
        };

        // try-with-resources closes both the resource and the stream opened in getResource.
        try (ConfigurationSource.Resource resource = ConfigResources.getConfFile(source, "a.xml");
             InputStream in = resource.getInputStream()) {
            assertEquals("<a/>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
