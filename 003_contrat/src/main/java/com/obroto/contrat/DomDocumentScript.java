package com.obroto.contrat;

import java.util.AbstractMap.SimpleEntry;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.order.Order;
import org.cyberix.model.order.OrderItem;
import org.cyberix.model.payments.CustomerAccount;
import org.cyberix.service.order.OrderService;
import org.cyberix.service.script.Script;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Base of the scripts that build the XML content of a generated document and hand it back in the context under
 * DOM_DOCUMENT.
 */
public abstract class DomDocumentScript extends Script {

	private static final long serialVersionUID = 1L;

	public static final String DOM_DOCUMENT = "DOM_DOCUMENT";
	private static final String PARAM_ORDER_ID = "orderId";
	private static final String PARAM_PARAMS = "params";

	/**
	 * A new document with its root element, put into the context.
	 */
	protected Document createDocument(Map<String, Object> methodContext, String rootName) throws BusinessException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			doc.appendChild(doc.createElement(rootName));
			methodContext.put(DOM_DOCUMENT, doc);
			return doc;
		} catch (ParserConfigurationException e) {
			throw new BusinessException(e.getLocalizedMessage(), e);
		}
	}

	protected void addElement(Element parentTag, String name, Object value) {
		Document doc = parentTag.getOwnerDocument();
		Element element = doc.createElement(name);
		Text txt = doc.createTextNode(value != null ? value.toString() : "");
		element.appendChild(txt);
		parentTag.appendChild(element);
	}

	/**
	 * For a temporaire document (isWsTemporaire), one element per entry of the "params" map.
	 * @return whether the document is temporaire
	 */
	@SuppressWarnings("unchecked")
	protected boolean addTemporaireParams(Map<String, Object> methodContext, Document doc) {
		if (!(boolean) methodContext.getOrDefault(ObrotoContratConstants.PARAM_WS_TEMPORAIRE, false)) {
			return false;
		}
		Map<String, Object> params = (Map<String, Object>) methodContext.get(PARAM_PARAMS);
		if (params != null) {
			params.forEach((name, value) -> addElement(doc.getDocumentElement(), name, value));
		}
		return true;
	}

	/**
	 * The order item code and its customer account: the entries codeKey and customerAccountKey when both are given,
	 * else those of the first item of the order orderId; null when there is no such item.
	 */
	protected Map.Entry<String, CustomerAccount> getOrderItem(Map<String, Object> methodContext, String codeKey, String customerAccountKey) {
		String code = (String) methodContext.get(codeKey);
		CustomerAccount customerAccount = (CustomerAccount) methodContext.get(customerAccountKey);
		if (code != null && customerAccount != null) {
			return new SimpleEntry<>(code, customerAccount);
		}
		OrderService orderService = (OrderService) getServiceInterface(OrderService.class.getSimpleName());
		Order order = orderService.findById((Long) methodContext.getOrDefault(PARAM_ORDER_ID, 0L));
		if (order == null || order.getOrderItems() == null || order.getOrderItems().isEmpty()) {
			return null;
		}
		OrderItem orderItem = order.getOrderItems().get(0);
		return new SimpleEntry<>(orderItem.getCode(), orderItem.getUserAccount().getBillingAccount().getCustomerAccount());
	}
}
