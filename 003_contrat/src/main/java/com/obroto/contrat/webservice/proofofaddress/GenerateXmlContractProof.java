/*
 * Looks up the customer by code, then creates the document through the base class, which also
 * stores it in the context. Seven flat child elements are then appended in a fixed order. A
 * missing name or address is replaced by an empty placeholder, so every element is always present,
 * with empty text where a value is null.
 */
package com.obroto.contrat.webservice.proofofaddress;

import java.util.Map;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.crm.Customer;
import org.cyberix.model.shared.Address;
import org.cyberix.model.shared.Name;
import org.cyberix.service.crm.impl.CustomerService;
import org.w3c.dom.Element;

import com.obroto.contrat.DomDocumentScript;

/**
 * XML content of the proof of address: root "justificatif" with the name and address of the customer refCustomer
 * and the subscription code.
 */
public class GenerateXmlContractProof extends DomDocumentScript {

	private static final long serialVersionUID = 1L;

	/**
	 * Resolved when the script instance is built, before execute runs.
	 */
	private CustomerService customerService = (CustomerService) getServiceInterface(CustomerService.class.getSimpleName());

	@Override
	public void execute(Map<String, Object> methodContext) throws BusinessException {
		String refCustomer = (String) methodContext.get("refCustomer");
		Customer customer = customerService.findByCode(refCustomer);
		// The lookup comes before createDocument, so an unknown customer leaves no document in the
		// context.
		if (customer == null) {
			throw new BusinessException("Customer " + refCustomer + " not found");
		}
		Element justificatifTag = createDocument(methodContext, "justificatif").getDocumentElement();
		// A blank Name keeps the three name elements present, and addElement writes "" for their
		// null values.
		Name name = customer.getName() != null ? customer.getName() : new Name();
		addElement(justificatifTag, "title", name.getTitle() != null ? name.getTitle().getDescription() : null);
		addElement(justificatifTag, "firstName", name.getFirstName());
		addElement(justificatifTag, "lastName", name.getLastName());
		Address address = customer.getAddress() != null ? customer.getAddress() : new Address();
		addElement(justificatifTag, "address", address.getAddress1());
		addElement(justificatifTag, "zipCode", address.getZipCode());
		addElement(justificatifTag, "city", address.getCity());
		// Written as the toString of whatever object the context holds, or empty when absent.
		addElement(justificatifTag, "subscriptionCode", methodContext.get("subscriptionCode"));
	}
}
