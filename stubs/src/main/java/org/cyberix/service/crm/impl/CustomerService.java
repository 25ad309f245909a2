// Stand-in for the host billing platform: the customers.
package org.cyberix.service.crm.impl;

import org.cyberix.model.crm.Customer;
import org.cyberix.service.base.PersistenceService;

public class CustomerService extends PersistenceService<Customer> {
}
