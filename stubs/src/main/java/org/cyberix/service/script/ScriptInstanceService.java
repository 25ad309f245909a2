// Stand-in for the host billing platform: runs a script by its class name, with a context the script reads and fills.
package org.cyberix.service.script;

import java.util.Map;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.service.base.BaseService;

public class ScriptInstanceService extends BaseService {

    public void execute(String scriptCode, Map<String, Object> context) throws BusinessException {
        Script script;
        try {
            script = (Script) Class.forName(scriptCode, true, Thread.currentThread().getContextClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new BusinessException("Cannot create script " + scriptCode, e);
        }
        script.execute(context);
    }
}
