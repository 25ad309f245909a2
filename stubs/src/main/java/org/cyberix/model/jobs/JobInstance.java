// Stand-in for the host billing platform: a configured job, with its custom fields.
package org.cyberix.model.jobs;

import org.cyberix.model.BusinessCFEntity;

public class JobInstance extends BusinessCFEntity {

    private static final long serialVersionUID = 1L;
}
