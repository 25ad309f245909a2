// Stand-in for the host billing platform: the category of a customer (B2C, B2B...).
package org.cyberix.model.crm;

import org.cyberix.model.BusinessEntity;

public class CustomerCategory extends BusinessEntity {

    private static final long serialVersionUID = 1L;
}
