// Stand-in for the host billing platform: configuration properties, read from the system properties.
package org.cyberix.commons.utils;

public class ParamBean {

    public String getProperty(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
