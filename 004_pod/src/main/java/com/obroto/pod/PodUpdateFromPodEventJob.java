/*
 * Applies each newly created ct_pod_event row to the POD whose code equals the event's external
 * id, then moves the row to "A traiter" or rejects it. execute reads rows in status "Crée" ordered
 * by event date then id, and loads the custom field templates for PointOfDeliveryElec. It pairs
 * each row with the POD from getPod and lets isPodExist reject rows that have none. updateCFValue
 * copies fixed attributes and templated custom fields, keeping date-bounded versions for
 * versionable ones, before the POD is saved. A version conflict rejects the row and sets the
 * shared errorIntegration flag so the row is not set back to "A traiter".
 */
package com.obroto.pod;

import java.math.BigInteger;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import javax.ejb.Stateless;

import org.apache.commons.collections4.CollectionUtils;
import org.cyberix.admin.exception.BusinessException;
import org.cyberix.admin.util.pagination.PaginationConfiguration;
import org.cyberix.commons.utils.EjbUtils;
import org.cyberix.model.DatePeriod;
import org.cyberix.model.PointOfDeliveryElec;
import org.cyberix.model.crm.CustomFieldTemplate;
import org.cyberix.model.crm.custom.CustomFieldValue;
import org.cyberix.model.crm.custom.CustomFieldValues;
import org.cyberix.model.jobs.JobCategoryEnum;
import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.model.jobs.JobInstance;
import org.cyberix.model.jobs.CyberixJobCategoryEnum;
import org.cyberix.model.shared.DateUtils;
import org.cyberix.service.PointOfDeliveryElecService;
import org.cyberix.service.crm.impl.CustomFieldInstanceService;
import org.cyberix.service.crm.impl.CustomFieldTemplateService;
import org.cyberix.service.custom.CustomTableService;
import org.cyberix.service.job.Job;
import org.primefaces.model.SortOrder;

/**
 *  Integration des champs de la table ct_pod_event dans le POD.
 *  Mise à jour du champ statut à "A traiter"
 *
 * */
@Stateless
public class PodUpdateFromPodEventJob extends Job {

    private static final String CT_POD_EVENT_TABLE = "ct_pod_event";
    private static final String CF_PEVENT_EXT_ID_FIELD = "cf_pevent_ext_id";
    private static final String CF_PEVENT_STATUT_CORE_FIELD = "cf_pevent_statut_core";

    private final PointOfDeliveryElecService pointOfDeliveryElecService = (PointOfDeliveryElecService) EjbUtils.getServiceInterface("PointOfDeliveryElecService");
    private final CustomTableService customTableService = (CustomTableService) EjbUtils.getServiceInterface("CustomTableService");
    private final CustomFieldTemplateService customFieldTemplateService = (CustomFieldTemplateService) EjbUtils.getServiceInterface("CustomFieldTemplateService");
    private final CustomFieldInstanceService customFieldInstanceService = (CustomFieldInstanceService) EjbUtils.getServiceInterface("CustomFieldInstanceService");

    /**
     * Keyed by custom field code and filled at the start of each execute, before any row is
     * processed. updateCFValue reads it to decide which event columns map to POD custom fields and
     * whether each field is versionable.
     */
    private Map<String, CustomFieldTemplate> pointOfDeliveryElecCustomFieldTemplate;

    private JobExecutionResultImpl jobExecutionResult;
    /**
     * Set by updateCFValue when a versioned field is rejected, and read after the POD save to skip
     * the "A traiter" update for that row.
     */
    private boolean errorIntegration = false;

    @Override
    protected void execute(JobExecutionResultImpl jobExecutionResult, JobInstance jobInstance) throws BusinessException {
        this.jobExecutionResult = jobExecutionResult;
        jobExecutionResult.addReport("****** PodUpdateFromPodEventScript started ******");

        final List<Map<String, Object>> podEventWithStatusCreate = this.getPodEventWithStatusCreate();
        // Must be loaded before the stream below runs, since updateCFValue iterates this map for
        // every row.
        pointOfDeliveryElecCustomFieldTemplate = this.customFieldTemplateService.findByAppliesTo("PointOfDeliveryElec");

        // Each row becomes a one-entry map from the row to its POD, which may be null.
        // List.stream() is sequential, so rows are handled one at a time in sort order and the
        // shared errorIntegration flag only describes the row in progress.
        podEventWithStatusCreate.stream()
                .map(
                        podEvent -> Collections.singletonMap(podEvent, this.getPod(podEvent))
                )
                .filter(podEventAndPodTuple -> this.isPodExist(podEventAndPodTuple))
                .forEach(podEventAndPodTuple -> {
                    final Map<String, Object> podEvent = podEventAndPodTuple.keySet().iterator().next();
                    final PointOfDeliveryElec pointOfDelivery = podEventAndPodTuple.values().iterator().next();
                    // updateCFValue always returns true, so this branch fails only when the POD
                    // save returns null. That case rejects the row with ERR_PODEVENT_001, the same
                    // code used for a missing POD.
                    if (this.updatePodByPodEvent(pointOfDelivery, podEvent)) {
                        if (!errorIntegration) {
                            //Si il renvoie false, on deja envoyé une requete update pour rejetté l'event. Si on le met encore à "A traité", l'event ne sera pas rejeté
                            Long pevent_id = Long.valueOf(podEvent.get(
                                    "id").toString());
                            this.customTableService.updateValue(CT_POD_EVENT_TABLE, pevent_id, CF_PEVENT_STATUT_CORE_FIELD, "A traiter");
                        }
                    } else {
                        this.rejectPodEvent(podEvent, "ERR_PODEVENT_001", "POD non trouvé ");
                    }
                    // Cleared after every row, whatever the outcome, so the next row starts
                    // without the previous row's integration error.
                    errorIntegration = false;
                });

    }

    @Override
    public JobCategoryEnum getJobCategory() {
        return CyberixJobCategoryEnum.MEDIATION;
    }

    private boolean updatePodByPodEvent(PointOfDeliveryElec pointOfDelivery, Map<String, Object> podEvent) {
        // The save is attempted only after every field has been copied, and a null return from
        // update counts as failure. The POD is saved even when a versioned field was rejected,
        // with its other fields already changed.
        return this.updateCFValue(pointOfDelivery, podEvent) && pointOfDeliveryElecService.update(pointOfDelivery) != null;
    }

    private boolean updateCFValue(PointOfDeliveryElec pointOfDelivery, Map<String, Object> podEvent) {
        // Fixed attributes are copied only when the column holds a value, so a null in the event
        // leaves the POD's current value unchanged. Numeric columns go through toString and then
        // Long.valueOf or Double.valueOf, so any number type is accepted but text that is not a
        // number throws NumberFormatException.
        if (Objects.nonNull(podEvent.get("ct_pevent_borne_fix"))) {
            pointOfDelivery.setBorneFixe((Boolean) podEvent.get("ct_pevent_borne_fix"));
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_calibre_disjoncteur"))) {
            pointOfDelivery.setCalibreDisjoncteur(podEvent.get("cf_pevent_calibre_disjoncteur").toString());
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_etat_contractuel_enedis"))) {
            pointOfDelivery.setEtatContractuelEnedis((String) podEvent.get("cf_pevent_etat_contractuel_enedis"));
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_intensite_disjoncteur"))) {
            pointOfDelivery.setIntensiteDisjoncteur(Long.valueOf(podEvent.get("cf_pevent_intensite_disjoncteur").toString()));
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_puiss_raccord"))) {
            pointOfDelivery.setPuissanceRaccordement(Long.valueOf(podEvent.get("cf_pevent_puiss_raccord").toString()));
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_gps_altitudeunite"))) {
            pointOfDelivery.setGpsAltitudeUnite(podEvent.get("cf_pevent_gps_altitudeunite").toString());
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_gps_altitudevaleur"))) {
            pointOfDelivery.setGpsAltitudeValeur(Double.valueOf(podEvent.get("cf_pevent_gps_altitudevaleur").toString()));
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_gps_latitude"))) {
            pointOfDelivery.setGpsLatitude(Double.valueOf(podEvent.get("cf_pevent_gps_latitude").toString()));
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_gps_longitude"))) {
            pointOfDelivery.setGpsLongitude(Double.valueOf(podEvent.get("cf_pevent_gps_longitude").toString()));
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_gps_qualite"))) {
            pointOfDelivery.setGpsQuality(podEvent.get("cf_pevent_gps_qualite").toString());
        }
        // Both GPS quality columns set the same attribute; when both are present,
        // cf_pevent_gps_qualitye is applied last and wins.
        if (Objects.nonNull(podEvent.get("cf_pevent_gps_qualitye"))) {
            pointOfDelivery.setGpsQuality(podEvent.get("cf_pevent_gps_qualitye").toString());
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_residence_client"))) {
            pointOfDelivery.setResidenceClient(podEvent.get("cf_pevent_residence_client").toString());
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_domaine_tension"))) {
            pointOfDelivery.setDomaineTension(podEvent.get("cf_pevent_domaine_tension").toString());
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_type_hebergement"))) {
            pointOfDelivery.setTypeHebergement(podEvent.get("cf_pevent_type_hebergement").toString());
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_segment_prm"))) {
            pointOfDelivery.setPrmSegment(podEvent.get("cf_pevent_segment_prm").toString());
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_num_depannage"))) {
            pointOfDelivery.setNumDepannage(podEvent.get("cf_pevent_num_depannage").toString());
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_tension_livraison"))) {
            pointOfDelivery.setTensionLivraison(podEvent.get("cf_pevent_tension_livraison").toString());
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_id_struct_horos"))) {
            pointOfDelivery.setCfValue("cf_pod_id_struct_horos", podEvent.get("cf_pevent_id_struct_horos").toString());
        }
        if (Objects.nonNull(podEvent.get("cf_pevent_date_der_modif"))) {
            pointOfDelivery.setCfValue("cf_pod_elec_date_modif_fta", podEvent.get("cf_pevent_date_der_modif").toString());
        }

        /*
         * Pour chaque element de la map pointOfDeliveryElecCustomFieldTemplate qui est non null dans le ct_pod_event,
         * on set la valeur du pod_event au pod
         * */
        pointOfDeliveryElecCustomFieldTemplate.keySet().stream()
                .filter(
                        cfCode -> Objects.nonNull(podEvent.get(cfCode.replaceFirst(cfCode.startsWith("cf_pod_elec") ? "cf_pod_elec" : "cf_pod", "cf_pevent")))
                )
                .forEach(
                        cfCode -> {
                            // Maps a POD field code to its event column by swapping the first
                            // prefix: "cf_pod_elec_date_modif_fta" becomes
                            // "cf_pevent_date_modif_fta", and "cf_pod_id_struct_horos" becomes
                            // "cf_pevent_id_struct_horos". cf_pod_elec is tested first because it
                            // also starts with cf_pod. The filter above uses the same mapping, so
                            // only templated fields whose column is non-null reach this point.
                            final String podEventFieldName = cfCode.replaceFirst(cfCode.startsWith("cf_pod_elec") ? "cf_pod_elec" : "cf_pod", "cf_pevent");

                            // BigInteger values are narrowed to Long through longValue, so the
                            // equality test and the stored value both use Long; other types pass
                            // through unchanged.
                            final Object pod_new_value = BigInteger.class.equals(podEvent.get(podEventFieldName).getClass())
                                    ? Long.valueOf(
                                    ((BigInteger) podEvent.get(podEventFieldName)).longValue()
                            ) : podEvent.get(podEventFieldName);

                            // Empty strings are skipped, so a blank column never clears a POD
                            // field.
                            if (Objects.nonNull(pod_new_value) && !"".equals(pod_new_value)) {

                                // Versionable fields keep a history of values, each with a date
                                // period. getLastCfValue picks the newest one, and the event is
                                // checked against it.
                                if (pointOfDeliveryElecCustomFieldTemplate.get(cfCode).isVersionable()) {
                                    // on chercher la derniere valeur du cfVersionnable
                                    final CustomFieldValue customFieldValue = this.getLastCfValue(pointOfDelivery, cfCode);

                                    /*
                                     *  – Si la date de l’évènement est antérieure à la valeur cf_version (date_début) du champ versionnée)
                                     * alors rejet du POD EVENT avec la raison ERR_INTEGRATION
                                     * */
                                    if (Objects.nonNull(customFieldValue)) {

                                        Object podCFValue = customFieldValue.getValue();

                                        // Si POD.CFversion = POD_VENT.champ alors on met rien à jour
                                        if (!pod_new_value.equals(podCFValue)) {
                                            // Both dates are truncated to midnight so that only
                                            // the calendar day counts. A result of -1 means the
                                            // event is dated before the start of the last version:
                                            // the row is rejected and errorIntegration is set, but
                                            // the loop goes on with the remaining fields and the
                                            // POD is still saved.
                                            int dateComp = DateUtils.compare(setZoneTimeToMidnight(((Date) podEvent.get(
                                                            "cf_pevent_event_date"))),
                                                    setZoneTimeToMidnight(customFieldValue.getPeriod().getFrom()));
                                            if (dateComp == -1) {
                                                log.error("ERR_INTEGRATION");
                                                String messageErreur = "podEvent id  " + podEvent.get("id") + " : event date is before the last version from date of " + cfCode ;
                                                jobExecutionResult.registerError("ERR_INTEGRATION : " + messageErreur);
                                                errorIntegration = true;
                                                rejectPodEvent(podEvent, "ERR_INTEGRATION", messageErreur);
                                            } else {
                                                /*
                                                 * Si la date de l’évènement = date de début de la dernière version,
                                                 * on met à jour la valeur de cette version.
                                                 * Sinon on ferme la dernière version à (date de l’évènement – 1j)
                                                 * et on ajoute une nouvelle version avec
                                                 *  date de début = date de l’évènement dans POD_EVENT
                                                 *  date de fin = 9999-12-31
                                                 *  valeur = valeur du POD_EVENT
                                                 * */
                                                if (dateComp == 0) {
                                                    // When the event falls on the same day as the last
                                                    // version's start, that version's value is replaced
                                                    // in place and its period is kept.
                                                    customFieldValue.setValue(pod_new_value);
                                                } else {
                                                    // Any other result closes the last version and adds
                                                    // a new one. For an event on day D and a last
                                                    // version starting on day S, the old version becomes
                                                    // S to D−1 with priority 0, and a new version from D
                                                    // to getEndDatePeriode is added with priority 1. The
                                                    // new start uses the event date with its time, not
                                                    // the midnight-truncated one.
                                                    customFieldValue.setPeriod(new DatePeriod(customFieldValue.getPeriod().getFrom(), addDaysOfMonth(-1, (Date) podEvent.get("cf_pevent_event_date"))));
                                                    customFieldValue.setPriority(0);
                                                    customFieldInstanceService.setCFValue(pointOfDelivery, cfCode, pod_new_value, ((Date) podEvent.get("cf_pevent_event_date")), getEndDatePeriode(), Integer.valueOf(1));
                                                }
                                            }
                                        }
                                    } else {
                                        // With no earlier version for this code, a first version
                                        // opens on the event date and runs to getEndDatePeriode
                                        // with priority 1.
                                        customFieldInstanceService.setCFValue(pointOfDelivery, cfCode, pod_new_value, (Date) podEvent.get("cf_pevent_event_date"), getEndDatePeriode(),
                                                Integer.valueOf(1));
                                    }
                                } else {
                                    /* CF non versionné : on met la valeur du pod event. */
                                    customFieldInstanceService.setCFValue(pointOfDelivery, cfCode, pod_new_value);
                                }
                            }
                        }
                );
        return true;
    }
    /**
     * Builds a fresh Calendar in the default time zone that carries only the year, month and day
     * of the input, with every time field zeroed. Two instants on the same local day therefore
     * compare equal.
     */
    private static Date setZoneTimeToMidnight(Date date) {
        Calendar tempC = Calendar.getInstance();
        tempC.setTime(date);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, tempC.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, tempC.get(Calendar.MONTH));
        calendar.set(Calendar.DATE, tempC.get(Calendar.DATE));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The one-entry map always has a value slot, so the real test is whether getPod returned null.
     * The rejection happens as a side effect inside the stream filter, so a missing POD is
     * recorded before the row is dropped.
     */
    private boolean isPodExist(Map<Map<String, Object>, PointOfDeliveryElec> podEventAndPodTuple) {
        if (podEventAndPodTuple.values().iterator().hasNext() && podEventAndPodTuple.values().iterator().next() != null) {
            return true;
        }
        this.rejectPodEvent(podEventAndPodTuple.keySet().stream().findFirst().get(), "ERR_PODEVENT_001", "POD non trouvé ");
        return false;
    }

    /**
     * Writes status "En rejet" and both error columns in one row update keyed by id. The code, and
     * the message with the row id appended, are each logged and registered on the job result as
     * separate errors.
     */
    private void rejectPodEvent(Map<String, Object> podEvent, String codeErreur, String messageErreur) {
        Long pevent_id = Long.valueOf(podEvent.get(
                "id").toString());
        Map<String, Object> line = new HashMap<>() {
            {
                put("id", pevent_id);
                put(CF_PEVENT_STATUT_CORE_FIELD, "En rejet");
                put("cf_pevent_err_code", codeErreur);
                put("cf_pevent_err_message", messageErreur);
            }
        };

        this.customTableService.update(CT_POD_EVENT_TABLE, line);

        log.error(codeErreur);
        jobExecutionResult.registerError(codeErreur);

        log.error(messageErreur + "{}", pevent_id);
        jobExecutionResult.registerError(messageErreur + pevent_id);
    }

    /**
     * The event's cf_pevent_ext_id is used as the POD code; the cast requires that column to hold
     * a String.
     */
    private PointOfDeliveryElec getPod(Map<String, Object> podEvent) {
        return this.pointOfDeliveryElecService.findByCode((String) podEvent.get(CF_PEVENT_EXT_ID_FIELD));
    }

    /**
     * Reads rows in status "Crée" sorted by event date, then cf_pevent_id, both ascending. This
     * order matters: for a POD with several events, older ones are applied first, so a later event
     * does not open a version that would make an earlier one fail the date check.
     */
    private List<Map<String, Object>> getPodEventWithStatusCreate() {
        Map<String, Object> filter = new HashMap<>();
        filter.put(CF_PEVENT_STATUT_CORE_FIELD, "Crée");
        final PaginationConfiguration paginationConfiguration = new PaginationConfiguration(
                null,
                null,
                filter,
                null,
                null,
                new Object[]{
                        "cf_pevent_event_date", SortOrder.ASCENDING,
                        "cf_pevent_id", SortOrder.ASCENDING
                }
        );
        return this.customTableService.list(CT_POD_EVENT_TABLE, paginationConfiguration);
    }


    /**
     * Returns null when the POD has no values for this code; otherwise it returns the value whose
     * DatePeriod compares greatest. The list is non-empty at that point, so orElseThrow cannot
     * fire.
     */
    private CustomFieldValue getLastCfValue(PointOfDeliveryElec entity, String codeCfValue) {
        CustomFieldValue cfValue = null;
        CustomFieldValues customFieldValues = entity.getCfValuesNullSafe();
        List<CustomFieldValue> values = customFieldValues.getValuesByCode().get(codeCfValue);
        if (CollectionUtils.isNotEmpty(values)) {
            cfValue = values.stream()
                    .max(Comparator.comparing(CustomFieldValue::getPeriod))
                    .orElseThrow(NoSuchElementException::new);
        }
        return cfValue;
    }

    /**
     * Adding to DAY_OF_YEAR rolls across month and year boundaries, so -1 on the first day of a
     * month gives the last day of the previous month. The time of day is kept.
     */
    private Date addDaysOfMonth(int nbJours, Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, nbJours);

        return calendar.getTime();
    }


    /**
     * Gives the far-end date used as the open end of every new version, and parses it anew on each
     * call.
     */
    public static Date getEndDatePeriode() {
        return stringToDate("9999-12-31 00:00:00", "yyyy-MM-dd hh:mm:ss");
    }

    /**
     * Parsing with a ParsePosition returns null instead of throwing when the text does not match
     * the pattern.
     */
    public static Date stringToDate(String date, String format) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.parse(date, new ParsePosition(0));
    }

}
