/*
 * Exercises document generation end to end for the CPV, MANDAT, RELANCE and JUSTIF types. A
 * one-time setup compiles every Jasper template into a temporary providers root and loads file
 * types and document categories from a classpath properties file. It then builds a customer, an
 * order and a subscription, registers all services and injects them into one shared GedService.
 * Each test calls generateDocument and, through the generate helper, checks both files' locations,
 * categories, file types and stored entities, and that chosen values appear in the XML and on the
 * first PDF page. Failures are expected to come back in the response rather than be thrown.
 */
package org.cyberix.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import org.cyberix.admin.util.pagination.PaginationConfiguration;
import org.cyberix.commons.utils.EjbUtils;
import org.cyberix.commons.utils.ParamBeanFactory;
import org.cyberix.model.admin.FileType;
import org.cyberix.model.billing.BillingAccount;
import org.cyberix.model.billing.Invoice;
import org.cyberix.model.billing.Subscription;
import org.cyberix.model.billing.UserAccount;
import org.cyberix.model.crm.Customer;
import org.cyberix.model.document.Document;
import org.cyberix.model.document.DocumentCategory;
import org.cyberix.model.order.Order;
import org.cyberix.model.order.OrderItem;
import org.cyberix.model.payments.CustomerAccount;
import org.cyberix.model.payments.PaymentMethod;
import org.cyberix.model.shared.Address;
import org.cyberix.model.shared.Name;
import org.cyberix.service.admin.impl.FileTypeService;
import org.cyberix.service.billing.impl.SubscriptionService;
import org.cyberix.service.crm.impl.CustomerService;
import org.cyberix.service.custom.CustomTableService;
import org.cyberix.service.document.DocumentCategoryService;
import org.cyberix.service.document.DocumentService;
import org.cyberix.service.order.OrderService;
import org.cyberix.service.script.ScriptInstanceService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.sf.jasperreports.engine.JasperCompileManager;

class GedServiceTest {

    /**
     * Static so that one directory, created before the setup runs, is shared by every test and
     * serves as providers.rootDir.
     */
    @TempDir
    static Path providers;

    /**
     * Static because they are registered once in the setup and read later by the tests.
     */
    private static final DocumentService DOCUMENT_SERVICE = new DocumentService();
    private static final CustomTableService CUSTOM_TABLE_SERVICE = new CustomTableService();
    private static final OrderService ORDER_SERVICE = new OrderService();
    private static CustomerAccount customerAccount;
    private static Subscription subscription;
    private static Order order;
    private static GedService gedService;

    /**
     * Runs once for the class, and its order matters. It compiles the templates and sets the root,
     * then creates the reference data and entities, and it injects the service last.
     */
    @BeforeAll
    static void deployOnTheHost() throws Exception {
        // Relative to the working directory, so the tests must run from the module folder for the
        // templates to be found.
        Path templates = Path.of("../opencelldata/default/jasper/template");
        try (Stream<Path> sources = Files.walk(templates)) {
            for (Path source : sources.filter(path -> path.toString().endsWith(".jrxml")).toList()) {
                // Mirrors the template tree under the temporary root, so template/a/b.jrxml
                // compiles to default/jasper/template/a/b.jasper.
                Path target = providers.resolve("default/jasper/template").resolve(templates.relativize(source).toString().replace(".jrxml", ".jasper"));
                Files.createDirectories(target.getParent());
                JasperCompileManager.compileReportToFile(source.toString(), target.toString());
            }
        }
        // Set after compiling and before GedService is injected, pointing the service at the
        // temporary root.
        System.setProperty("providers.rootDir", providers.toString());

        FileTypeService fileTypeService = new FileTypeService();
        DocumentCategoryService categoryService = new DocumentCategoryService();
        Properties referenceData = new Properties();
        // If the resource is missing, the stream is null and load fails, stopping the whole class.
        try (InputStream in = GedService.class.getResourceAsStream("/ged-reference-data.properties")) {
            referenceData.load(in);
        }
        for (String key : referenceData.stringPropertyNames()) {
            // The code is everything after the first dot. A key with no dot gives indexOf -1, so
            // the whole key becomes the code.
            String code = key.substring(key.indexOf('.') + 1);
            // Keys prefixed FileType. create a file type. Any other key creates a document
            // category whose relative path is the property value.
            if (key.startsWith("FileType.")) {
                FileType fileType = new FileType();
                fileType.setCode(code);
                fileTypeService.create(fileType);
            } else {
                DocumentCategory category = new DocumentCategory();
                category.setCode(code);
                category.setRelativePath(referenceData.getProperty(key));
                categoryService.create(category);
            }
        }

        CustomerService customerService = new CustomerService();
        // These codes and name and address values are the strings the tests later look for in the
        // generated XML and PDF.
        Customer customer = new Customer();
        customer.setCode("CUST-1");
        customer.setName(new Name());
        customer.getName().setFirstName("Marie");
        customer.getName().setLastName("Durand");
        customer.setAddress(new Address());
        customer.getAddress().setAddress1("12 rue des Lilas");
        customer.getAddress().setZipCode("69003");
        customer.getAddress().setCity("Lyon");
        customerService.create(customer);
        // Not saved through a service. It is reached through the order item's user account and
        // billing account, and some tests pass it directly in their params.
        customerAccount = new CustomerAccount();
        customerAccount.setCode("CA-1");
        customerAccount.setCustomer(customer);
        UserAccount userAccount = new UserAccount();
        userAccount.setBillingAccount(new BillingAccount());
        userAccount.getBillingAccount().setCustomerAccount(customerAccount);
        OrderItem orderItem = new OrderItem();
        // Ids are set by hand so the tests can expect 7 as the linked order item and 99 as the
        // linked payment method.
        orderItem.setId(7L);
        orderItem.setCode("oi-1");
        orderItem.setUserAccount(userAccount);
        order = new Order();
        order.setOrderItems(List.of(orderItem));
        order.setPaymentMethod(new PaymentMethod());
        order.getPaymentMethod().setId(99L);
        ORDER_SERVICE.create(order);
        SubscriptionService subscriptionService = new SubscriptionService();
        subscription = new Subscription();
        subscription.setCode("sub-1");
        subscriptionService.create(subscription);

        // Everything is registered before inject runs, so the new GedService works against these
        // instances, including the saved order, customer and subscription.
        for (Object service : List.of(DOCUMENT_SERVICE, customerService, subscriptionService, new ScriptInstanceService(),
                new ParamBeanFactory(), categoryService, fileTypeService, CUSTOM_TABLE_SERVICE, ORDER_SERVICE)) {
            EjbUtils.register(service);
        }
        gedService = EjbUtils.inject(new GedService());
    }

    /**
     * Clears the path expression after each test so it cannot leak into the next test's file
     * locations.
     */
    @AfterEach
    void clearRelativePathEl() {
        System.clearProperty("document.relativePathEL");
    }

    /**
     * Takes alternating key and value arguments, so an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> params(Object... entries) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < entries.length; i += 2) {
            params.put((String) entries[i], entries[i + 1]);
        }
        return params;
    }

    private static String pdfText(File pdf) throws Exception {
        // Reads only the first page, so values must appear there. The reader is closed even when
        // extraction fails.
        PdfReader reader = new PdfReader(pdf.getPath());
        try {
            return new PdfTextExtractor(reader).getTextFromPage(1);
        } finally {
            reader.close();
        }
    }

    /** Checks both files and both document entities, and that the XML and the PDF hold each value. */
    private static DocGenerationResponse generate(String docType, Map<String, Object> params, String code, String relativePath,
            String... values) throws Exception {
        DocGenerationResponse response = gedService.generateDocument(docType, params);
        assertNull(response.getException());
        Document xmlDoc = response.getCyberixXmlDoc();
        Document pdfDoc = response.getCyberixPdfDoc();
        // Passing null skips the code check for documents whose code carries a generated part.
        if (code != null) {
            assertEquals(code, xmlDoc.getCode());
            assertEquals(code, pdfDoc.getCode());
        }
        assertEquals(providers.resolve("default/documents/" + relativePath + "/XML/" + xmlDoc.getFileName()).toFile(), response.getXmlFile().getCanonicalFile());
        assertEquals(providers.resolve("default/documents/" + relativePath + "/PDF/" + pdfDoc.getFileName()).toFile(), response.getPdfFile().getCanonicalFile());
        assertTrue(xmlDoc.getFileName().endsWith(".xml") && pdfDoc.getFileName().endsWith(".pdf"));
        assertEquals(relativePath + "/XML", xmlDoc.getCategory().getRelativePath());
        assertEquals(relativePath + "/PDF", pdfDoc.getCategory().getRelativePath());
        assertEquals("XML", xmlDoc.getFileType().getCode());
        assertEquals("PDF", pdfDoc.getFileType().getCode());
        assertEquals(xmlDoc.getCode(), DOCUMENT_SERVICE.findById(xmlDoc.getId()).getCode());
        assertEquals(pdfDoc.getCode(), DOCUMENT_SERVICE.findById(pdfDoc.getId()).getCode());
        String xml = Files.readString(response.getXmlFile().toPath());
        String pdf = pdfText(response.getPdfFile());
        for (String value : values) {
            // Wrapping the value in > and < requires it to be an element's whole text, not just a
            // substring of one.
            assertTrue(xml.contains(">" + value + "<"), value + " in " + xml);
            assertTrue(pdf.contains(value), value + " in " + pdf);
        }
        return response;
    }

    /**
     * Generates a CPV three ways: from an order, from explicit parameters, and from temporary
     * web-service data.
     */
    @Test
    void cpvByOrderByParamsAndTemporaire() throws Exception {
        // From an order id, the code is built from the order item code in upper case, so oi-1
        // gives CPV_OI-1. The PDF is linked to item id 7 and to the account CA-1.
        DocGenerationResponse byOrder = generate("CPV", params("orderId", order.getId()), "CPV_OI-1", "CPV", "oi-1", "CA-1");
        assertEquals("CPV_OI-1.xml", byOrder.getCyberixXmlDoc().getFileName());
        assertEquals("ORDERITEM", byOrder.getCyberixPdfDoc().getCfValue("cf_doc_linked_object_type"));
        assertEquals(7L, byOrder.getCyberixPdfDoc().getCfValue("cf_doc_linked_object_id"));
        assertEquals("CA-1", byOrder.getCyberixPdfDoc().getLinkedAccountEntity().getCode());

        // Gives the same kind of output from explicit parameters alone: item id 8 and code oi-2
        // give CPV_OI-2.
        generate("CPV", params("CPV_PARAM_ORDER_ITEM_ID", 8L, "CPV_PARAM_ORDER_ITEM_CODE", "oi-2", "CPV_PARAM_CUSTOMER_ACCOUNT", customerAccount),
                "CPV_OI-2", "CPV", "oi-2", "CA-1");
        // The temporary path takes its values from a nested params map. No code is checked beyond
        // its prefix, which is spelled as the service writes it.
        DocGenerationResponse temporaire = generate("CPV", params("isWsTemporaire", true, "params",
                params("orderItemCode", "tmp-9", "customerAccountCode", "CA-9", "offre", "VERTE")), null, "CPV", "tmp-9", "CA-9");
        assertTrue(temporaire.getCyberixXmlDoc().getCode().startsWith("CPV_TEMPORIAIRE_"));
        // An extra nested key such as offre is copied into the XML as an element of the same name.
        assertTrue(Files.readString(temporaire.getXmlFile().toPath()).contains("<offre>VERTE</offre>"));
    }

    @Test
    void mandatByOrderAndBySubscription() throws Exception {
        // Through the order, the mandate is linked to the order's payment method, id 99, rather
        // than to the order item.
        DocGenerationResponse byOrder = generate("MANDAT", params("orderId", order.getId()), "MANDAT_OI-1", "MANDAT", "oi-1", "CA-1");
        assertEquals("PAYMENT_METHOD", byOrder.getCyberixXmlDoc().getCfValue("cf_doc_linked_object_type"));
        assertEquals(99L, byOrder.getCyberixXmlDoc().getCfValue("cf_doc_linked_object_id"));

        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setId(55L);
        // Parameter keys are spelled exactly as the service expects, CUSTOMER_ACCOUN included. The
        // code then comes from the subscription code sub-1.
        DocGenerationResponse bySubscription = generate("MANDAT", params("MANDAT_PARAM_CUSTOMER_ACCOUN_ENTITY", customerAccount,
                "MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_SUB_ENTITY", subscription, "MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_METHOD_ENTITY", paymentMethod),
                "MANDAT_SUB-1", "MANDAT", "sub-1", "CA-1");
        assertEquals(55L, bySubscription.getCyberixPdfDoc().getCfValue("cf_doc_linked_object_id"));
        assertEquals("MANDAT_SUB-1.pdf", bySubscription.getCyberixPdfDoc().getFileName());
    }

    @Test
    void relanceUnderItsLevelCategories() throws Exception {
        Invoice invoice = new Invoice();
        invoice.setTemporaryInvoiceNumber("tmp-inv");
        invoice.setInvoiceNumber("F2025-0042");
        // Levels 1 to 4 have their own NIV_ category, and level 5 falls back to plain RELANCE.
        // Every level is still tagged NIV_<level>.
        for (long level = 1; level <= 5; level++) {
            // Counts the rows before the call, so the next lines can check that exactly one
            // counter row is added.
            int letters = CUSTOM_TABLE_SERVICE.list("ct_compteur_courriers", new PaginationConfiguration(null)).size();
            DocGenerationResponse response = generate("RELANCE", params("RELANCE_NIVEAU_RELANCE", level, "RELANCE_STATUS", "relance" + level,
                    "RELANCE_SUB_CODE", "sub-1", "RELANCE_CUSTOMER_ACCOUNT", customerAccount, "RELANCE_INVOICE", invoice),
                    "RELANCE" + level + "_SUB-1_F2025-0042", level <= 4 ? "RELANCE/NIV_" + level : "RELANCE", "F2025-0042", "sub-1", "CA-1",
                    "relance" + level, String.valueOf(level));
            List<Map<String, Object>> rows = CUSTOM_TABLE_SERVICE.list("ct_compteur_courriers", new PaginationConfiguration(null));
            assertEquals(letters + 1, rows.size());
            // Takes the new row at index letters, which relies on list returning rows in insertion
            // order, and expects its id as idCourrier in the XML.
            assertTrue(Files.readString(response.getXmlFile().toPath()).contains("<idCourrier>" + rows.get(letters).get("id") + "</idCourrier>"));
            assertEquals(List.of("NIV_" + level), response.getCyberixPdfDoc().getTags());
            // Unlike CPV, the relance PDF is linked to the customer CUST-1, not to the customer
            // account.
            assertEquals("CUST-1", response.getCyberixPdfDoc().getLinkedAccountEntity().getCode());
        }
    }

    @Test
    void justificatifOfTheSubscription() throws Exception {
        // Looks up the document by customer and subscription codes. The expected values are the
        // customer's name and address parts and the subscription code.
        DocGenerationResponse response = generate("JUSTIF", params("refCustomer", "CUST-1", "subscriptionCode", "sub-1"), "JUSTIF_SUB-1", "JUSTIF",
                "Marie", "Durand", "12 rue des Lilas", "69003", "Lyon", "sub-1");
        assertEquals("SUBSCRIPTION", response.getCyberixXmlDoc().getCfValue("cf_doc_linked_object_type"));
        // Linked by id to the subscription saved in setup.
        assertEquals(subscription.getId(), response.getCyberixXmlDoc().getCfValue("cf_doc_linked_object_id"));
    }

    @Test
    void parameterErrorsComeBackInTheResponse() throws Exception {
        long files = countFiles();
        // Null, blank and unknown types each come back as a RuntimeException inside the response,
        // never thrown, and with no XML entity.
        for (String docType : new String[] { null, " ", "FACTURE" }) {
            DocGenerationResponse response = gedService.generateDocument(docType, params());
            assertInstanceOf(RuntimeException.class, response.getException());
            assertNull(response.getCyberixXmlDoc());
        }
        assertTrue(gedService.generateDocument("FACTURE", params()).getException().getMessage().startsWith("Unknown docType 'FACTURE'"));
        DocGenerationResponse justif = gedService.generateDocument("JUSTIF", params("refCustomer", "CUST-1"));
        // The message names only the missing key, subscriptionCode, and not the one supplied.
        assertTrue(justif.getException().getMessage().contains("subscriptionCode"), justif.getException().getMessage());
        assertFalse(justif.getException().getMessage().contains("refCustomer"));
        DocGenerationResponse unknownCustomer = gedService.generateDocument("JUSTIF", params("refCustomer", "NOBODY", "subscriptionCode", "sub-1"));
        assertTrue(unknownCustomer.getException().getMessage().contains("NOBODY"));
        // An order id that matches no order yields no XML entity.
        assertNull(gedService.generateDocument("CPV", params("orderId", 123456L)).getCyberixXmlDoc());
        // Equal counts show that none of these failed calls left a file behind.
        assertEquals(files, countFiles());
    }

    private static long countFiles() throws Exception {
        // Counts every regular file under the root, compiled templates included. Only the
        // difference between before and after matters.
        try (Stream<Path> paths = Files.walk(providers)) {
            return paths.filter(Files::isRegularFile).count();
        }
    }

    @Test
    void filesGoWhereTheRelativePathExpressionSays() throws Exception {
        // With this expression the category relative path is replaced. Category JUSTIF_PDF and
        // code JUSTIF_SUB-1 give archive/JUSTIF_PDF/JUSTIF_SUB-1/JUSTIF_SUB-1.pdf, with no XML or
        // PDF subfolder of its own.
        System.setProperty("document.relativePathEL", "archive/#{documentCategory.code}/#{document.code}");
        DocGenerationResponse response = gedService.generateDocument("JUSTIF", params("refCustomer", "CUST-1", "subscriptionCode", "sub-1"));
        assertNull(response.getException());
        assertEquals(providers.resolve("default/documents/archive/JUSTIF_PDF/JUSTIF_SUB-1/JUSTIF_SUB-1.pdf").toFile(), response.getPdfFile().getCanonicalFile());
        assertTrue(response.getXmlFile().getPath().endsWith("archive/JUSTIF_XML/JUSTIF_SUB-1/JUSTIF_SUB-1.xml"));
        assertTrue(response.getPdfFile().isFile() && response.getXmlFile().isFile());

        System.clearProperty("document.relativePathEL");
        // init runs after the property is cleared, so the calls below run with no expression set.
        gedService.init();
        DocumentCategory category = new DocumentCategory();
        category.setRelativePath("CPV/PDF");
        Document document = new Document();
        document.setFileName("CPV_X.pdf");
        // With no expression there is no computed path. The location falls back to root, then the
        // platform separator, then the category path as stored, slashes included.
        assertNull(gedService.computeDocumentRelativePath(document, category));
        assertEquals("root" + File.separator + "CPV/PDF", gedService.getFileLocationPath("root", document, category));
        assertEquals("root" + File.separator + "CPV/PDF" + File.separator + "CPV_X.pdf", gedService.getFileFullPath("root", document, category));
    }
}
