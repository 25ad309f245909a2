// Stand-in for the host billing platform: the provider, with its custom fields.
package org.cyberix.model.crm;

import org.cyberix.model.BusinessCFEntity;

public class Provider extends BusinessCFEntity {

    private static final long serialVersionUID = 1L;
}
