/*
 * Runs a demonstration of the platform services end to end. main registers every service object in
 * the EjbUtils registry, seeds records through loadSample and compiles every .jrxml report under a
 * folder. It then calls a script, two jobs, document generation, helper utilities and two SOAP
 * request builders in turn, printing each result. The static service fields are the state all
 * steps share: loadSample fills them and later steps read them back by code or by list position,
 * so seeding must come before everything else. params, podEvent and template build the maps and
 * records that the seeding and calls need.
 */
package com.obroto.example;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import org.cyberix.admin.util.pagination.PaginationConfiguration;
import org.cyberix.commons.utils.EjbUtils;
import org.cyberix.commons.utils.ParamBeanFactory;
import org.cyberix.model.PointOfDeliveryElec;
import org.cyberix.model.admin.FileType;
import org.cyberix.model.billing.BillingAccount;
import org.cyberix.model.billing.InstanceStatusEnum;
import org.cyberix.model.billing.Invoice;
import org.cyberix.model.billing.ServiceInstance;
import org.cyberix.model.billing.Subscription;
import org.cyberix.model.billing.UserAccount;
import org.cyberix.model.crm.CustomFieldTemplate;
import org.cyberix.model.crm.Customer;
import org.cyberix.model.crm.CustomerCategory;
import org.cyberix.model.crm.EntityReferenceWrapper;
import org.cyberix.model.crm.Provider;
import org.cyberix.model.customEntities.CustomEntityInstance;
import org.cyberix.model.document.DocumentCategory;
import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.model.jobs.JobInstance;
import org.cyberix.model.order.Order;
import org.cyberix.model.order.OrderItem;
import org.cyberix.model.order.OrderItemActionEnum;
import org.cyberix.model.order.OrderStatusEnum;
import org.cyberix.model.payments.CustomerAccount;
import org.cyberix.model.payments.PaymentScheduleInstance;
import org.cyberix.model.payments.PaymentScheduleStatusEnum;
import org.cyberix.model.shared.Address;
import org.cyberix.model.shared.Name;
import org.cyberix.model.shared.Title;
import org.cyberix.service.DocGenerationResponse;
import org.cyberix.service.GedService;
import org.cyberix.service.PointOfDeliveryElecService;
import org.cyberix.service.admin.impl.FileTypeService;
import org.cyberix.service.billing.impl.ServiceInstanceService;
import org.cyberix.service.billing.impl.SubscriptionService;
import org.cyberix.service.crm.impl.CustomFieldInstanceService;
import org.cyberix.service.crm.impl.CustomFieldTemplateService;
import org.cyberix.service.crm.impl.CustomerService;
import org.cyberix.service.custom.CustomEntityInstanceService;
import org.cyberix.service.custom.CustomTableService;
import org.cyberix.service.document.DocumentCategoryService;
import org.cyberix.service.document.DocumentService;
import org.cyberix.service.job.Job;
import org.cyberix.service.job.JobInstanceService;
import org.cyberix.service.order.OrderItemService;
import org.cyberix.service.order.OrderService;
import org.cyberix.service.payments.impl.PaymentScheduleInstanceService;
import org.cyberix.service.script.ScriptInstanceService;

import com.obroto.contrat.DocumentCmdConsultationAffaires;
import com.obroto.contrat.DocumentCmdTranmissionHistoMesures;
import com.obroto.contrat.ObrotoContratHelper;
import com.obroto.mensualisation.MensualisationUtils;
import com.obroto.pod.ActivationPodEventProcessingJob;
import com.obroto.pod.PodUpdateFromPodEventJob;

import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * Does the host's part on the platform's stand-in: registers its services, loads a small sample, compiles the
 * templates, then runs each part the way the platform does and prints what it returned or changed. Run it from the
 * repository root, where the provider folder opencelldata/ lies.
 */
public final class HostExample {

    /**
     * Code of the sample point of delivery: loadSample creates the POD and one matching pod event
     * with it, and the order item references it. main reads the POD back by this code once the
     * update job has run.
     */
    private static final String POD_CODE = "09111642617347";
    /**
     * Custom table of pod event rows: podEvent writes rows to it, and runJob lists all of them
     * after each job.
     */
    private static final String POD_EVENTS = "ct_pod_event";

    /**
     * These objects are the ones main registers with EjbUtils, so code that resolves services
     * through the registry by name sees the records loadSample creates through them.
     */
    private static final JobInstanceService JOB_INSTANCES = new JobInstanceService();
    private static final CustomTableService CUSTOM_TABLES = new CustomTableService();
    private static final PointOfDeliveryElecService PODS = new PointOfDeliveryElecService();
    private static final CustomFieldTemplateService CF_TEMPLATES = new CustomFieldTemplateService();
    private static final OrderItemService ORDER_ITEMS = new OrderItemService();
    private static final OrderService ORDERS = new OrderService();
    private static final CustomerService CUSTOMERS = new CustomerService();
    private static final SubscriptionService SUBSCRIPTIONS = new SubscriptionService();
    private static final ServiceInstanceService SERVICE_INSTANCES = new ServiceInstanceService();
    private static final PaymentScheduleInstanceService PAYMENT_SCHEDULES = new PaymentScheduleInstanceService();
    private static final CustomEntityInstanceService CUSTOM_ENTITIES = new CustomEntityInstanceService();
    private static final FileTypeService FILE_TYPES = new FileTypeService();
    private static final DocumentCategoryService DOCUMENT_CATEGORIES = new DocumentCategoryService();

    private HostExample() {
    }

    /**
     * The steps run in a fixed order because each reads data seeded by loadSample or left by an
     * earlier step. Any exception from seeding, compiling or a called service ends the run.
     */
    public static void main(String[] args) throws Exception {
        // Registration must come first: register keys each object by its simple class name,
        // replacing any earlier one, and inject later fills @Inject fields by the simple name of
        // their type.
        for (Object service : List.of(JOB_INSTANCES, CUSTOM_TABLES, PODS, CF_TEMPLATES, ORDER_ITEMS, ORDERS, CUSTOMERS, SUBSCRIPTIONS,
                SERVICE_INSTANCES, PAYMENT_SCHEDULES, CUSTOM_ENTITIES, FILE_TYPES, DOCUMENT_CATEGORIES, new CustomFieldInstanceService(),
                new ScriptInstanceService(), new DocumentService(), new ParamBeanFactory())) {
            EjbUtils.register(service);
        }
        // The returned subscription, SUB-1, is the one the document and payment schedule calls
        // below use.
        Subscription subscription = loadSample();
        // The relative path is resolved against the working directory; if the folder is not there,
        // Files.walk throws and the run stops before any step.
        compileTemplates(Path.of("opencelldata/default/jasper/template"));

        System.out.println("== JobsParallelExecutionsSetterScript, through ScriptInstanceService");
        // Executes the script by class name with an empty parameter map, then lists every job
        // instance. loadSample set nbRuns to 1 and waitingMillis to 0 on each, so the printout
        // shows what the script changed.
        new ScriptInstanceService().execute("com.obroto.config.JobsParallelExecutionsSetterScript", new HashMap<>());
        for (JobInstance job : JOB_INSTANCES.list()) {
            System.out.println(job.getCode() + ": nbRuns = " + job.getCfValue("nbRuns") + ", custom fields " + job.getCfValuesNullSafe().getValuesByCode().keySet());
        }

        // loadSample gave the POD only its code, so any calibre, segment or custom field value
        // printed below was not set by seeding.
        runJob(new PodUpdateFromPodEventJob());
        PointOfDeliveryElec pod = PODS.findByCode(POD_CODE);
        System.out.println("POD " + pod.getCode() + ": calibre " + pod.getCalibreDisjoncteur() + ", segment " + pod.getPrmSegment()
                + ", cf_pod_elec_fta " + pod.getCfValue("cf_pod_elec_fta") + ", cf_pod_elec_puissance " + pod.getCfValue("cf_pod_elec_puissance"));
        // The activation job runs after the update job, on the pod event rows as that job left
        // them.
        runJob(new ActivationPodEventProcessingJob());
        for (OrderItem orderItem : ORDER_ITEMS.list()) {
            // loadSample never sets cf_orderit_podevent, so a non-null value here was set by one
            // of the runs above. The cast expects any value stored there to be an
            // EntityReferenceWrapper.
            EntityReferenceWrapper podEvent = (EntityReferenceWrapper) orderItem.getCfValue("cf_orderit_podevent");
            System.out.println("Order item " + orderItem.getCode() + ": linked POD event " + (podEvent != null ? podEvent.getCode() : null));
        }

        System.out.println("== GedService, created through EjbUtils.inject");
        // inject sets GedService's @Inject fields from the registry and calls its @PostConstruct
        // methods, which is why registration had to run first. A field whose type was never
        // registered is set to null.
        GedService gedService = EjbUtils.inject(new GedService());
        // The invoice is not created through any service; it only carries a number into the
        // reminder parameters.
        Invoice invoice = new Invoice();
        invoice.setInvoiceNumber("F2025-0042");
        // Follows the single seeded order through its first item, OI-1, and the user and billing
        // accounts to customer account CA-1, all linked in loadSample. An empty order or item list
        // would throw here.
        CustomerAccount customerAccount = ORDERS.list().get(0).getOrderItems().get(0).getUserAccount().getBillingAccount().getCustomerAccount();
        // loadSample sets no id on the order, so the value passed is whatever OrderService.create
        // left on it.
        printDocument("CPV", gedService.generateDocument("CPV", params("orderId", ORDERS.list().get(0).getId())));
        printDocument("MANDAT", gedService.generateDocument("MANDAT", params("orderId", ORDERS.list().get(0).getId())));
        // The reminder takes objects, not codes: the customer account and the invoice go in as
        // they are, next to level 2 as a Long and status R2.
        printDocument("RELANCE", gedService.generateDocument("RELANCE", params("RELANCE_NIVEAU_RELANCE", 2L, "RELANCE_STATUS", "R2",
                "RELANCE_SUB_CODE", subscription.getCode(), "RELANCE_CUSTOMER_ACCOUNT", customerAccount, "RELANCE_INVOICE", invoice)));
        // JUSTIF is called with and without subscriptionCode, so the second line shows the
        // response when that parameter is absent.
        printDocument("JUSTIF", gedService.generateDocument("JUSTIF", params("refCustomer", "CUST-1", "subscriptionCode", subscription.getCode())));
        printDocument("JUSTIF without subscriptionCode", gedService.generateDocument("JUSTIF", params("refCustomer", "CUST-1")));

        System.out.println("== MensualisationUtils");
        // The argument is a one-element list holding the string R1,R2. The seeded thresholds are
        // 100, 250 and 900 under codes R1, R2 and R3.
        System.out.println("getMaxSeuilByRoles([R1,R2]) = " + MensualisationUtils.getMaxSeuilByRoles(List.of("R1,R2")));
        // SUB-1 has a single active service instance, SE_AQ_ELEC_ECHEANCIER, whose only payment
        // schedule is IN_PROGRESS. A null result from either call would end the run at getCode or
        // getId.
        System.out.println("getPaymentScheduleService(SUB-1) = " + MensualisationUtils.getPaymentScheduleService(subscription).getCode());
        PaymentScheduleInstance schedule = MensualisationUtils.getPaymentScheduleInstance(subscription);
        System.out.println("getPaymentScheduleInstance(SUB-1) = schedule " + schedule.getId() + " " + schedule.getStatus());

        System.out.println("== ObrotoContratHelper");
        System.out.println("isNumClient(ABC123-456-789) = " + ObrotoContratHelper.isNumClient("ABC123-456-789"));
        System.out.println("isValidEmailAddress(marie.durand@example.fr) = " + ObrotoContratHelper.isValidEmailAddress("marie.durand@example.fr"));
        System.out.println("validateCodeNafFormat(6201Z) = " + ObrotoContratHelper.validateCodeNafFormat("6201Z"));
        // The parsed date is a Friday, so adding one business day shows whether the helper skips
        // the weekend.
        Date friday = ObrotoContratHelper.stringToDate("2025-04-18", "yyyy-MM-dd");
        System.out.println("addBusinessDaysToDate(2025-04-18, 1) = "
                + ObrotoContratHelper.dateToString(ObrotoContratHelper.addBusinessDaysToDate(friday, 1), "yyyy-MM-dd"));
        System.out.println("getNumAffaire() = " + ObrotoContratHelper.getNumAffaire());

        System.out.println("== SOAP requests");
        // The provider is built in memory and never stored; only two custom fields are set on it,
        // a login and a contract code.
        Provider provider = new Provider();
        provider.setCfValue("cf_prv_enedis_login", "login@fournisseur.fr");
        provider.setCfValue("cf_prv_enedis_contract", "GRD-F-042");
        // OI-1 carries cf_orderit_pod_id pointing at POD_CODE and case number A0012345, both set
        // in loadSample.
        DocumentCmdConsultationAffaires consultation = new DocumentCmdConsultationAffaires(provider, ORDER_ITEMS.list().get(0));
        System.out.println(consultation.printDoc(consultation.createDocumentCmdConsultationAffaires()));
        // Reuses the POD read back after the update job and customer CUST-1, with a window running
        // from the first to the last day of one year.
        DocumentCmdTranmissionHistoMesures histoMesures = new DocumentCmdTranmissionHistoMesures(provider, pod, CUSTOMERS.findByCode("CUST-1"),
                "BTINFCU4", ObrotoContratHelper.stringToDate("2024-01-01", "yyyy-MM-dd"), ObrotoContratHelper.stringToDate("2024-12-31", "yyyy-MM-dd"));
        System.out.println(histoMesures.printDoc(histoMesures.createDocumentCmdTranmissionHistoMesures()));
    }

    /**
     * Seeds the services with every record main depends on and returns SUB-1. Job instance codes
     * must equal the simple class names of the jobs, because runJob looks them up that way. Also
     * fails if the reference data resource cannot be read.
     */
    private static Subscription loadSample() throws Exception {
        CustomFieldInstanceService cfService = new CustomFieldInstanceService();
        // Payment_SDD_JOB is seeded but no job is run under it in main; the other two codes match
        // the job classes that are run.
        for (String code : new String[] { "Payment_SDD_JOB", "PodUpdateFromPodEventJob", "ActivationPodEventProcessingJob" }) {
            JobInstance job = new JobInstance();
            job.setCode(code);
            cfService.setCFValue(job, "nbRuns", 1L);
            cfService.setCFValue(job, "waitingMillis", 0L);
            JOB_INSTANCES.create(job);
        }

        // Both templates apply to PointOfDeliveryElec; only cf_pod_elec_fta is versionable, and
        // main prints both values from the POD.
        template("cf_pod_elec_fta", true);
        template("cf_pod_elec_puissance", false);
        PointOfDeliveryElec pod = new PointOfDeliveryElec();
        pod.setCode(POD_CODE);
        PODS.create(pod);
        // The first event matches the sample POD and carries its calibre, segment, FTA and power,
        // the power as a BigInteger. The next two name codes for which no POD is created. The last
        // also has a different status, and no order item references it. runJob's listing shows how
        // each row ends.
        podEvent("Crée", POD_CODE, "cf_pevent_event_type", "CONTRAT", "cf_pevent_event_nature", "PMES", "cf_pevent_calibre_disjoncteur", "60A",
                "cf_pevent_segment_prm", "C5", "cf_pevent_fta", "BTINFCU4", "cf_pevent_puissance", BigInteger.valueOf(9));
        podEvent("Crée", "00000000000000", "cf_pevent_calibre_disjoncteur", "90A");
        podEvent("A traiter", "POD_WITHOUT_ORDER", "cf_pevent_event_type", "CONTRAT", "cf_pevent_event_nature", "MES");

        // Only the customer is stored through a service. Customer account CA-1 and the user and
        // billing accounts are reached solely through the order item below.
        Title title = new Title();
        title.setDescription("Madame");
        Customer customer = new Customer();
        customer.setCode("CUST-1");
        customer.setName(new Name());
        customer.getName().setTitle(title);
        customer.getName().setFirstName("Marie");
        customer.getName().setLastName("Durand");
        customer.setAddress(new Address());
        customer.getAddress().setAddress1("12 rue des Lilas");
        customer.getAddress().setZipCode("69003");
        customer.getAddress().setCity("Lyon");
        customer.setCustomerCategory(new CustomerCategory());
        customer.getCustomerCategory().setCode("B2C");
        CUSTOMERS.create(customer);
        CustomerAccount customerAccount = new CustomerAccount();
        customerAccount.setCode("CA-1");
        customerAccount.setCustomer(customer);
        UserAccount userAccount = new UserAccount();
        userAccount.setBillingAccount(new BillingAccount());
        userAccount.getBillingAccount().setCustomerAccount(customerAccount);

        // cf_orderit_pod_id holds a reference built from the POD class name, a null second
        // argument and the POD code.
        OrderItem orderItem = new OrderItem();
        orderItem.setCode("OI-1");
        orderItem.setAction(OrderItemActionEnum.ADD);
        orderItem.setStatus(OrderStatusEnum.IN_PROGRESS);
        orderItem.setUserAccount(userAccount);
        orderItem.setCfValue("cf_orderit_pod_id", new EntityReferenceWrapper(PointOfDeliveryElec.class.getName(), null, POD_CODE));
        orderItem.setCfValue("cf_orderit_case_number", "A0012345");
        ORDER_ITEMS.create(orderItem);
        // The order holds only OI-1, and main reaches the customer account and the SOAP request
        // through that first item.
        Order order = new Order();
        order.setOrderItems(List.of(orderItem));
        ORDERS.create(order);

        PaymentScheduleInstance schedule = new PaymentScheduleInstance();
        schedule.setStatus(PaymentScheduleStatusEnum.IN_PROGRESS);
        PAYMENT_SCHEDULES.create(schedule);
        ServiceInstance echeancier = new ServiceInstance();
        echeancier.setCode("SE_AQ_ELEC_ECHEANCIER");
        echeancier.setStatus(InstanceStatusEnum.ACTIVE);
        // The schedule list is an ArrayList and can be changed, while the subscription below gets
        // an unmodifiable List.of.
        echeancier.setPsInstances(new ArrayList<>(List.of(schedule)));
        SERVICE_INSTANCES.create(echeancier);
        Subscription subscription = new Subscription();
        subscription.setCode("SUB-1");
        subscription.setServiceInstances(List.of(echeancier));
        SUBSCRIPTIONS.create(subscription);
        // Each entry is a code and a threshold split on the colon, so R2:250 becomes a
        // ce_seuil_role instance coded R2 with seuil 250L. An entry without a colon would throw
        // ArrayIndexOutOfBoundsException.
        for (String role : new String[] { "R1:100", "R2:250", "R3:900" }) {
            CustomEntityInstance threshold = new CustomEntityInstance();
            threshold.setCetCode("ce_seuil_role");
            threshold.setCode(role.split(":")[0]);
            threshold.setCfValue("seuil", Long.valueOf(role.split(":")[1]));
            CUSTOM_ENTITIES.create(threshold);
        }

        Properties referenceData = new Properties();
        // If the resource is missing, getResourceAsStream returns null and Properties.load throws
        // a NullPointerException.
        try (InputStream in = GedService.class.getResourceAsStream("/ged-reference-data.properties")) {
            referenceData.load(in);
        }
        // The code is the text after the first dot, so FileType.PDF yields a file type coded PDF.
        // Every other key, whatever its prefix, yields a document category whose relative path is
        // the property value. A key without a dot keeps its whole text as the code, because
        // indexOf returns -1.
        for (String key : referenceData.stringPropertyNames()) {
            String code = key.substring(key.indexOf('.') + 1);
            if (key.startsWith("FileType.")) {
                FileType fileType = new FileType();
                fileType.setCode(code);
                FILE_TYPES.create(fileType);
            } else {
                DocumentCategory category = new DocumentCategory();
                category.setCode(code);
                category.setRelativePath(referenceData.getProperty(key));
                DOCUMENT_CATEGORIES.create(category);
            }
        }
        return subscription;
    }

    /**
     * appliesTo is fixed to PointOfDeliveryElec; only the code and the versionable flag vary.
     */
    private static void template(String code, boolean versionable) {
        CustomFieldTemplate template = new CustomFieldTemplate();
        template.setCode(code);
        template.setAppliesTo("PointOfDeliveryElec");
        template.setVersionable(versionable);
        CF_TEMPLATES.create(template);
    }

    /**
     * Builds one row from alternating column names and values, then sets status, ext id and the
     * current time. These three overwrite any same-named column passed in, and an odd number of
     * column arguments makes params throw.
     */
    private static void podEvent(String status, String podCode, Object... columns) {
        Map<String, Object> row = params(columns);
        row.put("cf_pevent_statut_core", status);
        row.put("cf_pevent_ext_id", podCode);
        row.put("cf_pevent_event_date", new Date());
        CUSTOM_TABLES.create(POD_EVENTS, row);
    }

    /**
     * Compiles each .jrxml at any depth below the folder to a .jasper beside it, so a/x.jrxml
     * gives a/x.jasper. The first compile error throws and stops the run.
     */
    private static void compileTemplates(Path templates) throws Exception {
        try (Stream<Path> sources = Files.walk(templates)) {
            for (Path source : sources.filter(path -> path.toString().endsWith(".jrxml")).toList()) {
                JasperCompileManager.compileReportToFile(source.toString(), source.toString().replace(".jrxml", ".jasper"));
            }
        }
    }

    /**
     * Looks the instance up by the job's simple class name, so a job without a seeded instance of
     * that code receives null.
     */
    private static void runJob(Job job) {
        System.out.println("== " + job.getClass().getSimpleName() + ", through Job.execute(JobInstance)");
        JobExecutionResultImpl result = job.execute(JOB_INSTANCES.findByCode(job.getClass().getSimpleName()));
        System.out.println("errors: " + result.getErrors());
        // Passing a configuration with null filters and no sort pairs lists every row, unfiltered
        // and unsorted.
        for (Map<String, Object> row : CUSTOM_TABLES.list(POD_EVENTS, new PaginationConfiguration(null))) {
            System.out.println("pod event " + row.get("id") + " (" + row.get("cf_pevent_ext_id") + "): " + row.get("cf_pevent_statut_core")
                    + (row.get("cf_pevent_err_code") != null ? ", " + row.get("cf_pevent_err_code") : ""));
        }
    }

    /**
     * Pairs alternating keys and values into a HashMap: params("orderId", 5L) gives {orderId=5}. A
     * key that is not a String throws ClassCastException, an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    private static Map<String, Object> params(Object... entries) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < entries.length; i += 2) {
            params.put((String) entries[i], entries[i + 1]);
        }
        return params;
    }

    /**
     * When the response carries an exception, only its message is printed; the document code and
     * the XML and PDF files are read only when there is none.
     */
    private static void printDocument(String what, DocGenerationResponse response) {
        if (response.getException() != null) {
            System.out.println(what + ": error " + response.getException().getMessage());
        } else {
            System.out.println(what + ": " + response.getCyberixXmlDoc().getCode() + ", XML " + response.getXmlFile() + ", PDF " + response.getPdfFile());
        }
    }
}
