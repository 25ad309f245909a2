/*
 * Shared string keys for the contract code: custom field codes grouped by prefix, custom table
 * names and their column keys, parameter names, tariff and time-slot codes, and result status
 * values. Only constants are declared, so all behaviour lives in the code that reads them. Every
 * value must match the stored key exactly, including case.
 */
package com.obroto.contrat;

public class ObrotoContratConstants {
	
	// constants for Customer
	public static final String CF_CA_CODE_PARRAIN = "cf_ca_code_parrain";
	
	// constants for referral credit table
	  public static final String TAB_SUIVI_CREDIT_PARRAINAGE = "ct_suivi_credit_parrainage";
	  /**
	   * Listed under the referral credit table; they come in pairs, a parrain key and a filleul
	   * key for each quantity.
	   */
	  public static final String CF_SCP_ID_PARRAIN = "cf_scp_id_parrain";
	  public static final String CF_SCP_ID_FILLEUL = "cf_scp_id_filleul";
	  public static final String CF_SCP_CODE_CA_PARRAIN = "cf_scp_code_ca_parrain";
	  public static final String CF_SCP_CODE_CA_FILLEUL = "cf_scp_code_ca_filleul";
	  public static final String CF_SCP_MONTANT_PARRAIN = "cf_scp_montant_parrain";
	  public static final String CF_SCP_MONTANT_FILLEUL = "cf_scp_montant_filleul";
	  public static final String CF_SCP_VALIDATION_PARRAIN = "cf_scp_validation_parrain";
	  public static final String CF_SCP_VALIDATION_FILLEUL = "cf_scp_validation_filleul";
	  public static final String CF_SCP_MOTIF_REFUS_PARRAIN = "cf_scp_motif_refus_parrain";
	  public static final String CF_SCP_MOTIF_REFUS_FILLEUL = "cf_scp_motif_refus_filleul";
	  /**
	   * Unlike its neighbours, this value and the next contain upper-case letters ("Id",
	   * "Account"), so they must be written exactly as here wherever the key is matched.
	   */
	  public static final String CF_SCP_ID_ACCOUNT_OPERATION_PARRAIN = "cf_scp_Id_Account_operation_parrain";
	  public static final String CF_SCP_ID_ACCOUNT_OPERATION_FILLEUL = "cf_scp_Id_Account_operation_filleul";
	  public static final String CF_SCP_ID_CHARGE_PARRAIN = "cf_scp_id_charge_parrain";
	  public static final String CF_SCP_ID_CHARGE_FILLEUL = "cf_scp_id_charge_filleul";
	  //CF on Case
	  public static final String CF_ORDERIT_PARRAINAGE_ID = "cf_orderit_parrainage_id";
	  // montant parrain/ filleul
	  public static final String CF_PRV_MONTANT_PARRAIN = "cf_prv_montant_parrain";
	  public static final String CF_PRV_MONTANT_FILLEUL = "cf_prv_montant_filleul";
	  
	  
	  public static final String CODE_REDUCTION = "codeReduction";
	  // referral: http codes
	  public static final Integer HTTP_SUCCESS_CODE = 200;
	  /**
	   * Boxed Integer, like HTTP_SUCCESS_CODE; compare both with equals, because == on two boxed
	   * values above 127 compares object identity and can be false for equal numbers.
	   */
	  public static final Integer TECHNICAL_HTTP_ERROR_CODE = 400;
	  public static final String ERROR_STATUS = "error";
	  
	  /**
	   * Parameter names rather than custom field codes: they carry no cf_ prefix and mix cases
	   * ("pathPdf", "DIR_IMG", "isWsTemporaire"), so each must be used exactly as spelt.
	   */
	  public static final String PARAM_PATH_PDF = "pathPdf";
	  public static final String PARAM_PATH_XML = "pathXml";
	  public static final String PARAM_PATH_JASPER_TEMPLATE = "pathJasperTemplate";
	  public static final String PARAM_DIR_IMG = "DIR_IMG";
	  public static final String PARAM_WS_TEMPORAIRE = "isWsTemporaire";

	  public static final String CF_PRV_ENEDIS_CONTRACT = "cf_prv_enedis_contract";
	  public static final String CF_PRV_ENEDIS_LOGIN = "cf_prv_enedis_login";
	  
	  public static final String CF_PRV_CHOICE_CMD_SOUS = "cf_prv_choice_cmd_sous";
	  
	  public static final String ENEDIS_CODE_RETOUR_SUCCEES = "SGT200";

	  public static final String TAB_CT_CONSOMMATIONS_HISTORISEES_ENEDIS = "ct_consommations_historisees_enedis";
	  
      public static final String TAB_CT_CAMPAGNE_OPTIMISATION_FTA = "ct_campagne_optimisation_fta";
	  
      /**
       * Short keys with no cf_ prefix, unlike the custom field codes above; "pdl" here is the same
       * string as PDL further down, so the two constants are interchangeable as map keys.
       */
      public static final String CF_CTE_PDL = "pdl";
	  
      public static final String CF_CTE_AFFAIRE = "affaire";
	  
      public static final String CF_CTE_DATE_CAMPAGNE = "date_campagne";
      
      public static final String CF_CTE_FTA = "fta";
      
      public static final String CF_CTE_DATE_DEBUT = "date_debut";
      
      public static final String CF_CTE_DATE_FIN = "date_fin";

      public static final String CF_CTE_STATUT = "statut";
      
      /**
       * The seven conso_ keys end with the lower-cased CAR_ codes below (conso_hc with HC,
       * conso_hph with HPH), so one can be derived from the other by changing case.
       */
      public static final String CF_CTE_CONSO_BASE = "conso_base";
      
      public static final String CF_CTE_CONSO_HC = "conso_hc";
      
      public static final String CF_CTE_CONSO_HP = "conso_hp";
      
      public static final String CF_CTE_CONSO_HCH = "conso_hch";
      
      public static final String CF_CTE_CONSO_HCB = "conso_hcb";
      
      public static final String CF_CTE_CONSO_HPB = "conso_hpb";
      
      public static final String CF_CTE_CONSO_HPH = "conso_hph";
      
      /**
       * Five FTA_ codes, each paired with a TURPE_ key below that is "turpe_" followed by the code
       * in lower case (BTINFCU4 and turpe_btinfcu4).
       */
      public static final String FTA_BTINFCUST = "BTINFCUST";
      
      public static final String FTA_BTINFMUDT = "BTINFMUDT";
      
      public static final String FTA_BTINFMU4 = "BTINFMU4";
      
      public static final String FTA_BTINFCU4 = "BTINFCU4";
      
      public static final String FTA_BTINFLU = "BTINFLU";

      public static final String TURPE_BTINFCUST = "turpe_btinfcust";
      
      public static final String TURPE_BTINFMUDT = "turpe_btinfmudt";
      
      public static final String TURPE_BTINFMU4 = "turpe_btinfmu4";
      
      public static final String TURPE_BTINFCU4 = "turpe_btinfcu4";
      
      public static final String TURPE_BTINFLU = "turpe_btinflu";
      
      public static final String TURPE_ACTUELLE = "turpe_actuelle";
      
      public static final String TURPE_OPTIM = "turpe_optim";
      
      public static final String FTA_OPTIM = "fta_optim";
      
      public static final String GAIN_OPTIM = "gain_optim";
      
      public static final String CAR_BASE = "BASE";
      
      public static final String CAR_HC = "HC";
      
      public static final String CAR_HP = "HP";
      
      public static final String CAR_HCH = "HCH";
      
      public static final String CAR_HCB = "HCB";
      
      public static final String CAR_HPB = "HPB";
      
      public static final String CAR_HPH = "HPH";

      public static final String FTA_ACTUELLE = "fta_actuelle";
      
      public static final String DATE_RAPPORT = "date_rapport";
      
      public static final String PDL = "pdl";
      
      public static final String CF_ORDERIT_CASE_NUMBER = "cf_orderit_case_number";
}
