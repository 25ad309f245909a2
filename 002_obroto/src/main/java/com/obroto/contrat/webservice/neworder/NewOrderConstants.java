/*
 * Holds only public constants for code that reads a new-order JSON request: field names of the
 * request and its sections, error codes for missing or malformed fields, regular expressions with
 * the property keys beside them, report template and output paths, date layouts, custom-field
 * codes, and query text carrying placeholder tokens. The class has no methods or state, so nothing
 * here validates or runs by itself; callers refer to each value by name. Some constants share one
 * value, such as ORDER_ID and PARAM_ORDER_ID, so either name gives the same key.
 */
package com.obroto.contrat.webservice.neworder;

/**
 * Every member is public static final and the class declares no constructor, so values are read
 * through the class name and each string is a compile-time constant inlined into the code that
 * uses it.
 */
public class NewOrderConstants {
	public static final String PAYMENT_METHOD = "PAYMENT_METHOD";
	public static final String MANDAT_SEPA = "MANDAT_SEPA";
	public static final String MANDAT_DE_LA_COMMANDE = "Mandat de la commande";
	/**
	 * The message ends with a colon and a space, so any detail appended to it reads straight after
	 * the colon.
	 */
	public static final String ERREUR_LORS_DE_LA_GÉNERATION_DU_PDF_CPV = "Erreur lors de la géneration du pdf CPV : ";
	public static final String CONTINUER = "CONTINUER";
	public static final String CF_ORDERIT_MANUAL_TRANSITION = "cf_orderit_manual_transition";
	/**
	 * Template paths start with a slash and end in .jasper, the extension of compiled
	 * JasperReports templates; the mandate template on the JASPER_TEMPLATE_MANDATS_MANDAT_JASPER
	 * line follows the same form.
	 */
	public static final String JASPER_TEMPLATE_CPV_CPV4_JASPER =  "/jasper/template/CPV/CPV4.jasper";
	/**
	 * The prefix ends in an underscore and has no extension, so a full name needs text and the XML
	 * suffix added; for example, appending 42 and .xml gives /jasper/XML/cpv_42.xml.
	 * JASPER_XML_MANDAT has the same shape.
	 */
	public static final String JASPER_XML_CPV = "/jasper/XML/cpv_";
	/**
	 * Three CPV constants hold three different texts: CPV3 is lower-case cpv, CPV2 is upper-case
	 * CPV, and CPV is CPV_ with an underscore, so pick by value, not by the number in the name.
	 */
	public static final String CPV3 = "cpv";
	/**
	 * Both directory paths end with a slash, so a file name can be appended without adding a
	 * separator.
	 */
	public static final String JASPER_IMG = "/jasper/IMG/";
	public static final String JASPER_PDF = "/jasper/PDF/";
	public static final String XML = ".xml";
	public static final String JASPER_TEMPLATE_MANDATS_MANDAT_JASPER = "/jasper/template/Mandats/Mandat.jasper";
	public static final String JASPER_XML_MANDAT = "/jasper/XML/mandat_";
	public static final String PDF_EXT = ".pdf";
	/**
	 * Ends with an underscore so an identifier and PDF_EXT can follow; for example, Mandat_ plus
	 * 42 plus .pdf gives Mandat_42.pdf. CPV on the CPV line has the same form.
	 */
	public static final String MANDAT = "Mandat_";
	public static final String ORDERITEM = "ORDERITEM";
	public static final String CPV2 = "CPV";
	public static final String CPV_DE_LA_COMMANDE = "CPV de la commande ";
	public static final String CPV = "CPV_";
	/**
	 * Standard media type text for JSON bodies.
	 */
	public static final String APPLICATION_JSON = "application/json";
	public static final String JSON_EXT = ".json";
	/**
	 * A file-name prefix ending in an underscore; with JSON_EXT added after an identifier it gives
	 * names such as newOrder_42.json.
	 */
	public static final String NEW_ORDER = "newOrder_";
	/**
	 * A relative path with no leading slash, unlike the jasper paths above; NEW_ORDER_ARCHIVE_DIR
	 * below is a dotted key, not a path.
	 */
	public static final String ARCHIVE_NEW_ORDER_JSON = "archive/newOrder/json";
	public static final String NEW_ORDER_ARCHIVE_DIR = "newOrder.archive.dir";
	/**
	 * Single-brace strings for the start and end of a JSON object.
	 */
	public static final String OPEN_JSON = "{";
	public static final String CLOSE_JSON = "}";
	public static final String PDF = "PDF";
	public static final String CONTRAT_EN_COURS_POUR_CE_CLIENT_ET_CE_POINT_DE_LIVRAISON = "Commande ou contrat en cours pour ce client et ce point de livraison.";
	/**
	 * The P_ tokens hold their own names as values. P_TITLE_CODE and P_EMAIL appear word for word
	 * inside the FIND_CUSTOMER_BY_MAIL_AND_TITLE query text, so that text has to have them
	 * replaced before it runs.
	 */
	public static final String P_TITLE_CODE = "P_TITLE_CODE"; 
	public static final String P_AE_CODE = "P_AE_CODE"; 
	public static final String P_POD_ID = "P_POD_ID"; 
	public static final String P_REF_CUSTOMER = "P_REF_CUSTOMER";
	public static final String P_POD_NUMBER = "P_POD_NUMBER"; 
	public static final String P_EMAIL = "P_EMAIL";
	public static final String RETRACTS = "retracts";
	/**
	 * From here on, most request fields come as a pair: a camelCase key that names the JSON field,
	 * and an ERR_NO_ or ERR_FORMAT_ code whose value matches its constant name. ERR_NO_ marks an
	 * absent field and ERR_FORMAT_ a malformed one.
	 */
	public static final String ERR_FORMAT_CONTRAT_SERVICE_NIVEAU_ELEC_VERTE = "ERR_FORMAT_CONTRAT_SERVICE_NIVEAU_ELEC_VERTE";
	public static final String NIVEAU_ELEC_VERTE = "niveauElecVerte";
	public static final String SERVICE = "service";
	public static final String ERR_FORMAT_CONTRAT_RETRACTS = "ERR_FORMAT_CONTRAT_RETRACTS";
	public static final String ERR_FORMAT_CONTRAT_RENOUNCE_WITHDRAWAL_PERIOD = "ERR_FORMAT_CONTRAT_RENOUNCE_WITHDRAWAL_PERIOD";
	public static final String RENOUNCE_WITHDRAWAL_PERIOD = "renounceWithdrawalPeriod";
	public static final String ERR_FORMAT_CONTRAT_REQUEST_DATE = "ERR_FORMAT_CONTRAT_REQUEST_DATE";
	public static final String ACTIVATION_REQUEST_DATE = "activationRequestDate";
	public static final String ERR_FORMAT_CONTRAT_REQUESTED_PUISSANCE_SOUSCRITE = "ERR_FORMAT_CONTRAT_REQUESTED_PUISSANCE_SOUSCRITE";
	public static final String ERR_FORMAT_CONTRAT_REQUEST_OT = "ERR_FORMAT_CONTRAT_REQUEST_OT";
	/**
	 * Alternation of the values BASE and HPHC, anchored at the start only; it sits with the key
	 * contrat.requestOTPatern and the code ERR_FORMAT_CONTRAT_REQUEST_OT.
	 */
	public static final String BASE_HPHC = "^(BASE||HPHC)";
	/**
	 * Keys ending in Patern keep that spelling, so any properties file that defines them must use
	 * the same text.
	 */
	public static final String CONTRAT_REQUEST_OT_PATERN = "contrat.requestOTPatern";
	public static final String ERR_FORMAT_CONTRAT_REQUEST_FTA = "ERR_FORMAT_CONTRAT_REQUEST_FTA";
	/**
	 * Alternation of five tariff codes, anchored at the start, grouped with
	 * contrat.requestFtaPatern and ERR_FORMAT_CONTRAT_REQUEST_FTA.
	 */
	public static final String BTINFCUST_BTINFMUDT_BTINFLU_BTINFCU4_BTINFMU4 = "^(BTINFCUST||BTINFMUDT||BTINFLU||BTINFCU4||BTINFMU4)";
	public static final String CONTRAT_REQUEST_FTA_PATERN = "contrat.requestFtaPatern";
	public static final String ERR_FORMAT_CONTRAT_REQUEST_CODE = "ERR_FORMAT_CONTRAT_REQUEST_CODE";
	/**
	 * Alternation of the request codes MES, PMS and CFN, grouped with contrat.requestCodePatern
	 * and ERR_FORMAT_CONTRAT_REQUEST_CODE.
	 */
	public static final String MES_PMS_CFN = "^(MES||PMS||CFN)";
	public static final String CONTRAT_REQUEST_CODE_PATERN = "contrat.requestCodePatern";
	public static final String REQUEST_CODE = "requestCode";
	/**
	 * The value ends in Offre in mixed case, unlike the upper-case constant name, so any
	 * comparison with this error text must go through the constant.
	 */
	public static final String ERR_NO_CONTRAT_OFFRE = "ERR_NO_CONTRAT_Offre";
	public static final String OFFRE = "offre";
	public static final String ERR_NO_CONTRAT_REQUESTED_OPTION_TARIFAIREE = "ERR_NO_CONTRAT_REQUESTED_OPTION_TARIFAIREE";
	public static final String REQUESTED_OPTION_TARIFAIRE = "requestedOptionTarifaire";
	public static final String ERR_NO_CONTRAT_REQUESTED_FTA = "ERR_NO_CONTRAT_REQUESTED_FTA";
	public static final String REQUESTED_FTA = "requestedFta";
	public static final String ERR_NO_CONTRAT_REQUESTED_PUISSANCE_SOUSCRITE = "ERR_NO_CONTRAT_REQUESTED_PUISSANCE_SOUSCRITE";
	public static final String REQUESTED_PUISSANCE_SOUSCRITE = "requestedPuissanceSouscrite";
	public static final String ERR_FORMAT_CONTRAT_BUDGET_AMOUNT = "ERR_FORMAT_CONTRAT_BUDGET_AMOUNT";
	public static final String BUDGET_AMOUNT = "budgetAmount";
	/**
	 * A string, not a boolean, so it can be compared with text values read from the request.
	 */
	public static final String TRUE = "true";
	public static final String ERR_NO_CONTRAT_BUDGET_AMOUNT = "ERR_NO_CONTRAT_BUDGET_AMOUNT";
	public static final String ERR_NO_CONTRAT_BUDGET_BILLING = "ERR_NO_CONTRAT_BUDGET_BILLING";
	public static final String BUDGET_BILLING = "budgetBilling";
	public static final String ERR_NO_CONTRAT = "ERR_NO_CONTRAT";
	/**
	 * ERR_NO_PARAMS and ERR_PARAMS_FORMAT cover the params section as a whole, before any field
	 * inside it.
	 */
	public static final String ERR_PARAMS_FORMAT = "ERR_PARAMS_FORMAT";
	public static final String ERR_NO_PARAMS = "ERR_NO_PARAMS";
	public static final String ERR_FORMAT_HOMEINFO_CAR_USABLE = "ERR_FORMAT_HOMEINFO_CAR_USABLE";
	public static final String CAR_USABLE = "carUsable";
	public static final String ERR_FORMAT_HOME_INFO_BUDGET_GOAL_END_DATE = "ERR_FORMAT_HOME_INFO_BUDGET_GOAL_END_DATE";
	public static final String BUDGET_GOAL_END_DATE = "budgetGoalEndDate";
	public static final String ERR_FORMAT_HOME_INFO_BUDGET_GOAL_START_DATE = "ERR_FORMAT_HOME_INFO_BUDGET_GOAL_START_DATE";
	public static final String BUDGET_GOAL_START_DATE = "budgetGoalStartDate";
	public static final String ERR_FORMAT_HOME_INFO_BUDGET_GOAL = "ERR_FORMAT_HOME_INFO_budgetGoal\u00a0";
	public static final String BUDGET_GOAL = "budgetGoal\u00a0";
	public static final String ERR_FORMAT_HOME_INFO_BUDGET_CALCULATED = "ERR_FORMAT_HOME_INFO_BUDGET_CALCULATED";
	public static final String BUDGET_CALCULATED = "budgetCalculated";
	public static final String VIC_NB_ROOMS = "vicNbRooms";
	public static final String ERR_FORMAT_HOME_INFO_VIC_OTHER_USAGES = "ERR_FORMAT_HOME_INFO_VIC_OTHER_USAGES";
	public static final String VIC_OTHER_USAGES = "vicOtherUsages";
	public static final String ERR_FORMAT_HOME_INFO_VIC_EVE = "ERR_FORMAT_HOME_INFO_VIC_EVE";
	public static final String VIC_EVE = "vicEve";
	public static final String ERR_FORMAT_HOME_INFO_VIC_HEATING_MAIN = "ERR_FORMAT_HOME_INFO_VIC_HEATING_MAIN";
	public static final String VIC_HEATING_MAIN = "vicHeatingMain";
	public static final String ERR_FORMAT_HOME_INFO_VIC_TOTAL_CONSUMPTION = "ERR_FORMAT_HOME_INFO_VIC_TOTAL_CONSUMPTION";
	public static final String VIC_TOTAL_CONSUMPTION = "vicTotalConsumption";
	public static final String ERR_FORMAT_HOME_INFO_VIC_ELECTRICIT_HEATER = "ERR_FORMAT_HOME_INFO_VIC_ELECTRICIT_HEATER";
	public static final String VIC_ELECTRICIT_HEATER = "vicElectricitHeater";
	public static final String ERR_FORMAT_HOME_INFO_VIC_PATCH_BY_SEGMENT = "ERR_FORMAT_HOME_INFO_VIC_PATCH_BY_SEGMENT";
	public static final String VIC_PATCH_BY_SEGMENT = "vicPatchBySegment";
	public static final String ERR_FORMAT_HOME_INFO_NB_COMPUTER = "ERR_FORMAT_HOME_INFO_NB_COMPUTER";
	public static final String NB_COMPUTER = "nbComputer";
	public static final String ERR_FORMAT_HOME_INFO_NB_HIFI_SYSTEM = "ERR_FORMAT_HOME_INFO_NB_HIFI_SYSTEM";
	public static final String NB_HIFI_SYSTEM = "nbHifiSystem";
	public static final String ERR_FORMAT_HOME_INFO_NB_ROOMS = "ERR_FORMAT_HOME_INFO_NB_ROOMS";
	public static final String NB_ROOMS = "nbRooms";
	public static final String ERR_FORMAT_HOME_INFO_VMC = "ERR_FORMAT_HOME_INFO_VMC";
	public static final String VMC = "vmc";
	public static final String ERR_FORMAT_HOME_INFO_INDUCTION_HOBS = "ERR_FORMAT_HOME_INFO_INDUCTION_HOBS";
	public static final String INDUCTION_HOBS = "inductionHobs";
	public static final String ERR_FORMAT_HOME_INFO_ELECTRIC_OVEN = "ERR_FORMAT_HOME_INFO_ELECTRIC_OVEN";
	public static final String ELECTRIC_OVEN = "electricOven";
	public static final String ERR_FORMAT_HOME_INFO_NB_TELEVISION = "ERR_FORMAT_HOME_INFO_NB_TELEVISION";
	public static final String NB_TELEVISION = "nbTelevision";
	public static final String ERR_FORMAT_HOME_INFO_DRYER = "ERR_FORMAT_HOME_INFO_DRYER";
	public static final String DRYER = "dryer";
	public static final String ERR_FORMAT_HOME_INFO_ELECTIC_COOKING_HOB = "ERR_FORMAT_HOME_INFO_ELECTIC_COOKING_HOB";
	public static final String ELECTRIC_COOKING_HOB = "electricCookingHob";
	public static final String ERR_FORMAT_HOME_INFO_WASH_MACHINE = "ERR_FORMAT_HOME_INFO_WASH_MACHINE";
	public static final String WASHING_MACHINE = "washingMachine";
	public static final String ERR_FORMAT_HOME_INFO_DISH_WASHER = "ERR_FORMAT_HOME_INFO_DISH_WASHER";
	public static final String DISHWASHER = "dishwasher";
	public static final String ERR_FORMAT_HOME_INFO_SWIMMING_POOL = "ERR_FORMAT_HOME_INFO_SWIMMING_POOL";
	public static final String SWIMMING_POOL = "swimmingPool";
	public static final String ERR_FORMAT_HOME_INFO_NB_FRIDGE = "ERR_FORMAT_HOME_INFO_NB_FRIDGE";
	public static final String NB_FRIDGE = "nbFridge";
	public static final String ERR_FORMAT_HOME_INFO_INDEPENDENT_FREEZER = "ERR_FORMAT_HOME_INFO_INDEPENDENT_FREEZER";
	public static final String INDEPENDENT_FREEZER = "independentFreezer";
	public static final String ERR_FORMAT_HOME_INFO_ELECTRICIT_SUPPLEMENTAL_HEATER = "ERR_FORMAT_HOME_INFO_ELECTRICIT_SUPPLEMENTAL_HEATER";
	public static final String ELECTRICIT_SUPPLEMENTAL_HEATER = "electricitSupplementalHeater";
	public static final String ERR_FORMAT_HOME_INFO_WATER_HEATER = "ERR_FORMAT_HOME_INFO_WATER_HEATER";
	public static final String WATER_HEATER = "waterHeater";
	public static final String ERR_FORMAT_HOME_INFO_NB_OCCUPANTS = "ERR_FORMAT_HOME_INFO_NB_OCCUPANTS";
	public static final String NB_OCCUPANTS = "nbOccupants";
	public static final String ERR_FORMAT_HOME_INFO_HOUSING_AREA = "ERR_FORMAT_HOME_INFO_HOUSING_AREA";
	public static final String HOUSING_AREA = "housingArea";
	/**
	 * Alternation of three insulation levels, grouped with homeInfo.heatInsulationPatern and
	 * ERR_FORMAT_HOME_INFO_HEAT_INSULATION.
	 */
	public static final String MEILLEUR_DANS_LA_MOYENNE_MOINS_BONNE = "^(MEILLEUR||DANS_LA_MOYENNE||MOINS_BONNE)";
	public static final String HOME_INFO_HEAT_INSULATION_PATERN = "homeInfo.heatInsulationPatern";
	public static final String ERR_FORMAT_HOME_INFO_HEAT_INSULATION = "ERR_FORMAT_HOME_INFO_HEAT_INSULATION";
	public static final String HEAT_INSULATION = "heatInsulation";
	/**
	 * Alternation of three heating types, grouped with homeInfo.homeHeatingPatern and
	 * ERR_FORMAT_HOME_INFO_HOME_HEATING.
	 */
	public static final String ELECTRICITE_GAZ_NATUREL_CHAUFFAGE_COLLECTIF = "^(ELECTRICITE||GAZ_NATUREL||CHAUFFAGE_COLLECTIF)";
	public static final String HOME_INFO_HOME_HEATING_PATERN = "homeInfo.homeHeatingPatern";
	public static final String ERR_FORMAT_HOME_INFO_HOME_HEATING = "ERR_FORMAT_HOME_INFO_HOME_HEATING";
	public static final String HOME_HEATING = "homeHeating";
	public static final String ERR_FORMAT_HOME_INFO_HOUSING_TYPE = "ERR_FORMAT_HOME_INFO_HOUSING_TYPE";
	/**
	 * Alternation of MAISON and APPARTEMENT, grouped with homeInfo.housingTypePatern and
	 * ERR_FORMAT_HOME_INFO_HOUSING_TYPE.
	 */
	public static final String MAISON_APPARTEMENT = "^(MAISON||APPARTEMENT)";
	public static final String HOME_INFO_HOUSING_TYPE_PATERN = "homeInfo.housingTypePatern";
	public static final String HOUSING_TYPE = "housingType";
	public static final String CAR = "car";
	public static final String ERR_NO_HOME_INFO = "ERR_NO_HOME_INFO";
	public static final String COMMA_SPACE = ", ";
	/**
	 * Anchored at both ends: three letters, then twice three digits followed by a hyphen, then
	 * three digits. ABC123-456-789 matches, 14 characters in all; ABC123456789, without hyphens,
	 * does not.
	 */
	public static final String EXPR_NUM_CLIENT_PATTERN = "^([a-zA-Z]){3}(\\d{3}[-]){2}\\d{3}$";
	public static final String EXPR_TRUE_FALSE = "^(true||false)";
	/**
	 * Date layout giving ten characters: four-digit year, two-digit month and two-digit day,
	 * joined by hyphens.
	 */
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String ERR_THE_FOLLOWING_PARAMETERS_CONTAIN_INVALID_VALUES = "The following parameters contain invalid values " ;
	public static final String DOT = ".";
	/**
	 * The day comes before the month here: four-digit year, two-digit day, two-digit month, then
	 * 24-hour hours, minutes and seconds, with no separators, 14 characters in all.
	 */
	public static final String YYYYDD_MMH_HMMSS = "yyyyddMMHHmmss";
	public static final String MM_YYYY = "MM-YYYY";
	/**
	 * Alternation of seven tariff period codes, anchored at the start.
	 */
	public static final String BASE_HP_HC_HPH_HCH_HPC_HCB = "^(BASE||HP||HC||HPH||HCH||HPC||HCB)";
	public static final String ERR_FORMAT_HOME_INFO_CAR = "ERR_FORMAT_HOME_INFO_CAR";
	public static final String  HOME_INFO_CAR_PATERN = "homeInfo.carPatern";
	public static final String ERR_FORMAT_POD_AOTU_CONSO_COLLECTIF = "ERR_FORMAT_POD_AOTU_CONSO_COLLECTIF";
	public static final String AUTO_CONSO_COLLECTIF = "autoConsoCollectif";
	public static final String ERR_FORMAT_POD_SENSIBLE_PRM = "ERR_FORMAT_POD_SENSIBLE_PRM";
	public static final String SENSIBLE_PRM = "sensiblePrm";
	public static final String ERR_FORMAT_POD_NIVEAU_OUVERTURE_COMPTEUR = "ERR_FORMAT_POD_NIVEAU_OUVERTURE_COMPTEUR";
	public static final String NIVEAU_OUVERTURE_COMPTEUR = "niveauOuvertureCompteur";
	public static final String ERR_NO_POD_CALENDRIER_FOURNISSEUR = "ERR_NO_POD_CALENDRIER_FOURNISSEUR";
	public static final String CALENDRIER_FOURNISSEUR = "calendrierFournisseur";
	public static final String ERR_FORMAT_POD_PUISSANCESOUSCRITE = "ERR_FORMAT_POD_PUISSANCESOUSCRITE";
	public static final String PUISSANCE_SOUSCRITE = "puissanceSouscrite";
	public static final String ERR_FORMAT_POD_INTENSITE_DISJONCTEUR = "ERR_FORMAT_POD_INTENSITE_DISJONCTEUR";
	public static final String INTENSITE_DISJONCTEUR = "intensiteDisjoncteur";
	public static final String ERR_FORMAT_POD_LECTURE_COMPT = "ERR_FORMAT_POD_LECTURE_COMPT";
	public static final String LECTURE_COMPT = "lectureCompt";
	public static final String ERR_FORMAT_POD_NUMERO_DEPANAGE = "ERR_FORMAT_POD_NUMERO_DEPANAGE";
	public static final String NUMERO_DEPANAGE = "numeroDepanage";
	public static final String ERR_FORMAT_POD_TELEOPERABILITE = "ERR_FORMAT_POD_TELEOPERABILITE";
	public static final String TELEOPERABILITE = "teleoperabilite";
	public static final String ERR_FORMAT_POD_BORNE_FIXE = "ERR_FORMAT_POD_BORNE_FIXE";
	public static final String BORNE_FIXE = "borneFixe";
	public static final String ERR_FORMAT_CONTRAT_PUISS_RACCORD = "ERR_FORMAT_CONTRAT_PUISS_RACCORD";
	public static final String CALIBRE_DISJONCTEUR = "calibreDisjoncteur"; 
	public static final String TENSION_LIVRAISON = "tensionLivraison";
	public static final String ERR_FORMAT_POD_PUISS_RACCORD = "ERR_FORMAT_POD_PUISS_RACCORD";
	public static final String PUISS_RACCORD = "puissRaccord";
	public static final String ERR_NO_POD_COUNTRY = "ERR_NO_POD_COUNTRY";
	public static final String ERR_NO_POD_CITY = "ERR_NO_POD_CITY ";
	public static final String ERR_NO_POD_ZIP_CODE = "ERR_NO_POD_ZIP_CODE";
	public static final String ERR_NO_POD_ADDRESS_STREET = "ERR_NO_POD_ADDRESS_STREET";
	public static final String ADDRESS_STREET = "addressStreet";
	public static final String ERR_FORMAT_POD_GRID = "ERR_FORMAT_POD_GRID";
	/**
	 * Alternation of two grid operator names, grouped with pod.gridPatern and ERR_FORMAT_POD_GRID.
	 */
	public static final String ENEDIS_GRDF = "^(ENEDIS||GRDF)";
	public static final String POD_GRID_PATERN = "pod.gridPatern";
	public static final String ERR_NO_POD_GRID = "ERR_NO_POD_GRID";
	public static final String GRID = "grid";
	public static final String ERR_FORMAT_POD_ENERGY_TYPE = "ERR_FORMAT_POD_ENERGY_TYPE";
	/**
	 * Alternation of ELEC and GAZ, grouped with pod.energyTypePatern and
	 * ERR_FORMAT_POD_ENERGY_TYPE.
	 */
	public static final String ELEC_GAZ = "^(ELEC||GAZ)";
	public static final String POD_ENERGY_TYPE_PATERN = "pod.energyTypePatern";
	public static final String ERR_NO_POD_ENERGY_TYPE = "ERR_NO_POD_ENERGY_TYPE";
	public static final String ENERGY_TYPE = "energyType";
	public static final String ERR_NO_POD_NUMBER  = "ERR_NO_POD_NUMBER";
	public static final String POD_NUMBER  = "podNumber";
	public static final String ERR_NO_POD = "ERR_NO_POD";
	public static final String ERR_NO_PAYMENT_OWNERNAME = "ERR_NO_PAYMENT_OWNERNAME";
	public static final String OWNERNAME = "ownername";
	public static final String ERR_IBAN_NOT_REQUESTED = "ERR_IBAN_NOT_REQUESTED";
	public static final String ERR_FORMAT_PAYMENT_IBAN = "ERR_FORMAT_PAYMENT_IBAN";
	/**
	 * Two letters, two digits, four letters or digits, seven digits, then up to sixteen optional
	 * letters or digits, so a matching text runs from 15 to 31 characters. The pattern has no
	 * anchors: String.matches requires the whole input to fit, while Matcher.find accepts any
	 * fitting substring.
	 */
	public static final String A_Z_A_Z_2_0_9_2_A_Z_A_Z0_9_4_0_9_7_A_Z_A_Z0_9_0_16 = "[a-zA-Z]{2}[0-9]{2}[a-zA-Z0-9]{4}[0-9]{7}([a-zA-Z0-9]?){0,16}";
	public static final String PAYMENT_IBAN_PATTERN = "payment.ibanPattern";
	public static final String ERR_NO_PAYMENT_IBAN = "ERR_NO_PAYMENT_IBAN";
	/**
	 * Payment type value, written without an underscore, unlike the directDebitDay field key; CARD
	 * further down is the other type value in this file.
	 */
	public static final String DIRECTDEBIT = "DIRECTDEBIT";
	public static final String IBAN = "iban";
	public static final String ERR_NO_PAYMENT_TYPE = "ERR_NO_PAYMENT_TYPE";
	public static final String TYPE = "type";
	public static final String ERR_FORMAT_PAYMENT_DDDAY = "ERR_FORMAT_PAYMENT_DDDAY";
	public static final String ERR_NO_PAYMENT_DDDAY = "ERR_NO_PAYMENT_DDDAY";
	public static final String DIRECT_DEBIT_DAY = "directDebitDay"; 
	public static final String ERR_NO_PAYMENT = "ERR_NO_PAYMENT";
	public static final String ERR_FORMAT_COUNTRY = "ERR_FORMAT_COUNTRY";
	public static final String COUNTRY = "country";
	public static final String ERR_NO_BILLING_CITY = "ERR_NO_BILLING_CITY";
	public static final String CITY = "city";
	public static final String ERR_NO_BILLING_ZIP = "ERR_NO_BILLING_ZIP";
	public static final String ZIP_CODE = "zipCode";
	public static final String ERR_NO_BILLING_ADDRESS ="ERR_NO_BILLING_ADDRESS";
	public static final String ADDRESS1 ="address1";
	public static final String ADDRESS = "address";
	public static final String ERR_NO_BILLING = "ERR_NO_BILLING";
	public static final String ERR_CUSTOMER_NO_EXIST_CODE_REDUCTION_NO_ACTIVE = "ERR_CUSTOMER_NO_EXIST_CODE_REDUCTION_NO_ACTIVE";
	public static final String CODE_REDUCTION = "codeReduction";
	public static final String ERR_CUSTOMER_FORMAT_TRADING_LANGUAGE = "ERR_CUSTOMER_FORMAT_TRADING_LANGUAGE";
	public static final String TRADING_LANGUAGE = "tradingLanguage";
	public static final String ERR_CUSTOMER_FORMAT_TRADING_CURRENCY_ID = "ERR_CUSTOMER_FORMAT_TRADING_CURRENCY_ID";
	public static final String TRADING_CURRENCY_ID = "tradingCurrencyId";
	public static final String ERR_FORMAT_SELLER = "ERR_FORMAT_SELLER";
	public static final String CODE_SELLER = "codeSeller";
	public static final String ERR_NO_NAME = "ERR_NO_NAME";
	public static final String ERR_NO_LASTNAME = "ERR_NO_LASTNAME";
	public static final String LAST_NAME = "lastName";
	public static final String ERR_NO_FIRSTNAME = "ERR_NO_FIRSTNAME";
	public static final String FIRST_NAME = "firstName";
	public static final String ERR_FORMAT_CIVILITE = "ERR_FORMAT_CIVILITE";
	public static final String ERR_NO_CIVILITE = "ERR_NO_CIVILITE";
	public static final String TITLE = "title";
	public static final String NAME = "name";
	public static final String PHONE_RGE = "|^[0-9]*$|(?:[0-9]\\ ?){6,14}[0-9]$";
	public static final String ERR_CUSTOMER_FORMAT_CATEGORY = "ERR_CUSTOMER_FORMAT_CATEGORY";
	public static final String CATEGORIE_CLIENT = "categorieClient";
	public static final String ERR_FORMAT_POD_CATEGORY_CLIENT = "ERR_FORMAT_POD_CATEGORY_CLIENT";
	public static final String ERR_CUSTOMER_NO_CATEGORY = "ERR_CUSTOMER_NO_CATEGORY";
	/**
	 * Alternation of B2C and B2B, grouped with customer.categoryPatern and the customer category
	 * error codes.
	 */
	public static final String B2C_B2B = "^(B2C||B2B)";
	public static final String CUSTOMER_CATEGORY_PATERN = "customer.categoryPatern";
	public static final String CATEGORY = "category";
	public static final String ERR_CUSTOMER_FORMAT_PHONE = "ERR_CUSTOMER_FORMAT_PHONE";
	public static final String PHONE = "phone";
	public static final String ERR_CUSTOMER_FORMAT_MOBILE = "ERR_CUSTOMER_FORMAT_MOBILE";
	public static final String MOBILE = "mobile";
	public static final String ERR_FORMAT_MAIL = "ERR_FORMAT_MAIL";
	public static final String ERR_NO_MAIL = "ERR_NO_MAIL";
	public static final String EMAIL = "email";
	public static final String CONTACT_INFORMATION = "contactInformation";
	public static final String ERR_FORMAT_CUST_REF = "ERR_FORMAT_CUST_REF";
	public static final String REF = "ref";
	public static final String ERR_NO_CUSTOMER = "ERR_NO_CUSTOMER";
	public static final String ERR_FORMAT_DATA = "ERR_FORMAT_DATA";
	public static final String ERR_MISSING_DATA = "ERR_MISSING_DATA";
	public static final String EVENT = "event";

	/**
	 * HTTP 200 OK, kept as an Integer object rather than an int.
	 */
	public static final Integer HTTP_SUCCESS_CODE = 200; 
	
	/**
	 * HTTP 400 Bad Request, also boxed.
	 */
	public static final Integer TECHNICAL_HTTP_ERROR_CODE = 400; 
	
	public static final String ERROR_STATUS = "error";

	/**
	 * Names of the request's top-level JSON sections: params and, alongside it, customer, billing,
	 * payment, pod, homeInfo, contrat and cotitulaire.
	 */
	public static final String PARAM_JSON_PARAM = "params";
	public static final String PARAM_JSON_CUSTOMER = "customer";
	public static final String PARAM_JSON_BILLING = "billing";
	public static final String PARAM_JSON_PAYMENT = "payment";
	public static final String PARAM_JSON_POD = "pod";
	public static final String PARAM_JSON_HOME_INFO = "homeInfo";
	public static final String PARAM_JSON_CONTRAT = "contrat";
	public static final String PARAM_JSON_COTITULAIRE = "cotitulaire";
	/**
	 * Keys for paths and flags, not paths themselves; PARAM_ORDER_ID holds the same orderId text
	 * as ORDER_ID below.
	 */
	public static final String PARAM_PATH_PDF = "pathPdf";
	public static final String PARAM_PATH_XML = "pathXml";
	public static final String PARAM_PATH_JASPER_TEMPLATE = "pathJasperTemplate";
	public static final String PARAM_DIR_IMG = "DIR_IMG";
	public static final String PARAM_WS_TEMPORAIRE = "isWsTemporaire";
	public static final String PARAM_ORDER_ID = "orderId";
	
	/**
	 * Keys for the generated codes of created records. CODE_NUM_CUSTOMER_HIERACHY holds the text
	 * numCodeCustomerHierarch, which does not match its constant name.
	 */
	public static final String CUSTOMER_CODE = "customerCode";
	public static final String POD_ELECT_CODE = "podElectCode";
	public static final String HOME_INFO_CODE = "homeInfoCode";
	public static final String ORDER_CODE = "orderCode";
	public static final String ORDER_ITEM_CODE = "orderItemCode";
	public static final String CUSTOMER_ACCOUNT_CODE = "customerAccountCode";
	public static final String CUSTOMER_ACCOUNT_ID = "customerAccountId";
	public static final String CODE_NUM_CUSTOMER_HIERACHY = "numCodeCustomerHierarch";


	/**
	 * Keys for the identifiers of created records, paired with the code keys above.
	 */
	public static final String CUSTOMER_ID = "customerId";
	public static final String POD_ELECT_ID = "podElectId";
	public static final String HOME_INFO_ID = "homeInfoId";
	public static final String ORDER_ID = "orderId";
	public static final String ORDER_ITEM_ID = "orderItemId";
	
	/**
	 * Custom-field codes for the object type and identifier a document is linked to.
	 */
	public static final String CF_DOC_LINKED_OBJECT_TYPE = "cf_doc_linked_object_type";
	public static final String CF_DOC_LINKED_OBJECT_ID = "cf_doc_linked_object_id";
	public static final String EMPTY_STRING = "";
	

	/**
	 * Native SQL that returns a single boolean: true when any billing_subscription row has status
	 * ACTIVE and a code containing the text put in place of the P_SUB_CODE token, because LIKE
	 * with percent signs on both sides matches anywhere in the code.
	 */
	public static final String CHECK_PARRAIN_HAS_ACTIVE_SUBCRIPTION_QURY =  		
    "select exists ( select 1 from billing_subscription where status='ACTIVE' "
    + "and code like '%P_SUB_CODE%' limit 1 )";
	
	
	 /**
	  * Native SQL that joins customer, account entity and title, and keeps only customer-type
	  * accounts whose title code and email equal the values put in place of P_TITLE_CODE and
	  * P_EMAIL. The tokens sit inside quotes, so each replacement becomes a quoted literal, and
	  * limit 1 returns at most one row.
	  */
	 public static final String FIND_CUSTOMER_BY_MAIL_AND_TITLE =
		 
		 "select ae.*, cc.* from crm_customer cc join account_entity ae on cc.id=ae.id and ae.account_type='ACCT_CUST'"
		 + " join adm_title title on ae.title_id=title.id and title.code='P_TITLE_CODE'"
		 + " where ae.email='P_EMAIL' limit 1";
	
	
	 /**
	  * Further placeholder tokens whose values equal their names, like the P_ group near the top.
	  */
	 public static final String P_CUSTOMER = "P_CUSTOMER";

	 public static final String P_PARRAIN = "P_PARRAIN";

	 public static final String P_ORDER_ITEM = "P_ORDER_ITEM";

	 public static final String P_SUB_CODE = "P_SUB_CODE";

	 public static final String P_COUNTRY = "P_COUNTRY";

	 public static final String P_TRADING_LANGUAGE = "P_TRADING_LANGUAGE";

	 public static final String P_TRADING_CURRENCY = "P_TRADING_CURRENCY";

	 public static final String P_SELLER = "P_SELLER";

	 public static final String P_TITLE = "P_TITLE";

	 public static final String P_NAME = "P_NAME";

	 public static final String P_CONTACT_INFO = "P_CONTACT_INFO";

	 public static final String P_CO_TITLE = "P_CO_TITLE";

	 /**
	  * JSON_PARAMS is upper case, unlike the params section key PARAM_JSON_PARAM.
	  */
	 public static final String JSON_PARAMS = "JSON_PARAMS";
	 /**
	  * EUR and FRA are literal codes; tradingCurrency.default and tradingLanguage.default are
	  * dotted keys in the same form as newOrder.archive.dir.
	  */
	 public static final String EUR = "EUR";
	 
	 public static final String TRADING_CURRENCY_DEFAULT = "tradingCurrency.default";
	 
	 public static final String FRA = "FRA";
	 
	 public static final String TRADING_LANGUAGE_DEFAULT = "tradingLanguage.default";
	
	 /**
	  * A billing cycle code beside its dotted key billingCycle.default.
	  */
	 public static final String BC_AQ_MONTHLY_1ST = "BC_AQ_MONTHLY_1ST";
	 
	 public static final String BILLING_CYCLE_DEFAULT = "billingCycle.default";
	 
	 /**
	  * Suffixes starting with a hyphen, so they can be appended directly to a code; -CA and -UA
	  * below have the same form.
	  */
	 public static final String BA = "-BA";
	 
	 public static final String BILLING_TYPE = "billingType";
	 
	 /**
	  * MENS is a literal value, while billingType and electronicBilling are field keys.
	  */
	 public static final String MENS = "MENS";
	 public static final String ELECTRONIC_BILLING = "electronicBilling";
	 
	 /**
	  * Layout of a date, a space, then hours, minutes and seconds joined by colons.
	  */
	 public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd hh:mm:ss";
	 /**
	  * Timestamp text in the same layout as YYYY_MM_DD_HH_MM_SS.
	  */
	 public static final String _9999_12_31_23_59_59 = "9999-12-31 23:59:59";
	 
	public static final String CA = "-CA";
	
	 public static final String CREDIT_CATEGORY_ID = "creditCategoryId";

	 public static final String ADDRESS3 = "address3";

	 public static final String ADDRESS2 = "address2";
	
	/**
	 * Prefix ending in an underscore, as with the other file-name prefixes.
	 */
	public static final String CUST = "cust_";
	
	 public static final String UA = "-UA";
	 
	 /**
	  * Field key for newsletter consent; the matching custom-field code is
	  * CF_CUSTOMER_CONSENT_NEWSLETTER_OBROTO.
	  */
	 public static final String NEWSLETTER_OBROTO_CONSENT = "newsletterObrotoConsent";
	 
	 /**
	  * Custom-field codes start with cf_ followed by a short owner tag such as ba, ca or cus.
	  */
	 public static final String CF_BA_BILLING_TYPE = "cf_ba_billing_type";

	 public static final String CF_BA_COTITULAIRE_LASTNAME = "cf_ba_cotitulaire_lastname";

	 public static final String CF_BA_COTITULAIRE_TITLE = "cf_ba_cotitulaire_title";

	 public static final String CF_BA_COTITULAIRE_FIRSTNAME = "cf_ba_cotitulaire_firstname";

	 public static final String CF_BA_SELECTED_DIRECTDEBIT_DAY = "cf_ba_selected_directdebit_day";

	 /**
	  * The value ends in a capitalised word while the other cf_ codes are all lower case, so
	  * matches that depend on case must use this exact text.
	  */
	 public static final String CF_CUSTOMER_CONSENT_NEWSLETTER_OBROTO = "cf_customer_consent_newsletter_Obroto";

	 public static final String CF_CUS_CODE_REDUCTION = "cf_cus_code_reduction";

	 public static final String CF_CA_CODE_PARRAIN = "cf_ca_code_parrain";
	 
	 /**
	  * The identifier uses a non-ASCII letter, which Java permits, so the source must be compiled
	  * with the encoding it was saved in, as for the error message constant near the top.
	  */
	 public static final String NON_RENSEIGNÉ = "Non renseigné";
	
	 public static final String COMPLETION_DATE = "completionDate";
	 
	 /**
	  * A separator with hyphens on both sides, for joining two code parts.
	  */
	 public static final String M = "-M-";
	 
	 public static final String CARD = "CARD";
	 
	 /**
	  * JPQL, not native SQL: it walks from Subscription through userAccount, billingAccount and
	  * customerAccount, and returns the customer-account codes of active, unterminated
	  * subscriptions belonging to the customer bound to the codeCustomer named parameter, sorted
	  * by code. A customer with several such subscriptions yields one row for each.
	  */
	 public static final String FIND_INFO_CA_PARAIN_BY_CUST = "SELECT  ca.code from Subscription sub  " 
				+" join sub.userAccount.billingAccount.customerAccount ca " 
	            +" where sub.userAccount.billingAccount.customerAccount.customer.code = :codeCustomer " 
				+" and sub.terminationDate is null and sub.status='ACTIVE' " 
	            +" order by ca.code ";
	 
	 
	 /**
	  * Placeholder token whose value equals its name, like the other P_ constants.
	  */
	 public static final String P_CODE_REDUCTION = "P_CODE_REDUCTION";
	 
	}
