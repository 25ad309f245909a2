/*
 * Builds a SOAP request envelope as a DOM tree that orders transmission of a delivery point's
 * measurement history between two dates, and serializes it to text. The values come from the
 * provider's custom fields (login and contract), the delivery point code, the customer's name and
 * category, and the two dates given to the constructor. createDocumentCmdTranmissionHistoMesures
 * adds the header and then the body. The body's demande element holds general data followed by the
 * measurement history, and the history picks a natural-person or legal-person block from the
 * customer category. Building throws BusinessException when a customer's last or first name is too
 * long.
 */
package com.obroto.contrat;

import java.io.StringWriter;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.PointOfDeliveryElec;
import org.cyberix.model.crm.Customer;
import org.cyberix.model.crm.Provider;
import org.cyberix.model.shared.Name;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class DocumentCmdTranmissionHistoMesures {

	public Logger log = LoggerFactory.getLogger(DocumentCmdTranmissionHistoMesures.class);

	private static final String XMLNS_SOAPENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XMLNS_DC = "http://www.erdf.fr/sge/b2b/dictionnaire/v3.0/dc";
	/**
	 * As with the other prefixes, this URI is bound only by an xmlns attribute, because the
	 * elements are created without namespace-aware calls.
	 */
	private static final String XMLNS_V1 = "http://www.enedis.fr/sge/b2b/commandertransmissionhistoriquemesures/v1.0";

	protected final Provider provider;
	/**
	 * These values are read only while the document is built. The point code appears twice, in the
	 * header and in donneesGenerales.
	 */
	protected PointOfDeliveryElec pointOfDeliveryElec;
	protected Customer customer;
	protected String fta;
	protected Date startDate;
	protected Date endDate;

	/**
	 * References are stored without checks. Provider, delivery point and customer are dereferenced
	 * later with no null test, so a null surfaces as NullPointerException while building.
	 */
	public DocumentCmdTranmissionHistoMesures(Provider provider, PointOfDeliveryElec pointOfDeliveryElec,
			Customer customer, String fta, Date startDate, Date endDate) {
		super();
		this.provider = provider;
		this.pointOfDeliveryElec = pointOfDeliveryElec;
		this.customer = customer;
		this.fta = fta;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public Document createDocumentCmdTranmissionHistoMesures() throws BusinessException, ParserConfigurationException {

		DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
		Document doc = docBuilder.newDocument();

		Element soapEnvTag = doc.createElement("soapenv:Envelope");

		soapEnvTag.setAttribute("xmlns:soapenv", XMLNS_SOAPENV);
		soapEnvTag.setAttribute("xmlns:dc", XMLNS_DC);
		soapEnvTag.setAttribute("xmlns:v1", XMLNS_V1);

		doc.appendChild(soapEnvTag);

		// The header must precede the body in a SOAP envelope. appendChild adds at the end, so
		// this call order fixes the output order.
		addHeader(doc, soapEnvTag);
		addBody(doc, soapEnvTag);
	
		return doc;
    }

	private void addHeader(Document doc, Element soapEnvTag){
		String demanlogin = "";

		Element headerTag = doc.createElement("soapenv:Header");

		Element enteteTag = doc.createElement("dc:enteteP");
		// Under SOAP 1.1, mustUnderstand="1" requires the receiver to process this header entry or
		// return a fault.
		enteteTag.setAttribute("soapenv:mustUnderstand", "1");

		Element element = doc.createElement("version");
		Text txt = doc.createTextNode("1.0");
		element.appendChild(txt);

		enteteTag.appendChild(element);

		Element infoFonctionnellesTag = doc.createElement("infoFonctionnelles");
		element = doc.createElement("pointId");
		txt = doc.createTextNode(pointOfDeliveryElec.getCode());
		element.appendChild(txt);
		infoFonctionnellesTag.appendChild(element);

		// A missing login leaves loginDemandeur with empty text. A value that is not a String
		// throws ClassCastException.
		Object object = provider.getCfValue("cf_prv_enedis_login");
		if (object != null) {
			demanlogin = (String) object;
		}

		Element infoDemandeurTag = doc.createElement("infoDemandeur");
		element = doc.createElement("loginDemandeur");
		txt = doc.createTextNode(demanlogin);
		element.appendChild(txt);
		infoDemandeurTag.appendChild(element);

		enteteTag.appendChild(infoFonctionnellesTag);
		enteteTag.appendChild(infoDemandeurTag);
		headerTag.appendChild(enteteTag);

		soapEnvTag.appendChild(headerTag);
	}

	/**
	 * Same serialization as elsewhere: an empty string plus a debug log for null, otherwise
	 * indented output with no XML declaration.
	 */
	public String printDoc(Document doc) throws Exception {
		String docString = "";
		if (doc != null) {
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer trans = tf.newTransformer();
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");

			trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			// serialize the DOM into a string
			DOMSource domSource = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			trans.transform(domSource, result);
			docString = writer.toString();
		} else {
			log.debug("************************************** " + "DOC " + " is " + "null");
		}
		return docString;
	}

	/**
	 * donneesGenerales must be added before historiqueMesures, because each helper appends at the
	 * end of demande and the element order follows the call order.
	 */
	private void addBody(Document doc, Element soapEnvTag) {
		Element bodyTag = doc.createElement("soapenv:Body");
		Element sousTag = doc.createElement("v1:commanderTransmissionHistoriqueMesures");
		Element demandeTag = doc.createElement("demande");
		addDonneesGenerales(doc, demandeTag);
		addHistoriqueMesures(doc, demandeTag);
		sousTag.appendChild(demandeTag);
		bodyTag.appendChild(sousTag);
		soapEnvTag.appendChild(bodyTag);
	}

	/**
	 * Builds the history section in this order: the two dates, the client consent with a person
	 * block, then a fixed measure type IDX and mesureCorrigee false.
	 */
	private void addHistoriqueMesures(Document doc, Element demandeTag) {
		Element historiqueMesuresTag = doc.createElement("historiqueMesures");
		Element element = doc.createElement("dateDebut");
		Text txt = doc.createTextNode(ObrotoContratHelper.dateToString(startDate, "yyy-MM-dd"));
		element.appendChild(txt);
		historiqueMesuresTag.appendChild(element);
		element = doc.createElement("dateFin");
		txt = doc.createTextNode(ObrotoContratHelper.dateToString(endDate, "yyy-MM-dd"));
		element.appendChild(txt);
		historiqueMesuresTag.appendChild(element);
		// Consent is always written as true; no input controls it.
		Element declarationAccordClientTag = doc.createElement("declarationAccordClient");
		element = doc.createElement("accordClient");
		txt = doc.createTextNode("true");
		element.appendChild(txt);
		declarationAccordClientTag.appendChild(element);

		// last name is limited to 31 characters, first name to 16
		Name name = customer.getName();
		// The check runs only when both names are present. A 32-character last name with a null
		// first name passes and is written as is, while a 17-character first name with any
		// non-null last name throws. The limits are inclusive, so 31 and 16 characters pass. The
		// check also runs before the category branch, so legal-person customers, whose name is
		// never written, can fail on it as well.
		if(name != null && name.getLastName() != null && name.getFirstName() != null && (name.getLastName().length() > 31 || name.getFirstName().length() > 16)) {
			throw new BusinessException("ERR_CUSTOMER_NAME_IS_TO_LONG");
		}

		// getCustomerCategory is used without a null check. equalsIgnoreCase makes "b2c" match
		// too, and any other code, including null, selects the legal-person block.
		String codeCategory = customer.getCustomerCategory().getCode();
		if ("B2C".equalsIgnoreCase(codeCategory)) {
			addPersonnePhysique(name, doc, declarationAccordClientTag);
		} else {
			addPersonneMorale(doc, declarationAccordClientTag);
		}

		historiqueMesuresTag.appendChild(declarationAccordClientTag);
		element = doc.createElement("mesureType");
		txt = doc.createTextNode("IDX");
		element.appendChild(txt);
		historiqueMesuresTag.appendChild(element);
		element = doc.createElement("mesureCorrigee");
		txt = doc.createTextNode("false");
		element.appendChild(txt);
		historiqueMesuresTag.appendChild(element);
		demandeTag.appendChild(historiqueMesuresTag);

	}

	/**
	 * The clientFinalTag parameter receives the declarationAccordClient element, so the block
	 * nests inside the consent declaration.
	 */
	private void addPersonneMorale(Document doc, Element clientFinalTag) {
		Element perMoraleTag = doc.createElement("personneMorale");
		Element element = doc.createElement("denominationSociale");
		Text txt = doc.createTextNode("?");
		element.appendChild(txt);
		perMoraleTag.appendChild(element);

		element = doc.createElement("activiteCode");
		txt = doc.createTextNode("?");
		element.appendChild(txt);
		perMoraleTag.appendChild(element);

		element = doc.createElement("activiteCode");
		txt = doc.createTextNode("?");
		element.appendChild(txt);
		perMoraleTag.appendChild(element);

		element = doc.createElement("secteurActiviteCode");
		txt = doc.createTextNode("?");
		element.appendChild(txt);
		perMoraleTag.appendChild(element);

		element = doc.createElement("etablissementPrincipalNumSiret");
		txt = doc.createTextNode("?");
		element.appendChild(txt);
		perMoraleTag.appendChild(element);

		clientFinalTag.appendChild(perMoraleTag);

	}

	/**
	 * A null name or a missing title, last name or first name falls back to a single space instead
	 * of empty text. The title is written as its description.
	 */
	private void addPersonnePhysique(Name name, Document doc, Element clientFinalTag) {
		Element perPhysiqueTag = doc.createElement("personnePhysique");
		Element element = doc.createElement("civilite");
		Text txt = doc.createTextNode(name != null && name.getTitle() != null ? name.getTitle().getDescription() : " ");
		element.appendChild(txt);
		perPhysiqueTag.appendChild(element);

		element = doc.createElement("nom");
		txt = doc.createTextNode(name != null && name.getLastName() != null ? name.getLastName() : " ");
		element.appendChild(txt);
		perPhysiqueTag.appendChild(element);

		element = doc.createElement("prenom");
		txt = doc.createTextNode(name != null && name.getFirstName() != null ? name.getFirstName() : " ");
		element.appendChild(txt);
		perPhysiqueTag.appendChild(element);

		clientFinalTag.appendChild(perPhysiqueTag);
	}

	/**
	 * Login and contract come from provider custom fields and default to empty strings when
	 * absent. A non-String value throws ClassCastException.
	 */
	private void addDonneesGenerales(Document doc, Element demandeTag) {
		Element donGenTag = doc.createElement("donneesGenerales");
		String enedisContrat = "";
		String enedisLogin = "";
		Object object = provider.getCfValue("cf_prv_enedis_login");
		if (object != null) {
			enedisLogin = (String) object;
		}
		object = provider.getCfValue("cf_prv_enedis_contract");
		if (object != null) {
			enedisContrat = (String) object;
		}
		// objetCode is a fixed literal, so every request built here carries the same object code.
		Element element = doc.createElement("objetCode");
		Text txt = doc.createTextNode("HDM");
		element.appendChild(txt);
		donGenTag.appendChild(element);
		element = doc.createElement("pointId");
		txt = doc.createTextNode(pointOfDeliveryElec.getCode());
		element.appendChild(txt);
		donGenTag.appendChild(element);
		element = doc.createElement("initiateurLogin");
		txt = doc.createTextNode(enedisLogin);
		element.appendChild(txt);
		donGenTag.appendChild(element);
		element = doc.createElement("contratId");
		txt = doc.createTextNode(enedisContrat);
		element.appendChild(txt);
		donGenTag.appendChild(element);
		demandeTag.appendChild(donGenTag);

	}
}
