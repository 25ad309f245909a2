/*
 * Builds SOAP requests with DocumentCmdConsultationAffaires and
 * DocumentCmdTranmissionHistoMesures, then checks the text returned by printDoc using substring
 * matches. A shared provider supplies the login and contract custom fields. The tests also cover
 * refusals for an order item without a POD reference and for customer names that are too long.
 * They also check that the customer category picks the legal or natural person block.
 */
package com.obroto.contrat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.model.PointOfDeliveryElec;
import org.cyberix.model.crm.Customer;
import org.cyberix.model.crm.CustomerCategory;
import org.cyberix.model.crm.EntityReferenceWrapper;
import org.cyberix.model.crm.Provider;
import org.cyberix.model.order.OrderItem;
import org.cyberix.model.shared.Name;
import org.cyberix.model.shared.Title;
import org.junit.jupiter.api.Test;

class DocumentCmdTest {

    /**
     * The same login must appear as demandeur, utilisateur and initiateur, and the contract value
     * as contratId.
     */
    private static Provider provider() {
        Provider provider = new Provider();
        provider.setCfValue("cf_prv_enedis_login", "login@fournisseur.fr");
        provider.setCfValue("cf_prv_enedis_contract", "GRD-F-042");
        return provider;
    }

    @Test
    void consulterAffaireRequest() throws Exception {
        OrderItem orderItem = new OrderItem();
        // The POD reference is wrapped by class name and code only, with no id.
        orderItem.setCfValue("cf_orderit_pod_id", new EntityReferenceWrapper(PointOfDeliveryElec.class.getName(), null, "09111642617347"));
        orderItem.setCfValue("cf_orderit_case_number", "A0012345");
        DocumentCmdConsultationAffaires cmd = new DocumentCmdConsultationAffaires(provider(), orderItem);

        String soap = cmd.printDoc(cmd.createDocumentCmdConsultationAffaires());

        assertTrue(soap.startsWith("<soapenv:Envelope"), soap);
        assertTrue(soap.contains("<pointId>09111642617347</pointId>"), soap);
        // With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
        // exact number of occurrences. affaireId must appear twice.
        assertEquals(2, soap.split("<affaireId>A0012345</affaireId>", -1).length - 1, soap);
        assertTrue(soap.contains("<loginDemandeur>login@fournisseur.fr</loginDemandeur>"), soap);
        assertTrue(soap.contains("<loginUtilisateur>login@fournisseur.fr</loginUtilisateur>"), soap);
        // A null document prints as an empty string.
        assertEquals("", cmd.printDoc(null));
    }

    @Test
    void consulterAffaireWithoutPodReferenceIsRefused() {
        // An order item without cf_orderit_pod_id is refused.
        DocumentCmdConsultationAffaires cmd = new DocumentCmdConsultationAffaires(provider(), new OrderItem());
        assertThrows(BusinessException.class, cmd::createDocumentCmdConsultationAffaires);
    }

    /**
     * Only the category and the names vary. The title "Madame", the POD code, the offer "BTINFCU4"
     * and the period from 2024-01-31 to 2025-01-30 are fixed.
     */
    private static String histoMesures(String category, String firstName, String lastName) throws Exception {
        PointOfDeliveryElec pod = new PointOfDeliveryElec();
        pod.setCode("09111642617347");
        CustomerCategory customerCategory = new CustomerCategory();
        customerCategory.setCode(category);
        Title title = new Title();
        title.setDescription("Madame");
        Name name = new Name();
        name.setTitle(title);
        name.setFirstName(firstName);
        name.setLastName(lastName);
        Customer customer = new Customer();
        customer.setCustomerCategory(customerCategory);
        customer.setName(name);
        Date start = ObrotoContratHelper.stringToDate("2024-01-31", "yyyy-MM-dd");
        Date end = ObrotoContratHelper.stringToDate("2025-01-30", "yyyy-MM-dd");
        DocumentCmdTranmissionHistoMesures cmd = new DocumentCmdTranmissionHistoMesures(provider(), pod, customer, "BTINFCU4", start, end);
        return cmd.printDoc(cmd.createDocumentCmdTranmissionHistoMesures());
    }

    @Test
    void transmissionHistoriqueMesuresRequest() throws Exception {
        // Lower-case "b2c" yields the natural-person fields civilite, nom and prenom, with no
        // personneMorale.
        String soap = histoMesures("b2c", "Marie", "Durand");

        assertEquals(2, soap.split("<pointId>09111642617347</pointId>", -1).length - 1, soap);
        assertTrue(soap.contains("<loginDemandeur>login@fournisseur.fr</loginDemandeur>"), soap);
        assertTrue(soap.contains("<initiateurLogin>login@fournisseur.fr</initiateurLogin>"), soap);
        assertTrue(soap.contains("<contratId>GRD-F-042</contratId>"), soap);
        assertTrue(soap.contains("<dateDebut>2024-01-31</dateDebut>"), soap);
        assertTrue(soap.contains("<dateFin>2025-01-30</dateFin>"), soap);
        assertTrue(soap.contains("<civilite>Madame</civilite>"), soap);
        assertTrue(soap.contains("<nom>Durand</nom>"), soap);
        assertTrue(soap.contains("<prenom>Marie</prenom>"), soap);
        assertFalse(soap.contains("personneMorale"), soap);
    }

    @Test
    void transmissionHistoriqueMesuresForACompanyOrATooLongName() throws Exception {
        // "B2B" switches to the personneMorale block, and personnePhysique is absent.
        String soap = histoMesures("B2B", "Marie", "Durand");
        assertTrue(soap.contains("<personneMorale>"), soap);
        assertFalse(soap.contains("personnePhysique"), soap);

        // A 20-character first name is refused with exactly this message code. A 32-character last
        // name is also refused.
        BusinessException tooLong = assertThrows(BusinessException.class, () -> histoMesures("B2C", "Marie-Charlotte-Anne", "Durand"));
        assertEquals("ERR_CUSTOMER_NAME_IS_TO_LONG", tooLong.getMessage());
        assertThrows(BusinessException.class, () -> histoMesures("B2C", "Marie", "D".repeat(32)));
        // A 16-character first name with a 31-character last name is accepted, and the last name
        // is written uncut.
        assertTrue(histoMesures("B2C", "M".repeat(16), "D".repeat(31)).contains("<nom>" + "D".repeat(31) + "</nom>"));
    }
}
