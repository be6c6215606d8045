/*
 * Static helpers fetch configuration resources from a ConfigurationSource, either a basename under
 * conf/ or the fixed server.xml and web.xml, passing on any IOException.
 */
package app.config;

import java.io.IOException;

import org.apache.tomcat.util.file.ConfigurationSource;

/**
 * Resource access on a {@link ConfigurationSource}.
 */
public final class ConfigResources {

    public static ConfigurationSource.Resource getConfFile(ConfigurationSource source, String basename)
            throws IOException {
        // For basename "context.xml" the requested path is "conf/context.xml".
        return source.getResource("conf/" + basename);
    }

    public static ConfigurationSource.Resource getServerXml(ConfigurationSource source) throws IOException {
        return source.getConfResource("server.xml");
    }

    public static ConfigurationSource.Resource getWebXml(ConfigurationSource source) throws IOException {
        return source.getConfResource("web.xml");
    }
}
