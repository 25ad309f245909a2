/*
 * Builds a SOAP request envelope as a DOM tree to look up a case, and serializes any DOM document
 * to an indented string. Every variable value comes from custom fields of the provider and the
 * order item. A caller constructs the object with both entities, calls
 * createDocumentCmdConsultationAffaires, then passes the result to printDoc. Header and body each
 * read the login and case number on their own, so both sections carry the same values. Building
 * stops with BusinessException when the order item lacks a point reference.
 */
package com.obroto.contrat;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.crm.EntityReferenceWrapper;
import org.cyberix.model.crm.Provider;
import org.cyberix.model.order.OrderItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class DocumentCmdConsultationAffaires {

	public Logger log = LoggerFactory.getLogger(DocumentCmdConsultationAffaires.class);

	/**
	 * Elements are made with createElement, not createElementNS, so these URIs are bound to the
	 * prefixes only through plain xmlns attributes on the envelope; the prefixed names resolve
	 * once the tree is serialized.
	 */
	private static final String XMLNS_SOAPENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XMLNS_V2 = "http://www.erdf.fr/sge/b2b/services/consulteraffaire/v2.0";
	private static final String XMLNS_DC = "http://www.erdf.fr/sge/b2b/dictionnaire/v3.0/dc";
	/**
	 * The value under this key must be an EntityReferenceWrapper; its code becomes the header
	 * pointId.
	 */
	private static final String CF_ORDERIT_POD_ID = "cf_orderit_pod_id";

	/**
	 * Neither entity is null-checked, so a null provider or order item fails with
	 * NullPointerException during building.
	 */
	protected final Provider provider;
	protected OrderItem orderItem;
	

	public DocumentCmdConsultationAffaires(Provider provider, OrderItem orderItem) {
		super();
		this.provider = provider;
		this.orderItem = orderItem;
	}

	/**
	 * A BusinessException from addHeader aborts the build, and no document is returned.
	 */
	public Document createDocumentCmdConsultationAffaires() throws BusinessException, ParserConfigurationException {

		DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
		Document doc = docBuilder.newDocument();

		Element soapEnvTag = doc.createElement("soapenv:Envelope");

		soapEnvTag.setAttribute("xmlns:soapenv", XMLNS_SOAPENV);
		soapEnvTag.setAttribute("xmlns:dc", XMLNS_DC);
		soapEnvTag.setAttribute("xmlns:v2", XMLNS_V2);

		doc.appendChild(soapEnvTag);

		// The header is appended before the body so the envelope's children come out as Header
		// then Body, the order SOAP expects.
		addHeader(doc, soapEnvTag);
		addBody(doc, soapEnvTag);
	
		return doc;
    }

	private void addBody(Document doc, Element soapEnvTag) {
		Element bodyTag = doc.createElement("soapenv:Body");
		Element sousTag = doc.createElement("v2:consulterAffaire");
		String demanlogin = "";
		String idAffaire = "";
		// A missing login still yields a loginUtilisateur element, with empty text. A value that
		// is not a String throws ClassCastException at the cast.
		Object object = provider.getCfValue("cf_prv_enedis_login");
		if (object != null) {
			demanlogin = (String) object;
		}
		Element element = doc.createElement("loginUtilisateur");
		Text txt = doc.createTextNode(demanlogin);
		element.appendChild(txt);
		sousTag.appendChild(element);
		object = orderItem.getCfValue("cf_orderit_case_number");
		if (object != null) {
			idAffaire = (String) object;
		}
		element = doc.createElement("affaireId");
		txt = doc.createTextNode(idAffaire);
		element.appendChild(txt);
		sousTag.appendChild(element);
		// referenceDemandeur is a fixed literal and does not depend on the provider or the order
		// item.
		element = doc.createElement("referenceDemandeur");
		txt = doc.createTextNode("ExampleCorp");
		element.appendChild(txt);
		sousTag.appendChild(element);
		bodyTag.appendChild(sousTag);
		soapEnvTag.appendChild(bodyTag);

	}

	private void addHeader(Document doc, Element soapEnvTag){
		String demanlogin = "";
		String idAffaire = "";
		Element headerTag = doc.createElement("soapenv:Header");
		Element enteteTag = doc.createElement("dc:entete");
		Element element = doc.createElement("version");
		Text txt = doc.createTextNode("2.0");
		element.appendChild(txt);
		enteteTag.appendChild(element);
		Element infoFonctionnellesTag = doc.createElement("infoFonctionnelles");
		element = doc.createElement("pointId");
		// Only a null value becomes a BusinessException. Any value of another type throws
		// ClassCastException at the cast instead.
		EntityReferenceWrapper podReferenceWrapper = (EntityReferenceWrapper) orderItem.getCfValue(CF_ORDERIT_POD_ID);
		if (podReferenceWrapper == null) {
			throw new BusinessException("OrderItem does not exist CF_ORDERIT_POD_ID ");
		}
		txt = doc.createTextNode(podReferenceWrapper.getCode());
		element.appendChild(txt);
		infoFonctionnellesTag.appendChild(element);
		element = doc.createElement("affaireId");
		// The case number is read again here, as in addBody, and is written as empty text when it
		// is absent.
		Object object = orderItem.getCfValue("cf_orderit_case_number");
		if (object != null) {
			idAffaire = (String) object;
		}
		txt = doc.createTextNode(idAffaire);
		element.appendChild(txt);
		infoFonctionnellesTag.appendChild(element);
		object = provider.getCfValue("cf_prv_enedis_login");
		if (object != null) {
			demanlogin = (String) object;
		}
		Element infoDemandeurTag = doc.createElement("infoDemandeur");
		element = doc.createElement("loginDemandeur");
		txt = doc.createTextNode(demanlogin);
		element.appendChild(txt);
		infoDemandeurTag.appendChild(element);

		// infoFonctionnelles and infoDemandeur are attached after version, so version stays the
		// first child of the entete element.
		enteteTag.appendChild(infoFonctionnellesTag);
		enteteTag.appendChild(infoDemandeurTag);
		
		headerTag.appendChild(enteteTag);
		
		soapEnvTag.appendChild(headerTag);

	}

	/**
	 * When doc is null, returns an empty string and only logs at debug level. Otherwise the output
	 * has no XML declaration and is indented. It accepts any Document, not only the ones built
	 * here.
	 */
	public String printDoc(Document doc) throws Exception {
		String docString = "";
		if(doc != null) {
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer trans = tf.newTransformer();
	        trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	        trans.setOutputProperty(OutputKeys.INDENT, "yes");
	
	        // This key is specific to Apache-derived transformers and sets a two-space indent;
	        // other implementations may ignore it.
	        trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
	        // serialize the DOM into a string
	        DOMSource domSource = new DOMSource(doc);	
	        StringWriter writer = new StringWriter();
	        StreamResult result = new StreamResult(writer);
	        trans.transform(domSource, result);
	        docString = writer.toString();
		}else {
			log.debug("************************************** "+ "DOC "+ " is " +"null");
		}
        return docString;
		
	}
}
