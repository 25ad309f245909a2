// Stand-in for the host billing platform: gives the configuration of the running instance.
package org.cyberix.commons.utils;

public class ParamBeanFactory {

    public ParamBean getInstance() {
        return new ParamBean();
    }
}
