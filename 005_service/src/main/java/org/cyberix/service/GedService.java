/*
 * Produces a pair of files, one XML and one PDF, for one of four document types (CPV, MANDAT,
 * RELANCE, JUSTIF), and persists a Document entity for each file. generateDocument runs a fixed
 * sequence: it validates the params, has a script build a DOM into the shared params map, persists
 * the XML entity, writes the DOM to disk, persists the PDF entity, then has a second script render
 * the PDF. Code, file name and linked account of each entity come from the params. The file path
 * comes from an EL expression or, failing that, the category's relative path. State passes between
 * steps through the params map, the DocGenerationResponse object, and static fields that init
 * fills with directories, file types and categories. The order matters: each file path needs its
 * persisted entity, and RELANCE file steps read the level category chosen by the entity steps.
 */
package org.cyberix.service;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.cyberix.admin.exception.BusinessException;
import org.cyberix.api.exception.MissingParameterException;
import org.cyberix.commons.utils.ParamBean;
import org.cyberix.commons.utils.ParamBeanFactory;
import org.cyberix.model.admin.FileType;
import org.cyberix.model.billing.Invoice;
import org.cyberix.model.billing.Subscription;
import org.cyberix.model.crm.Customer;
import org.cyberix.model.document.Document;
import org.cyberix.model.document.DocumentCategory;
import org.cyberix.model.document.DocumentStatus;
import org.cyberix.model.order.Order;
import org.cyberix.model.order.OrderItem;
import org.cyberix.model.payments.CustomerAccount;
import org.cyberix.model.payments.PaymentMethod;
import org.cyberix.service.admin.impl.FileTypeService;
import org.cyberix.service.base.BaseService;
import org.cyberix.service.base.ValueExpressionWrapper;
import org.cyberix.service.billing.impl.SubscriptionService;
import org.cyberix.service.crm.impl.CustomerService;
import org.cyberix.service.custom.CustomTableService;
import org.cyberix.service.document.DocumentCategoryService;
import org.cyberix.service.document.DocumentService;
import org.cyberix.service.order.OrderService;
import org.cyberix.service.script.ScriptInstanceService;
import org.w3c.dom.Element;

/**
 * Cyberix service for GED
 */
@Stateless
public class GedService extends BaseService {

    /**
     * Tag name of the element that createRelanceDomDocument creates and passes to the script under
     * RELANCE_TAG.
     */
    public static final String RELANCE_MI = "relance";

    /**
     * Custom table that receives one row per RELANCE DOM build; the id of the new row becomes
     * RELANCE_ID_COURRIER.
     */
    public static final String RELANCE_CT_COMPTEUR_COURRIERS = "ct_compteur_courriers";

    /**
     * Column of that table, filled with the current time when the row is created.
     */
    public static final String RELANCE_DATE_ENVOI_COURRIER = "date_envoi_courrier";

    /**
     * The four accepted docType values follow; validateParameters rejects anything else.
     */
    public static final String JUSTIF = "JUSTIF";

    public static final String RELANCE = "RELANCE";

    public static final String MANDAT = "MANDAT";

    public static final String CPV = "CPV";

    /**
     * Params key for a java.util.Date used as creation date of both entities; when absent, each
     * entity gets the time of its own creation step.
     */
    public static final String P_CREATION_DATE = "P_CREATION_DATE";

    /**
     * Params key holding the subscription code as a String, checked in validateJustifParams and
     * resolved in createJustifCyberixDocument.
     */
    public static final String JUSTIF_PARAM_SUBSCRIPTION_CODE = "subscriptionCode";

    /**
     * Keys of the context map handed to the PDF script, holding the PDF target path, the XML
     * source path, the template path and the image directory.
     */
    public static final String PARAM_PATH_PDF = "pathPdf";

    public static final String PARAM_PATH_XML = "pathXml";

    public static final String PARAM_PATH_JASPER_TEMPLATE = "pathJasperTemplate";

    public static final String PARAM_DIR_IMG = "DIR_IMG";

    /**
     * Prefixes for entity codes and file names: for example, order item code "ab1" gives code
     * "CPV_AB1" and file "CPV_AB1.xml".
     */
    public static final String CPV_ = "CPV_";

    public static final String JUSTIF_ = "JUSTIF_";

    /**
     * Variable names under which the document and its category are exposed to the relative-path EL
     * expression.
     */
    public static final String DOCUMENT = "document";

    public static final String DOCUMENT_CATEGORY = "documentCategory";

    public static final String DOC_TYPE = "docType";

    /**
     * File type codes, also joined with "_" into category codes, such as "CPV_XML" or
     * "RELANCE_PDF".
     */
    public static final String XML = "XML";

    public static final String _XML = "_XML";

    public static final String XML_EXT = ".xml";

    public static final String PDF = "PDF";

    public static final String _PDF = "_PDF";

    public static final String PDF_EXT = ".pdf";

    /**
     * Values stored in the cf_doc_linked_object_type custom field to tell which kind of object
     * cf_doc_linked_object_id points at.
     */
    public static final String ORDERITEM = "ORDERITEM";

    public static final String SUBSCRIPTION = "SUBSCRIPTION";

    public static final String CUSTOMER_ACCOUNT = "customer_account";

    /**
     * Custom field codes set on every non-temporary entity to link it to an order item,
     * subscription or payment method.
     */
    public static final String CF_DOC_LINKED_OBJECT_TYPE = "cf_doc_linked_object_type";

    public static final String CF_DOC_LINKED_OBJECT_ID = "cf_doc_linked_object_id";

    /**
     * Template paths begin with "/" so they are appended directly to PROVIDER_DIR without adding a
     * separator.
     */
    public static final String JASPER_TEMPLATE_CPV_JASPER = "/jasper/template/CPV/CPV4.jasper";

    public static final String JASPER_TEMPLATE_JUSTIF_JASPER = "/jasper/template/ContractProofs/ContractProof.jasper";

    public static final String JASPER_TEMPLATE_RELANCE_JASPER = "/jasper/template/Relances/RELANCE.jasper";

    public static final String JASPER_IMG = "/jasper/IMG/";

    /**
     * Message fragments used to build BusinessException texts in the validation and entity steps.
     */
    public static final String DOCUMENT_ENTITY_PARAMS_ORDER_ITEM_ID_ORDER_ITEM_CODE_CUSTOMER_ACCOUNT_ARE_MANDATORY = " Document Entity, params orderItemId,  orderItemCode, customerAccount are Mandatory";

    public static final String LES_PARAMÊTRES_SUBSCRIPTION_ET_CUSTOMER_SONT_OBLIGATOIRE = " les paramêtres subscription et customer sont obligatoire.";

    public static final String TECHNICAL_ERROR_ENCOUNTERED_WHILE_VALIDATING_CALL_PARAMS = "Technical error encountered while validating call Params : ";

    public static final String POSSIBLES_VALUES_ARE = "', Possibles values are : ";

    public static final String CPV_DE_LA_COMMANDE = "CPV de la commande ";

    public static final String JUSTIF_DOM_SOUSCRIPTION = "Justif Dom de la souscription ";

    public static final String CANNOT_CREATE = "Cannot create ";

    /**
     * Joined in validateParameters, for docType "X" these give: Unknown docType 'X', Possibles
     * values are : CPV, MANDAT, RELANCE, JUSTIF.
     */
    public static final String UNKNOWN_DOC_TYPE = "Unknown docType '";

    public static final String COMMA_AND_SPACE = ", ";

    public static final String DOT = ".";

    /**
     * RELANCE params keys; RELANCE_CUSTOMER_ACCOUNT must hold a CustomerAccount, RELANCE_INVOICE
     * an Invoice and RELANCE_SUB_CODE a String.
     */
    public static final String RELANCE_ACCOUNT_OPERATION = "RELANCE_ACCOUNT_OPERATION";

    public static final String RELANCE_CUSTOMER_ACCOUNT = "RELANCE_CUSTOMER_ACCOUNT";

    public static final String RELANCE_CODE_CLIENT_P = "RELANCE_CODE_CLIENT_P";

    public static final String RELANCE_INVOICE = "RELANCE_INVOICE";

    public static final String RELANCE_SUB_CODE = "RELANCE_SUB_CODE";

    public static final String RELANCE_ARREARS_INVOICE = "RELANCE_ARREARS_INVOICE";

    public static final String RELANCE_STATUS = "RELANCE_STATUS";

    /**
     * Must hold a Long; its decimal text selects the level 1 to 4 category, and any other value
     * selects the generic RELANCE category.
     */
    public static final String RELANCE_NIVEAU_RELANCE = "RELANCE_NIVEAU_RELANCE";

    public static final String RELANCE_TAG = "RELANCE_TAG";

    /**
     * Filled by createRelanceDomDocument with the id of the custom table row before the DOM script
     * runs.
     */
    public static final String RELANCE_ID_COURRIER = "RELANCE_ID_COURRIER";

    /**
     * Key under which each DOM script leaves its org.w3c.dom.Document in params; the service reads
     * it back from there.
     */
    public static final String DOM_DOCUMENT = "DOM_DOCUMENT";

    public static final String RELANCE_ = "RELANCE_";

    public static final String RELANCE_RECOUVREMENT = "Relance recouvrement : ";

    /**
     * Level suffixes used in category codes (for example "RELANCE_NIV_2_PDF"), and level digits
     * compared with the text of RELANCE_NIVEAU_RELANCE.
     */
    public static final String NIV_1 = "NIV_1";

    public static final String NIV_2 = "NIV_2";

    public static final String NIV_3 = "NIV_3";

    public static final String NIV_4 = "NIV_4";

    public static final String _4 = "4";

    public static final String _3 = "3";

    public static final String _2 = "2";

    public static final String _1 = "1";

    /**
     * MANDAT and CPV share this key and "orderId", so one params map gives the same values to both
     * types.
     */
    public static final String MANDAT_PARAM_WS_TEMPORAIRE = "isWsTemporaire";

    public static final String MANDAT_PARAM_ORDER_ID = "orderId";

    /**
     * Keys under which the order item id (Long), code (String) and CustomerAccount are read and,
     * once resolved from an order, stored back.
     */
    public static final String MANDAT_PARAM_ORDER_ITEM_CODE = "MANDAT_PARAM_ORDER_ITEM_CODE";

    public static final String MANDAT_PARAM_CUSTOMER_ACCOUNT = "MANDAT_PARAM_CUSTOMER_ACCOUNT";

    public static final String MANDAT_PARAM_ORDER_ITEM_ID = "MANDAT_PARAM_ORDER_ITEM_ID";

    public static final String MANDAT_PARAM_PARAM = "params";

    public static final String CPV_PARAM_WS_TEMPORAIRE = "isWsTemporaire";

    public static final String CPV_PARAM_ORDER_ID = "orderId";

    public static final String CPV_PARAM_ORDER_ITEM_CODE = "CPV_PARAM_ORDER_ITEM_CODE";

    public static final String CPV_PARAM_CUSTOMER_ACCOUNT = "CPV_PARAM_CUSTOMER_ACCOUNT";

    public static final String CPV_PARAM_ORDER_ITEM_ID = "CPV_PARAM_ORDER_ITEM_ID";

    public static final String CPV_PARAM_ORDER = "CPV_PARAM_ORDER";

    public static final String CPV_PARAM_PARAM = "params";

    public static final String MANDAT_ = "MANDAT_";

    public static final String MANDAT_PARAM_ORDER = "MANDAT_PARAM_ORDER";

    /**
     * Linked object type value used when a MANDAT entity is tied to a payment method id.
     */
    public static final String PAYMENT_METHOD = "PAYMENT_METHOD";

    public static final String JASPER_TEMPLATE_MANDATS_MANDAT_JASPER = "/jasper/template/Mandats/Mandat.jasper";

    public static final String JUSTIF_PARAM_REF_CUSTOMER = "refCustomer";

    /**
     * Keys for the subscription route of MANDAT, used when order item data cannot be resolved; the
     * entity keys hold a CustomerAccount, a PaymentMethod and a Subscription.
     */
    public static final String MANDAT_PARAM_CUSTOMER_ACCOUN_CODE = "MANDAT_PARAM_CUSTOMER_ACCOUN_CODE";

    public static final String MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_METHOD = "MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_METHOD";

    public static final String MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_METHOD_ENTITY = "MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_METHOD_ENTITY";

    public static final String MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_SUB_ENTITY = "MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_SUB_ENTITY";

    public static final String MANDAT_PARAM_CUSTOMER_ACCOUN_ENTITY = "MANDAT_PARAM_CUSTOMER_ACCOUN_ENTITY";

    /**
     * Formats the current time as day-month-year-hour-minute-second joined by hyphens, so
     * temporary codes and file names contain only digits and hyphens.
     */
    public static final DateTimeFormatter SDF = DateTimeFormatter.ofPattern("dd-MM-yyyy-HH-mm-ss");
    
    /**
     * Factories kept per bean instance; a new Transformer or DocumentBuilder is taken from them on
     * each use.
     */
    private TransformerFactory transfac = TransformerFactory.newInstance();
    
    private DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
	
    /**
     * Persists the XML and PDF Document entities once their fields are set.
     */
    @Inject
    private DocumentService documentService;

    /**
     * Resolves the JUSTIF customer from its reference code.
     */
    @Inject
    private CustomerService customerService;

    /**
     * Resolves subscriptions by code for JUSTIF and RELANCE.
     */
    @Inject
    private SubscriptionService subscriptionService;

    /**
     * Runs the scripts that build the DOM and render the PDF; data goes in and comes back through
     * the map passed to execute.
     */
    @Inject
    private ScriptInstanceService scriptInstanceService;

    /**
     * Source of the configuration properties read in init.
     */
    @Inject
    private ParamBeanFactory paramBeanFactory;

    /**
     * Looks up the XML and PDF categories by code in init.
     */
    @Inject
    private DocumentCategoryService documentCategoryService;

    @Inject
    private FileTypeService fileTypeService;

    /**
     * Inserts the counter row whose id is given to the RELANCE DOM script.
     */
    @Inject
    private CustomTableService customTableService;

    /**
     * Finds the order used to resolve order item data for CPV and MANDAT, and the order whose
     * payment method a MANDAT links to.
     */
    @Inject
    private OrderService orderService;
	
    
    /**
     * Static, so every instance of the class shares these values; each init call overwrites them
     * for all instances.
     */
    public static String DOCUMENT_ROOT_DIR= null;
    public static String RELATIVE_PATH_EL = null;
    public static String PROVIDER_DIR= null;
    public static FileType xmlFileType = null;
    public static FileType pdfFileType = null;
    public static DocumentCategory cpvXmlCategory = null;
    public static DocumentCategory cpvPdfCategory = null;
    public static DocumentCategory justifXmlCategory = null;
    public static DocumentCategory justifPdfCategory = null;
    public static DocumentCategory mandatXmlCategory = null;
    public static DocumentCategory mandatPdfCategory = null;
    public static DocumentCategory relanceXmlCategory = null;
    public static DocumentCategory relancePdfCategory = null;
    
    /**
     * Per-level RELANCE categories, held per bean instance and chosen by the level number in the
     * entity steps.
     */
    private DocumentCategory relanceXmlCategory1 = null;
    private DocumentCategory relanceXmlCategory2 = null;
    private DocumentCategory relanceXmlCategory3 = null;
    private DocumentCategory relanceXmlCategory4 = null;
    private DocumentCategory relancePdfCategory1 = null;
    private DocumentCategory relancePdfCategory2 = null;
    private DocumentCategory relancePdfCategory3 = null;
    private DocumentCategory relancePdfCategory4 = null;
    
    @PostConstruct
    public void init() {
    	// With no properties set, DOCUMENT_ROOT_DIR is the default providers root, then "default",
    	// then "documents", joined with the platform separator.
    	ParamBean instanceParamBean = paramBeanFactory.getInstance();
        String providersRootDir = instanceParamBean.getProperty("providers.rootDir", "./opencelldata");
        String providerRootDir = instanceParamBean.getProperty("provider.rootDir", "default");
        String documentRootDir = instanceParamBean.getProperty("document.rootDir", "documents");
        // EL expression evaluated by computeDocumentRelativePath; whenever it yields null, the
        // category's relative path is used instead.
        RELATIVE_PATH_EL = instanceParamBean.getProperty("document.relativePathEL", "");
        PROVIDER_DIR = providersRootDir + File.separator + providerRootDir;
        DOCUMENT_ROOT_DIR = providersRootDir + File.separator + providerRootDir + File.separator + documentRootDir;
        // File types and categories are looked up by code, for example CPV + "_" + XML gives
        // "CPV_XML".
        xmlFileType = fileTypeService.findByCode(XML);
        pdfFileType = fileTypeService.findByCode(PDF);
        cpvXmlCategory = documentCategoryService.findByCode(CPV + "_" +XML);
        cpvPdfCategory = documentCategoryService.findByCode(CPV + "_" +PDF);
        justifXmlCategory = documentCategoryService.findByCode(JUSTIF + "_" +XML);
        justifPdfCategory = documentCategoryService.findByCode(JUSTIF + "_" +PDF);
        mandatXmlCategory = documentCategoryService.findByCode(MANDAT + "_" +XML);
        mandatPdfCategory = documentCategoryService.findByCode(MANDAT + "_" +PDF);
        relanceXmlCategory = documentCategoryService.findByCode(RELANCE + "_" +XML);
        relancePdfCategory = documentCategoryService.findByCode(RELANCE + "_" +PDF);
        
        // Level codes add the NIV part, so level 3 XML looks up "RELANCE_NIV_3_XML".
        relanceXmlCategory1 = documentCategoryService.findByCode(RELANCE + "_" + NIV_1 + "_" +XML);
        relanceXmlCategory2 = documentCategoryService.findByCode(RELANCE + "_" + NIV_2 + "_" +XML);
        relanceXmlCategory3 = documentCategoryService.findByCode(RELANCE + "_" + NIV_3 + "_" +XML);
        relanceXmlCategory4 = documentCategoryService.findByCode(RELANCE + "_" + NIV_4 + "_" +XML);
        relancePdfCategory1 = documentCategoryService.findByCode(RELANCE + "_" + NIV_1 + "_" +PDF);
        relancePdfCategory2 = documentCategoryService.findByCode(RELANCE + "_" + NIV_2 + "_" +PDF);
        relancePdfCategory3 = documentCategoryService.findByCode(RELANCE + "_" + NIV_3 + "_" +PDF);
        relancePdfCategory4 = documentCategoryService.findByCode(RELANCE + "_" + NIV_4 + "_" +PDF);
        
        
    }
    
    /**
     * 
     * @param docType (CPV, MANDAT, RELANCE, JUSTIF)
     * @param params File generation parameters, specific to each doc type
     * @return {@link DocGenerationResponse} containing XML file generated, the PDF one and the two document entities for both files.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public DocGenerationResponse generateDocument(String docType, Map<String, Object> params) {

        // Created before the try so that a response is returned even when a step fails.
        DocGenerationResponse docGenerationResponse = new DocGenerationResponse();

        try {
        	// Re-reads configuration and categories on each call, so the static fields hold the
        	// values current at the time of this call.
        	init();
        	
            // Validate input params
            validateParameters(docType, params, docGenerationResponse);

            // Generate DOM document (XML content)
            createDomDocument(docType, params, docGenerationResponse);

            // Create document entity for XML file
            createCyberixXmlDocument(docType, params, docGenerationResponse);

            //Create XML file
            createXmlFile(docType, params, docGenerationResponse);

            //Create document entity for PDF file
            createCyberixPdfDocument(docType, params, docGenerationResponse);

            //Create PDF file
            createPdfFile(docType, params, docGenerationResponse);
        } catch (Exception e) {
            // Any exception from any step is logged and stored on the response rather than thrown;
            // callers must check the response for it. Entities and files produced by earlier steps
            // are not undone here.
            log.error(e.getLocalizedMessage(), e);
            docGenerationResponse.setException(e);
        }
        return docGenerationResponse;
    }

    /**
     * 
     * @param docType Document type
     * @param params Function params
     * @param docGenerationResponse Response object
     */
    private void createPdfFile(String docType, Map<String, Object> params, DocGenerationResponse docGenerationResponse) {
        // Builds the four-entry context the PDF script reads, makes sure the target directory
        // exists, then runs the script.
        try {
            Map<String, Object> context = new HashMap<>();
            String fileLocationPath = null;
            String pdfFileFullPath = null;
            // Only the four validated types reach this point, since validateParameters already
            // threw for any other docType.
            switch (docType) {
                case CPV :
                    //Generating cpv
                    pdfFileFullPath = getFileFullPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixPdfDoc(), cpvPdfCategory);
                    context.put(PARAM_PATH_PDF, pdfFileFullPath);
                    context.put(PARAM_PATH_XML, getFileFullPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixXmlDoc(), cpvXmlCategory));
                    // For example, PROVIDER_DIR + "/jasper/template/CPV/CPV4.jasper".
                    context.put(PARAM_PATH_JASPER_TEMPLATE, PROVIDER_DIR + JASPER_TEMPLATE_CPV_JASPER);
                    context.put(PARAM_DIR_IMG, PROVIDER_DIR + JASPER_IMG);
                    fileLocationPath = getFileLocationPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixPdfDoc(), cpvPdfCategory);
                    // Creates the directory and any missing parents before the script writes into
                    // it.
                    if(Files.notExists(Path.of(fileLocationPath))){
                        new File(fileLocationPath).mkdirs();
                    }
                    break;

                case MANDAT :
                    // Generating mandat
                    pdfFileFullPath = getFileFullPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixPdfDoc(), mandatPdfCategory);
                    context.put(PARAM_PATH_PDF, pdfFileFullPath);
                    context.put(PARAM_PATH_XML, getFileFullPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixXmlDoc(), mandatXmlCategory));
                    context.put(PARAM_PATH_JASPER_TEMPLATE, PROVIDER_DIR + JASPER_TEMPLATE_MANDATS_MANDAT_JASPER);
                    context.put(PARAM_DIR_IMG, PROVIDER_DIR + JASPER_IMG);
                    fileLocationPath = getFileLocationPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixPdfDoc(), mandatPdfCategory);
                    if(Files.notExists(Path.of(fileLocationPath))){
                        new File(fileLocationPath).mkdirs();
                    }
                    break;

                case RELANCE :
                    //Generating relance
                    pdfFileFullPath = getFileFullPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixPdfDoc(), docGenerationResponse.getPdfCategory());
                    context.put(PARAM_PATH_PDF, pdfFileFullPath);
                    context.put(PARAM_PATH_XML, getFileFullPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixXmlDoc(), docGenerationResponse.getXmlCategory()));
                    context.put(PARAM_PATH_JASPER_TEMPLATE, PROVIDER_DIR + JASPER_TEMPLATE_RELANCE_JASPER);
                    context.put(PARAM_DIR_IMG, PROVIDER_DIR + JASPER_IMG);
                    fileLocationPath = getFileLocationPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixPdfDoc(), docGenerationResponse.getPdfCategory());
                    if(Files.notExists(Path.of(fileLocationPath))){
                        new File(fileLocationPath).mkdirs();
                    }
                    break;

                case JUSTIF :
                    //Generating justif
                    pdfFileFullPath = getFileFullPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixPdfDoc(), justifPdfCategory);
                    context.put(PARAM_PATH_PDF, pdfFileFullPath);
                    context.put(PARAM_PATH_XML, getFileFullPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixXmlDoc(), justifXmlCategory));
                    context.put(PARAM_PATH_JASPER_TEMPLATE, PROVIDER_DIR+ JASPER_TEMPLATE_JUSTIF_JASPER);
                    context.put(PARAM_DIR_IMG, PROVIDER_DIR + JASPER_IMG);
                    fileLocationPath = getFileLocationPath(DOCUMENT_ROOT_DIR, docGenerationResponse.getCyberixPdfDoc(), justifPdfCategory);
                    if(Files.notExists(Path.of(fileLocationPath))){
                        new File(fileLocationPath).mkdirs();
                    }
                    break;
            }

            // The script receives only the context map; the PDF is expected at pdfFileFullPath.
            scriptInstanceService.execute("com.obroto.contrat.GeneratePdf", context);

            // Records a File for the computed path; whether a file exists there depends on the
            // script.
            docGenerationResponse.setPdfFile(new File(pdfFileFullPath));
        } catch (Exception e) {
            // Wraps any failure, including one from the script, so generateDocument records it on
            // the response.
            throw new BusinessException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 
     * @param docType Document type
     * @param params Function params
     * @param docGenerationResponse Response object
     */
    private void createXmlFile(String docType, Map<String, Object> params, DocGenerationResponse docGenerationResponse) {
        // Writes the DOM held by the response to the path derived from the persisted XML entity
        // and its category.
        try {
            DocumentCategory documentCategory = null;
            Document cyberixXmlDoc = docGenerationResponse.getCyberixXmlDoc();
            // The path is built from the entity's file name, so the XML entity step must have
            // succeeded first.
            if (cyberixXmlDoc == null) {
                throw new BusinessException("Cannot Create XML File : cyberixXmlDoc is null");
            }
            String filePath = null;
            switch (docType) {
                case CPV:
                    documentCategory = cpvXmlCategory;
                    break;

                case MANDAT:
                    documentCategory = mandatXmlCategory;
                    break;

                // RELANCE uses the level category chosen in createCyberixXmlDocument.
                case RELANCE:
                    documentCategory = docGenerationResponse.getXmlCategory();
                    break;

                case JUSTIF:
                    documentCategory = justifXmlCategory;
                    break;

                default:
                    break;
            }

            // The same category and document give both the full path and its directory, so the
            // file lands in the directory created just below.
            filePath = getFileFullPath(DOCUMENT_ROOT_DIR, cyberixXmlDoc, documentCategory);
            String fileLocationPath = getFileLocationPath(DOCUMENT_ROOT_DIR, cyberixXmlDoc, documentCategory);
            if(Files.notExists(Path.of(fileLocationPath))){
                new File(fileLocationPath).mkdirs();
            }
            // createFile writes the DOM from createDomDocument; the response keeps the resulting
            // File.
            docGenerationResponse.setXmlFile(createFile(docGenerationResponse.getDomDocument(), filePath));
        } catch (Exception e) {
            throw new BusinessException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 
     * @param domDocument Xml document in {@link org.w3c.dom.Document} format
     * @param fileName Name of the xml file to create
     * @return an XML file
     */
    private File createFile(org.w3c.dom.Document domDocument, String fileName) {
        try {
                
            // A fresh Transformer per call; Transformer instances are not meant to be shared
            // across threads.
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            // Output property of the JDK's built-in transformer giving two spaces per indent
            // level; INDENT alone does not set the width.
            trans.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");

                
            DOMSource source = new DOMSource(domDocument);
            File xmlFile = new File(fileName);
            // Creates the file if it is absent; an existing file is kept and overwritten by
            // transform.
            xmlFile.createNewFile();
            StreamResult result = new StreamResult(xmlFile);
            trans.transform(source, result);
            return xmlFile;
        } catch (Exception e) {
            throw new BusinessException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 
     * @param docType Document type
     * @param params Function params
     * @param docGenerationResponse Response object
     */
    private void createCyberixPdfDocument(String docType, Map<String, Object> params, DocGenerationResponse docGenerationResponse) {

        // Builds the PDF entity: common fields are set here, and the type-specific method sets
        // code, description, file name and links.
        Document pdfDocument = new Document();
        pdfDocument.setUUIDIfNull();
        // The value under P_CREATION_DATE must be a Date, or the cast fails and generateDocument
        // records the error.
        pdfDocument.setCreationDate((Date) params.getOrDefault(P_CREATION_DATE, new Date()));
        pdfDocument.setFileType(pdfFileType);
        pdfDocument.setDocumentStatus(DocumentStatus.ACTIVE);
        String nivRelance;
        switch (docType) {
            case CPV:
                pdfDocument.setCategory(cpvPdfCategory);
                createCpvCyberixDocument(params, pdfDocument, docGenerationResponse, false);
                break;

            case MANDAT:
                pdfDocument.setCategory(mandatPdfCategory);
                createMandatCyberixDocument(params, pdfDocument, docGenerationResponse, false);
                break;

            case RELANCE:
                // The level must be present as a Long; for example 2L gives "2" and
                // relancePdfCategory2, while 7L falls to the default generic category.
                nivRelance = ((Long) params.get(RELANCE_NIVEAU_RELANCE)).toString();
                switch (nivRelance) {
                    case _1:
                    	pdfDocument.setCategory(relancePdfCategory1);
                    	// Stored so that createPdfFile builds the same path the entity was
                    	// categorised under.
                    	docGenerationResponse.setPdfCategory(relancePdfCategory1);
                        break;
                    case _2:
                    	pdfDocument.setCategory(relancePdfCategory2);
                    	docGenerationResponse.setPdfCategory(relancePdfCategory2);
                        break;
                    case _3:
                    	pdfDocument.setCategory(relancePdfCategory3);
                    	docGenerationResponse.setPdfCategory(relancePdfCategory3);
                        break;
                    case _4:
                    	pdfDocument.setCategory(relancePdfCategory4);
                    	docGenerationResponse.setPdfCategory(relancePdfCategory4);
                        break;
                    default:
                    	pdfDocument.setCategory(relancePdfCategory);
                    	docGenerationResponse.setPdfCategory(relancePdfCategory);
                        break;
                }                
                // xml is false, so the file name gets the .pdf extension.
                createRelanceCyberixDocument(params, pdfDocument, docGenerationResponse, false);
                break;

            case JUSTIF:
                pdfDocument.setCategory(justifPdfCategory);
                createJustifCyberixDocument(params, pdfDocument, docGenerationResponse, false);
                break;

            default:
                break;
        }

        // Persisted before the PDF file is made, since createPdfFile reads the entity from the
        // response.
        documentService.create(pdfDocument);
        docGenerationResponse.setCyberixPdfDoc(pdfDocument);
    }

    /**
     * 
     * @param docType Document type
     * @param params Function params
     * @param docGenerationResponse Response object
     */
    private void createCyberixXmlDocument(String docType, Map<String, Object> params, DocGenerationResponse docGenerationResponse) {
        try {
            // Mirrors createCyberixPdfDocument with the XML file type, XML categories and xml set
            // to true.
            Document xmlDocument = new Document();
            xmlDocument.setUUIDIfNull();
            xmlDocument.setCreationDate((Date) params.getOrDefault(P_CREATION_DATE, new Date()));
            xmlDocument.setFileType(xmlFileType);
            xmlDocument.setDocumentStatus(DocumentStatus.ACTIVE);
            String nivRelance;
            switch (docType) {
                case CPV:
                    xmlDocument.setCategory(cpvXmlCategory);
                    createCpvCyberixDocument(params, xmlDocument, docGenerationResponse, true);
                    break;

                case MANDAT:
                    xmlDocument.setCategory(mandatXmlCategory);
                    createMandatCyberixDocument(params, xmlDocument, docGenerationResponse, true);
                    break;

                case RELANCE:
                    // Same level rule as for the PDF entity; for example 4L selects
                    // relanceXmlCategory4 and 0L selects relanceXmlCategory.
                    nivRelance = ((Long) params.get(RELANCE_NIVEAU_RELANCE)).toString();
                    switch (nivRelance) {
                        case _1:
                        	xmlDocument.setCategory(relanceXmlCategory1);
                        	// Read back by createXmlFile and createPdfFile to locate the XML file.
                        	docGenerationResponse.setXmlCategory(relanceXmlCategory1);
                            break;
                        case _2:
                        	xmlDocument.setCategory(relanceXmlCategory2);
                        	docGenerationResponse.setXmlCategory(relanceXmlCategory2);
                            break;
                        case _3:
                        	xmlDocument.setCategory(relanceXmlCategory3);
                        	docGenerationResponse.setXmlCategory(relanceXmlCategory3);
                            break;
                        case _4:
                        	xmlDocument.setCategory(relanceXmlCategory4);
                        	docGenerationResponse.setXmlCategory(relanceXmlCategory4);
                            break;
                        default:
                        	xmlDocument.setCategory(relanceXmlCategory);
                        	docGenerationResponse.setXmlCategory(relanceXmlCategory);
                            break;
                    }                
                    createRelanceCyberixDocument(params, xmlDocument, docGenerationResponse, true);
                    break;

                case JUSTIF:
                    xmlDocument.setCategory(justifXmlCategory);
                    createJustifCyberixDocument(params, xmlDocument, docGenerationResponse, true);
                    break;

                default:
                    break;
            }

            // Runs before the PDF entity step; for CPV and MANDAT, values this step puts into
            // params are reused by the PDF call.
            documentService.create(xmlDocument);
            docGenerationResponse.setCyberixXmlDoc(xmlDocument);
        } catch (Exception e) {
            throw new BusinessException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 
     * @param params Function params
     * @param document Document object
     * @param docGenerationResponse Response object
     * @param xml XML document
     */
    private void createJustifCyberixDocument(Map<String, Object> params, Document document, DocGenerationResponse docGenerationResponse, boolean xml) {
        // Both values are read as Strings; validateJustifParams has already rejected blank ones.
        String subscriptionCode = (String) params.getOrDefault(JUSTIF_PARAM_SUBSCRIPTION_CODE, null);
        String customerRef = (String) params.getOrDefault(JUSTIF_PARAM_REF_CUSTOMER, null);
        Customer customer = customerService.findByCode(customerRef);
        Subscription subscription = subscriptionService.findByCode(subscriptionCode);
        // Both codes must resolve to entities; an unknown code fails here even though validation
        // passed.
        if (subscription == null || customer == null) {
            throw new BusinessException(CANNOT_CREATE + JUSTIF_DOM_SOUSCRIPTION + (xml ? XML : PDF) + LES_PARAMÊTRES_SUBSCRIPTION_ET_CUSTOMER_SONT_OBLIGATOIRE);
        }
        // For example "sub-12" gives code JUSTIF_SUB-12 and file JUSTIF_SUB-12.pdf or
        // JUSTIF_SUB-12.xml.
        subscriptionCode = subscriptionCode.toUpperCase();
        document.setCode(JUSTIF_ + subscriptionCode);
        document.setDescription(JUSTIF_DOM_SOUSCRIPTION + subscriptionCode);
        document.setFileName(JUSTIF_ + subscriptionCode + (xml ? XML_EXT : PDF_EXT));
        // The customer becomes the linked account, while the custom fields point at the
        // subscription id.
        document.setLinkedAccountEntity(customer);
        document.setCfValue(CF_DOC_LINKED_OBJECT_TYPE, SUBSCRIPTION);
        document.setCfValue(CF_DOC_LINKED_OBJECT_ID, subscription.getId());
        
    }

    /**
     * 
     * @param params Function params
     * @param document Document object
     * @param docGenerationResponse Response object
     * @param xml XML document
     */
    private void createRelanceCyberixDocument(Map<String, Object> params, Document document, DocGenerationResponse docGenerationResponse, boolean xml) {
        // All four inputs are required: status and subscription code non-blank, the customer
        // account and invoice present, and the subscription code resolvable.
        String relanceStatus = (String) params.getOrDefault(RELANCE_STATUS, null);
        String subCode = (String) params.getOrDefault(RELANCE_SUB_CODE, null);
        CustomerAccount ca = (CustomerAccount) params.getOrDefault(RELANCE_CUSTOMER_ACCOUNT, null);
        Subscription sub = subscriptionService.findByCode(subCode);
        Invoice invoice = (Invoice) params.getOrDefault(RELANCE_INVOICE, null);
        // isNoneBlank is true only when every argument is non-null and not whitespace-only.
        if (!StringUtils.isNoneBlank(relanceStatus, subCode) || ca == null || sub == null || invoice == null) {
            throw new BusinessException(CANNOT_CREATE + RELANCE_RECOUVREMENT + (xml ? XML : PDF) + LES_PARAMÊTRES_SUBSCRIPTION_ET_CUSTOMER_SONT_OBLIGATOIRE);
        }

        // For example status "open", subscription "s1" and invoice number "f9" give code
        // OPEN_S1_F9, shared by the XML and PDF entities.
        String code = relanceStatus.toUpperCase() + "_" + subCode.toUpperCase() + "_" + invoice.getInvoiceNumberOrTemporaryNumber().toUpperCase();

        document.setCode(code);
        document.setDescription(RELANCE_RECOUVREMENT + subCode);
        // File name is the code plus the extension, such as OPEN_S1_F9.pdf.
        document.setFileName(document.getCode() + (xml ? XML_EXT : PDF_EXT));
        // Linked to the customer owning the account, with the custom fields pointing at the
        // subscription.
        document.setLinkedAccountEntity(ca.getCustomer());
        document.setCfValue(CF_DOC_LINKED_OBJECT_TYPE, SUBSCRIPTION);
        document.setCfValue(CF_DOC_LINKED_OBJECT_ID, sub.getId());
        // One tag per level, for example 3L gives "NIV_3".
        document.setTags(Arrays.asList("NIV_" + ((Long) params.getOrDefault(RELANCE_NIVEAU_RELANCE, null)).toString()));
    
    }

    /**
     * 
     * @param params Function params
     * @param document Document object
     * @param docGenerationResponse Response object
     * @param xml XML document
     */
    private void createMandatCyberixDocument(Map<String, Object> params, Document document, DocGenerationResponse docGenerationResponse, boolean xml) {
        // The flag must be a Boolean when present; a temporary MANDAT needs no order or account
        // data.
        boolean isTemporaire = (boolean) params.getOrDefault(MANDAT_PARAM_WS_TEMPORAIRE, false);
        if (isTemporaire) {
            // Each of the XML and PDF calls formats its own time, so their codes can differ if a
            // second boundary passes between the calls.
            LocalDateTime now = LocalDateTime.now();
            String formattedNowDate = SDF.format(now);
            // Temporary entities get no linked account and no linked-object custom fields.
            document.setCode("MANDAT_TEMPORIAIRE_".concat(formattedNowDate));
            document.setDescription("Mandat Temporaire");
            document.setFileName("MANDAT_TEMPORIAIRE_".concat(formattedNowDate).concat(xml ? XML_EXT : PDF_EXT));
        } else {
            // Values under these keys must be a Long, String and CustomerAccount; an absent id
            // reads as 0, which counts as missing.
            long orderItemId = (long) params.getOrDefault(MANDAT_PARAM_ORDER_ITEM_ID, 0L);
            String orderItemCode = (String) params.getOrDefault(MANDAT_PARAM_ORDER_ITEM_CODE, null);
            CustomerAccount ca = (CustomerAccount) params.getOrDefault(MANDAT_PARAM_CUSTOMER_ACCOUNT, null);
            // If any of the three is missing, all three are taken from the first item of the order
            // under MANDAT_PARAM_ORDER_ID.
            if (orderItemId == 0L || !StringUtils.isNotBlank(orderItemCode) || ca == null) {
                long orderId = (long) params.getOrDefault(MANDAT_PARAM_ORDER_ID, 0L);

                if (orderId != 0L) {
                    Order order = orderService.findById(orderId);
                    if (order != null && CollectionUtils.isNotEmpty(order.getOrderItems())) {
                        OrderItem orderItem = order.getOrderItems().get(0);
                        if (orderItem != null) {
                            orderItemId = orderItem.getId();
                            orderItemCode = orderItem.getCode();
                            // The customer account is reached through the item's user account and
                            // billing account.
                            ca = orderItem.getUserAccount().getBillingAccount().getCustomerAccount();
                        }
                    }
                }
            }
            // When all three values are known, the order item route is taken; otherwise the
            // subscription route below must supply the data.
            if (orderItemId != 0L && StringUtils.isNotBlank(orderItemCode) && ca != null) {
                // putIfAbsent stores values resolved from the order so the later PDF call finds
                // them directly; values the caller supplied are kept.
                params.putIfAbsent(MANDAT_PARAM_ORDER_ITEM_ID, orderItemId);
                params.putIfAbsent(MANDAT_PARAM_ORDER_ITEM_CODE, orderItemCode);
                params.putIfAbsent(MANDAT_PARAM_CUSTOMER_ACCOUNT, ca);
                orderItemCode = orderItemCode.toUpperCase();
                document.setCode(MANDAT_ + orderItemCode);

                document.setDescription("Mandat de la commande : ".concat(orderItemCode));
                document.setFileName(MANDAT_.concat(orderItemCode).concat(xml ? XML_EXT : PDF_EXT));
                document.setLinkedAccountEntity(ca);
                // An Order under MANDAT_PARAM_ORDER is used first; otherwise the order is looked
                // up by its id.
                Order order = (Order) params.getOrDefault(MANDAT_PARAM_ORDER, null);
                if (order == null) {
                    order = orderService.findById((long) params.getOrDefault(MANDAT_PARAM_ORDER_ID, 0L));
                }
                // The payment method link is set only when the order has one.
                if (order != null && order.getPaymentMethod() != null) {
                    document.setCfValue(CF_DOC_LINKED_OBJECT_TYPE, PAYMENT_METHOD);
                    document.setCfValue(CF_DOC_LINKED_OBJECT_ID, order.getPaymentMethod().getId());
                }
            } else {
                // Subscription route: the subscription and customer account entities are required,
                // while the payment method is optional.
                CustomerAccount caPm = (CustomerAccount) params.getOrDefault(MANDAT_PARAM_CUSTOMER_ACCOUN_ENTITY, null);
                PaymentMethod pm = (PaymentMethod) params.getOrDefault(MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_METHOD_ENTITY, null);
                Subscription sub = (Subscription) params.getOrDefault(MANDAT_PARAM_CUSTOMER_ACCOUN_PAYMENT_SUB_ENTITY, null);
                if (sub == null || caPm == null) {
                    throw new BusinessException(CANNOT_CREATE + MANDAT + " " + (xml ? XML : PDF) + DOCUMENT_ENTITY_PARAMS_ORDER_ITEM_ID_ORDER_ITEM_CODE_CUSTOMER_ACCOUNT_ARE_MANDATORY);
                }
                // For example subscription "abc" gives code MANDAT_ABC and file MANDAT_ABC.pdf.
                String code = sub.getCode().toUpperCase();
                document.setCode(MANDAT_ + code);
                document.setDescription("Mandat de la souscription ".concat(code));
                if (pm != null) {
                    document.setCfValue(CF_DOC_LINKED_OBJECT_TYPE, PAYMENT_METHOD);
                    document.setCfValue(CF_DOC_LINKED_OBJECT_ID, pm.getId());
                }
                document.setFileName("MANDAT_" + code + (xml ? XML_EXT : PDF_EXT));
                document.setLinkedAccountEntity(caPm);
            }
        }
    }

    /**
     * 
     * @param params Function params
     * @param document Document object
     * @param docGenerationResponse Response object
     * @param xml XML document
     */
    private void createCpvCyberixDocument(Map<String, Object> params, Document document, DocGenerationResponse docGenerationResponse, boolean xml) {
        // Same flag and order lookup as MANDAT, but with no alternative route: unresolved order
        // item data makes the call throw.
        boolean isTemporaire = (boolean) params.getOrDefault(CPV_PARAM_WS_TEMPORAIRE, false);
        if (isTemporaire) {
            LocalDateTime now = LocalDateTime.now();
            String formattedNowDate = SDF.format(now);
            document.setCode("CPV_TEMPORIAIRE_".concat(formattedNowDate));
            document.setDescription("CPV Temporaire");
            document.setFileName("CPV_TEMPORIAIRE_".concat(formattedNowDate).concat(xml ? XML_EXT : PDF_EXT));
        } else {
            long orderItemId = (long) params.getOrDefault(CPV_PARAM_ORDER_ITEM_ID, 0L);
            String orderItemCode = (String) params.getOrDefault(CPV_PARAM_ORDER_ITEM_CODE, null);
            CustomerAccount ca = (CustomerAccount) params.getOrDefault(CPV_PARAM_CUSTOMER_ACCOUNT, null);
            // If any value is missing, all three come from the first item of the order under
            // "orderId".
            if (orderItemId == 0L || !StringUtils.isNotBlank(orderItemCode) || ca == null) {
                long orderId = (long) params.getOrDefault(CPV_PARAM_ORDER_ID, 0L);
                if (orderId != 0L) {
                    Order order = orderService.findById(orderId);
                    if (order != null && CollectionUtils.isNotEmpty(order.getOrderItems())) {
                        OrderItem orderItem = order.getOrderItems().get(0);
                        if (orderItem != null) {
                            orderItemId = orderItem.getId();
                            orderItemCode = orderItem.getCode();
                            ca = orderItem.getUserAccount().getBillingAccount().getCustomerAccount();
                        }
                    }
                }
            }

            // Reached after the fallback: order item id, code and customer account are all
            // required for a non-temporary CPV.
            if (orderItemId == 0L || !StringUtils.isNotBlank(orderItemCode) || ca == null) {
                throw new BusinessException(CANNOT_CREATE + CPV + " " + (xml ? XML : PDF) + DOCUMENT_ENTITY_PARAMS_ORDER_ITEM_ID_ORDER_ITEM_CODE_CUSTOMER_ACCOUNT_ARE_MANDATORY);
            }
            // Stored so the PDF call, which runs after the XML call, can skip the order lookup;
            // values already present are not replaced.
            params.putIfAbsent(CPV_PARAM_ORDER_ITEM_ID, orderItemId);
            params.putIfAbsent(CPV_PARAM_ORDER_ITEM_CODE, orderItemCode);
            params.putIfAbsent(CPV_PARAM_CUSTOMER_ACCOUNT, ca);
            orderItemCode = orderItemCode.toUpperCase();
            document.setCode(CPV_ + orderItemCode);
            document.setDescription(CPV_DE_LA_COMMANDE + orderItemCode);
            document.setFileName(CPV_ + orderItemCode + (xml ? XML_EXT : PDF_EXT));
            document.setLinkedAccountEntity(ca);
            // CPV entities are linked to the order item rather than to a subscription.
            document.setCfValue(CF_DOC_LINKED_OBJECT_TYPE, ORDERITEM);
            document.setCfValue(CF_DOC_LINKED_OBJECT_ID, orderItemId);
        }
    }

    /**
     * 
     * @param docType Document type
     * @param params Function params
     * @param docGenerationResponse Response object
     */
    private void createDomDocument(String docType, Map<String, Object> params, DocGenerationResponse docGenerationResponse) {
        // Each type runs its own builder; each builder leaves the resulting DOM on the response.
        try {
            switch (docType) {
                case CPV:
                    createCpvDomDocument(params, docGenerationResponse);
                    break;

                case MANDAT:
                    createMandatDomDocument(params, docGenerationResponse);
                    break;

                case RELANCE:
                    createRelanceDomDocument(params, docGenerationResponse);
                    break;

                case JUSTIF:
                    createJustifDomDocument(params, docGenerationResponse);
                    break;

                // Only reached for types rejected by validation, in which case no DOM is set.
                default:
                    break;
            }
        } catch (Exception e) {
            throw new BusinessException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 
     * @param params Function params
     * @param docGenerationResponse Response object
     */
    private void createJustifDomDocument(Map<String, Object> params, DocGenerationResponse docGenerationResponse) {
        try {
            // Re-stores both values cast to String; a value of another type fails here with a
            // ClassCastException.
            params.put(JUSTIF_PARAM_REF_CUSTOMER, (String)params.get(JUSTIF_PARAM_REF_CUSTOMER));
            params.put(JUSTIF_PARAM_SUBSCRIPTION_CODE, (String)params.get(JUSTIF_PARAM_SUBSCRIPTION_CODE));
            //Function for Justif creation
            scriptInstanceService.execute("com.obroto.contrat.webservice.proofofaddress.GenerateXmlContractProof", params);
            // Stays null if the script did not put a DOM under DOM_DOCUMENT in params.
            docGenerationResponse.setDomDocument((org.w3c.dom.Document) params.getOrDefault(DOM_DOCUMENT, null));
        } catch (Exception e) {
            throw new BusinessException("Error creating Justif Dom Document : " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * 
     * @param params Function params
     * @param docGenerationResponse Response object
     */
    private void createRelanceDomDocument(Map<String, Object> params, DocGenerationResponse docGenerationResponse) {
        try {
            // Each RELANCE DOM build inserts a new counter row, including builds whose later steps
            // fail.
            Map<String, Object> newCourrier = new HashMap<String, Object>();

            newCourrier.put(RELANCE_DATE_ENVOI_COURRIER, new Date());
            Long idCourrier = customTableService.create(RELANCE_CT_COMPTEUR_COURRIERS, newCourrier);

            // The element is created by doc but not attached here; the document, the element and
            // the row id are all handed to the script through params.
            DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
            org.w3c.dom.Document doc = docBuilder.newDocument();
            Element relanceTag  = doc.createElement(RELANCE_MI);
            params.put(RELANCE_ID_COURRIER, idCourrier);
            params.put(RELANCE_TAG, relanceTag);
            params.put(DOM_DOCUMENT, doc);
            scriptInstanceService.execute("com.obroto.contrat.workflow.recouvrement.RelanceGenerateDomDocumentScript", params);
            // Read back from params because the script may replace the document under
            // DOM_DOCUMENT.
            doc = (org.w3c.dom.Document) params.getOrDefault(DOM_DOCUMENT, null);
            docGenerationResponse.setDomDocument(doc);
        } catch (Exception e) {
            throw new BusinessException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 
     * @param params Function params
     * @param docGenerationResponse Response object
     */
    private void createMandatDomDocument(Map<String, Object> params, DocGenerationResponse docGenerationResponse) {
        try {
            //Function for Mandat creation
            scriptInstanceService.execute("com.obroto.contrat.webservice.cpv.GenerateDomDocumentMandat", params);
            // The script reads its inputs from params and leaves the DOM under DOM_DOCUMENT.
            docGenerationResponse.setDomDocument((org.w3c.dom.Document) params.getOrDefault(DOM_DOCUMENT, null));
        } catch (Exception e) {
            throw new BusinessException("Cannot Create Mandat Dom Document : " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * 
     * @param params Function params
     * @param docGenerationResponse Response object
     */
    private void createCpvDomDocument(Map<String, Object> params, DocGenerationResponse docGenerationResponse) {
        try {
            //Function for CPV creation
            scriptInstanceService.execute("com.obroto.contrat.webservice.cpv.GenerateDomDocumentCpv", params);
            // The script reads its inputs from params and leaves the DOM under DOM_DOCUMENT.
            docGenerationResponse.setDomDocument((org.w3c.dom.Document) params.getOrDefault(DOM_DOCUMENT, null));
        } catch (Exception e) {
            throw new BusinessException("Cannot Create CPV Dom Document : " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * 
     * @param docType Document type
     * @param params Function params
     * @param docGenerationResponse Response object
     */
    private void validateParameters(String docType, Map<String, Object> params, DocGenerationResponse docGenerationResponse) {
        try {
            // Checked before the switch, since a switch on a null String throws a
            // NullPointerException.
            if (!StringUtils.isNotBlank(docType)) {
                throw new MissingParameterException(DOC_TYPE);
            }
            switch (docType) {
                case CPV:
                    validateCpvParams(params);
                    break;
                case MANDAT:
                    validateMandatParams(params);
                    break;
                case RELANCE:
                    validateRelanceParams(params);
                    break;
                case JUSTIF:
                    validateJustifParams(params);
                    break;

                default:
                    // Any docType outside the four values stops generation here, before a DOM or
                    // entity is made.
                    throw new BusinessException(UNKNOWN_DOC_TYPE + docType + POSSIBLES_VALUES_ARE + CPV + COMMA_AND_SPACE + MANDAT + COMMA_AND_SPACE + RELANCE + COMMA_AND_SPACE + JUSTIF + DOT);
            }

        } catch(MissingParameterException mpe){
            // Missing parameter errors are turned into BusinessException so that callers see one
            // exception type.
            throw new BusinessException(mpe.getLocalizedMessage(), mpe);
        }
        catch (BusinessException be) {
            // Rethrown unchanged so that the generic clause below does not wrap it a second time.
            throw be;
        } catch (Exception e) {
            // Any other failure, such as a ClassCastException on a param, gets the technical-error
            // prefix.
            throw new BusinessException( TECHNICAL_ERROR_ENCOUNTERED_WHILE_VALIDATING_CALL_PARAMS + e.getLocalizedMessage(), e);
        }
    }

    /**
     * 
     * @param params Function params
     * @throws MissingParameterException Missing parameter exception
     */
    private void validateCpvParams(Map<String, Object> params) throws MissingParameterException {
        // Required CPV data is enforced later, in createCpvCyberixDocument, which throws when
        // order item data cannot be resolved.
        List<String> missingParameters = new ArrayList<String>();
        if(CollectionUtils.isNotEmpty(missingParameters)){
            throw new MissingParameterException(missingParameters);
        }
    }

    /**
     * 
     * @param params Function params
     * @throws MissingParameterException Missing parameter exception
     */
    private void validateMandatParams(Map<String, Object> params) throws MissingParameterException {
        // Required MANDAT data is enforced later, in createMandatCyberixDocument, where the
        // subscription route throws when its entities are absent.
        List<String> missingParameters = new ArrayList<String>();
        if(CollectionUtils.isNotEmpty(missingParameters)){
            throw new MissingParameterException(missingParameters);
        }
    }

    /**
     * 
     * @param params Function params
     * @throws MissingParameterException Missing parameter exception
     */
    private void validateRelanceParams(Map<String, Object> params) throws MissingParameterException {
        // Required RELANCE data is enforced later, in createRelanceCyberixDocument and in the
        // level lookups of the entity steps.
        List<String> missingParameters = new ArrayList<String>();
        if(CollectionUtils.isNotEmpty(missingParameters)){
            throw new MissingParameterException(missingParameters);
        }
    }

    /**
     * 
     * @param params Function params
     * @throws MissingParameterException Missing parameter exception
     */
    private void validateJustifParams(Map<String, Object> params) throws MissingParameterException {
        // Collects every missing name before throwing, so one error lists both keys when both are
        // blank.
        List<String> missingParameters = new ArrayList<String>();
        // A non-String value fails the cast, and validateParameters reports it as a technical
        // error.
        String subscriptionCode = (String) params.getOrDefault(JUSTIF_PARAM_SUBSCRIPTION_CODE, null);
        if (StringUtils.isBlank(subscriptionCode)) {
            missingParameters.add(JUSTIF_PARAM_SUBSCRIPTION_CODE);
        }

        String customerRef = (String) params.getOrDefault(JUSTIF_PARAM_REF_CUSTOMER, null);
        if (StringUtils.isBlank(customerRef)) {
            missingParameters.add(JUSTIF_PARAM_REF_CUSTOMER);
        }

        if(CollectionUtils.isNotEmpty(missingParameters)){
            throw new MissingParameterException(missingParameters);
        }
    }

    /**
     * Returns the directory for a document; for example, with root "r", a null EL result and
     * category path "cpv", it returns r/cpv with the platform separator.
     */
    public String getFileLocationPath(String documentRootDir, Document document, DocumentCategory documentCategory) {
        String calculatedDocumentRelativePath = computeDocumentRelativePath(document, documentCategory);
        // A non-null EL result replaces the category's relative path entirely.
        if (Objects.nonNull(calculatedDocumentRelativePath)) {
            return documentRootDir + File.separator + calculatedDocumentRelativePath;
        }
        return documentRootDir + File.separator + documentCategory.getRelativePath();
    }

    /**
     * Same choice of directory as getFileLocationPath, with the document's file name appended.
     */
    public String getFileFullPath(String documentRootDir, Document document, DocumentCategory documentCategory) {
        String calculatedDocumentRelativePath = computeDocumentRelativePath(document, documentCategory);
        if (Objects.nonNull(calculatedDocumentRelativePath)) {
            return documentRootDir + File.separator + calculatedDocumentRelativePath + File.separator + document.getFileName() ;
        }

        return documentRootDir + File.separator + documentCategory.getRelativePath() + File.separator + document.getFileName();
    }

    /**
     * Evaluates the configured EL expression, with the category and document as variables, and
     * expects a String; a null result makes both path methods fall back to the category path.
     */
    public String computeDocumentRelativePath(Document document, DocumentCategory documentCategory) {

        Map<Object, Object> contextEl = new HashMap<Object, Object>();
        contextEl.put(DOCUMENT_CATEGORY, documentCategory);
        contextEl.put(DOCUMENT, document);
        return (String) ValueExpressionWrapper.evaluateExpression(RELATIVE_PATH_EL, contextEl, String.class);
    }
    
}
