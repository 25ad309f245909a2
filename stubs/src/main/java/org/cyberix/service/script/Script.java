// Stand-in for the host billing platform: a script that the platform runs by its class name.
package org.cyberix.service.script;

import java.io.Serializable;
import java.util.Map;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.commons.utils.EjbUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class Script implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Logger log = LoggerFactory.getLogger(getClass());

    public Object getServiceInterface(String serviceName) {
        return EjbUtils.getServiceInterface(serviceName);
    }

    public abstract void execute(Map<String, Object> methodContext) throws BusinessException;
}
