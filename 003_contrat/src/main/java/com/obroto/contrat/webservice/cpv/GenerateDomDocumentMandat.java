package com.obroto.contrat.webservice.cpv;

import java.util.Map;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.billing.Subscription;
import org.cyberix.model.payments.CustomerAccount;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.obroto.contrat.DomDocumentScript;

/**
 * XML content of the SEPA mandate: root "mandat" with the customer account code and the reference, the order item
 * code (from the MANDAT_PARAM_* entries, else the first item of the order orderId) or, without an order, the code of
 * the subscription given with its customer account.
 */
public class GenerateDomDocumentMandat extends DomDocumentScript {

	private static final long serialVersionUID = 1L;

	private static final String MANDAT_PARAM_ORDER_ITEM_CODE = "MANDAT_PARAM_ORDER_ITEM_CODE";
	private static final String MANDAT_PARAM_CUSTOMER_ACCOUNT = "MANDAT_PARAM_CUSTOMER_ACCOUNT";
	private static final String MANDAT_PARAM_CUSTOMER_ACCOUN_ENTITY = "MANDAT_PARAM_CUSTOMER_ACCOUN_ENTITY";
	private static final String MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_SUB_ENTITY = "MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_SUB_ENTITY";

	@Override
	public void execute(Map<String, Object> methodContext) throws BusinessException {
		Document doc = createDocument(methodContext, "mandat");
		if (addTemporaireParams(methodContext, doc)) {
			return;
		}
		Map.Entry<String, CustomerAccount> orderItem = getOrderItem(methodContext, MANDAT_PARAM_ORDER_ITEM_CODE, MANDAT_PARAM_CUSTOMER_ACCOUNT);
		String reference;
		CustomerAccount customerAccount;
		if (orderItem != null) {
			reference = orderItem.getKey();
			customerAccount = orderItem.getValue();
		} else {
			Subscription subscription = (Subscription) methodContext.get(MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_SUB_ENTITY);
			reference = subscription != null ? subscription.getCode() : null;
			customerAccount = (CustomerAccount) methodContext.get(MANDAT_PARAM_CUSTOMER_ACCOUN_ENTITY);
		}
		if (reference == null || customerAccount == null) {
			throw new BusinessException("No order item nor subscription with its customer account for the mandate");
		}
		Element mandatTag = doc.getDocumentElement();
		addElement(mandatTag, "customerAccountCode", customerAccount.getCode());
		addElement(mandatTag, "reference", reference);
	}
}
