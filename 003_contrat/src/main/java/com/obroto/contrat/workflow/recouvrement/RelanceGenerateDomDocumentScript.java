/*
 * Unlike the sibling scripts, this one does not create the document. The caller must supply both
 * DOM_DOCUMENT and RELANCE_TAG. addElement builds nodes from the tag's owner document, so the tag
 * must have been created by that same document. Six children are appended in order, and absent
 * values become empty elements.
 */
package com.obroto.contrat.workflow.recouvrement;

import java.util.Map;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.billing.Invoice;
import org.cyberix.model.payments.CustomerAccount;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.obroto.contrat.DomDocumentScript;

/**
 * XML content of a dunning letter: fills the RELANCE_TAG element it is given with the letter's values and makes it
 * the root of the DOM_DOCUMENT it is given.
 */
public class RelanceGenerateDomDocumentScript extends DomDocumentScript {

	private static final long serialVersionUID = 1L;

	@Override
	public void execute(Map<String, Object> methodContext) throws BusinessException {
		// The document must be present and must not yet have a root element.
		Document doc = (Document) methodContext.get(DOM_DOCUMENT);
		Element relanceTag = (Element) methodContext.get("RELANCE_TAG");
		Invoice invoice = (Invoice) methodContext.get("RELANCE_INVOICE");
		CustomerAccount customerAccount = (CustomerAccount) methodContext.get("RELANCE_CUSTOMER_ACCOUNT");
		addElement(relanceTag, "idCourrier", methodContext.get("RELANCE_ID_COURRIER"));
		addElement(relanceTag, "niveau", methodContext.get("RELANCE_NIVEAU_RELANCE"));
		addElement(relanceTag, "status", methodContext.get("RELANCE_STATUS"));
		addElement(relanceTag, "subscriptionCode", methodContext.get("RELANCE_SUB_CODE"));
		addElement(relanceTag, "invoiceNumber", invoice != null ? invoice.getInvoiceNumberOrTemporaryNumber() : null);
		addElement(relanceTag, "customerAccountCode", customerAccount != null ? customerAccount.getCode() : null);
		// Under the DOM rules, this fails if the document already has a document element or if the
		// tag belongs to another document.
		doc.appendChild(relanceTag);
		// The same document object is stored back under its key for the caller to read.
		methodContext.put(DOM_DOCUMENT, doc);
	}
}
