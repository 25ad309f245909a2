package com.obroto.contrat.webservice.cpv;

import java.util.Map;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.payments.CustomerAccount;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.obroto.contrat.DomDocumentScript;

/**
 * XML content of the CPV: root "cpv" with the order item code and the customer account code, taken from the
 * CPV_PARAM_* entries when given, else from the first item of the order orderId.
 */
public class GenerateDomDocumentCpv extends DomDocumentScript {

	private static final long serialVersionUID = 1L;

	private static final String CPV_PARAM_ORDER_ITEM_CODE = "CPV_PARAM_ORDER_ITEM_CODE";
	private static final String CPV_PARAM_CUSTOMER_ACCOUNT = "CPV_PARAM_CUSTOMER_ACCOUNT";

	@Override
	public void execute(Map<String, Object> methodContext) throws BusinessException {
		Document doc = createDocument(methodContext, "cpv");
		if (addTemporaireParams(methodContext, doc)) {
			return;
		}
		Map.Entry<String, CustomerAccount> orderItem = getOrderItem(methodContext, CPV_PARAM_ORDER_ITEM_CODE, CPV_PARAM_CUSTOMER_ACCOUNT);
		if (orderItem == null) {
			throw new BusinessException("No order item for the CPV: give orderId or " + CPV_PARAM_ORDER_ITEM_CODE + " and " + CPV_PARAM_CUSTOMER_ACCOUNT);
		}
		Element cpvTag = doc.getDocumentElement();
		addElement(cpvTag, "orderItemCode", orderItem.getKey());
		addElement(cpvTag, "customerAccountCode", orderItem.getValue().getCode());
	}
}
