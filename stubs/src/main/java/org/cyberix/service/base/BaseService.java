// Stand-in for the host billing platform: the base of the platform's services.
package org.cyberix.service.base;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseService {

    protected Logger log = LoggerFactory.getLogger(getClass());
}
