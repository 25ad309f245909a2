/*
 * Tests the pass that copies values from POD event rows in status "Crée" onto the matching
 * electricity POD. Before each test a set of custom field templates is registered, only one of
 * them versionable, so the job can tell dated POD fields from plain ones and from fields of
 * another entity. The services are registered next so the job and the assertions share them. Each
 * test creates PODs and events through the helpers, runs the job once, and reads back event
 * statuses, POD fields and the versions of cf_pod_elec_fta.
 */
package com.obroto.pod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyberix.admin.util.pagination.PaginationConfiguration;
import org.cyberix.commons.utils.EjbUtils;
import org.cyberix.model.PointOfDeliveryElec;
import org.cyberix.model.crm.CustomFieldTemplate;
import org.cyberix.model.crm.custom.CustomFieldValue;
import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.model.jobs.JobInstance;
import org.cyberix.service.PointOfDeliveryElecService;
import org.cyberix.service.crm.impl.CustomFieldInstanceService;
import org.cyberix.service.crm.impl.CustomFieldTemplateService;
import org.cyberix.service.custom.CustomTableService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PodUpdateFromPodEventJobTest {

    /**
     * New instances per test method, so data does not carry from one test to the next.
     */
    private final CustomTableService customTableService = new CustomTableService();
    private final PointOfDeliveryElecService podService = new PointOfDeliveryElecService();
    private final CustomFieldInstanceService cfService = new CustomFieldInstanceService();

    @BeforeEach
    void registerServices() {
        CustomFieldTemplateService templateService = new CustomFieldTemplateService();
        // cf_pod_elec_fta is the only versionable template. cf_pod_elec_other applies to
        // Subscription, which is why the first test expects it to stay null on the POD.
        template(templateService, "cf_pod_elec_fta", "PointOfDeliveryElec", true);
        template(templateService, "cf_pod_elec_puissance", "PointOfDeliveryElec", false);
        template(templateService, "cf_pod_segment", "PointOfDeliveryElec", false);
        template(templateService, "cf_pod_elec_other", "Subscription", false);
        EjbUtils.register(templateService);
        EjbUtils.register(customTableService);
        EjbUtils.register(podService);
        EjbUtils.register(cfService);
    }

    /**
     * Registers one template by code, target entity and versionable flag in the given service
     * before that service itself is registered.
     */
    private static void template(CustomFieldTemplateService service, String code, String appliesTo, boolean versionable) {
        CustomFieldTemplate template = new CustomFieldTemplate();
        template.setCode(code);
        template.setAppliesTo(appliesTo);
        template.setVersionable(versionable);
        service.create(template);
    }

    private static Date date(String text) throws Exception {
        // Parses with minute precision in the JVM's default time zone. The same helper builds the
        // expected values, so both sides agree whatever the zone is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
    }

    private PointOfDeliveryElec pod(String code) {
        PointOfDeliveryElec pod = new PointOfDeliveryElec();
        pod.setCode(code);
        podService.create(pod);
        return pod;
    }

    /**
     * Every event starts in status "Crée". The varargs are column name and value pairs, so an odd
     * count throws ArrayIndexOutOfBoundsException and a non-String name throws ClassCastException.
     */
    private Long event(String pod, String date, Object... columns) throws Exception {
        Map<String, Object> row = new HashMap<>();
        row.put("cf_pevent_statut_core", "Crée");
        row.put("cf_pevent_ext_id", pod);
        row.put("cf_pevent_event_date", date(date));
        for (int i = 0; i < columns.length; i += 2) {
            row.put((String) columns[i], columns[i + 1]);
        }
        return customTableService.create("ct_pod_event", row);
    }

    private Map<String, Object> row(Long id) {
        return customTableService.list("ct_pod_event", new PaginationConfiguration(Map.of("id", id))).get(0);
    }

    private JobExecutionResultImpl run() {
        return new PodUpdateFromPodEventJob().execute(new JobInstance());
    }

    /**
     * One event fills many fields, and the test expects type conversion on the way: Integer 45 to
     * 45L, the string "45.75" to a double, and BigInteger 9 to 9L. It also expects the event to
     * move on to "A traiter" with no errors.
     */
    @Test
    void createdEventsUpdateTheirPod() throws Exception {
        PointOfDeliveryElec pod = pod("09111642617347");
        Long event = event("09111642617347", "2025-01-10 08:00", "cf_pevent_calibre_disjoncteur", "60A",
                "cf_pevent_intensite_disjoncteur", 45, "cf_pevent_gps_latitude", "45.75", "cf_pevent_gps_qualite", "BONNE",
                "cf_pevent_gps_qualitye", "EXCELLENTE", "cf_pevent_segment_prm", "C5", "cf_pevent_id_struct_horos", "DI000003",
                "cf_pevent_fta", "BTINFCU4", "cf_pevent_puissance", BigInteger.valueOf(9), "cf_pevent_segment", "RES", "cf_pevent_other", "X");

        JobExecutionResultImpl result = run();

        assertTrue(result.getErrors().isEmpty(), result.getErrors().toString());
        assertEquals("A traiter", row(event).get("cf_pevent_statut_core"));
        PointOfDeliveryElec saved = podService.findById(pod.getId());
        assertEquals("60A", saved.getCalibreDisjoncteur());
        assertEquals(45L, saved.getIntensiteDisjoncteur());
        assertEquals(45.75, saved.getGpsLatitude());
        // Both cf_pevent_gps_qualite and cf_pevent_gps_qualitye are set, and the expected quality
        // comes from the cf_pevent_gps_qualitye column.
        assertEquals("EXCELLENTE", saved.getGpsQuality());
        assertEquals("C5", saved.getPrmSegment());
        // No template for cf_pod_id_struct_horos is registered, yet the value is still expected on
        // the POD.
        assertEquals("DI000003", saved.getCfValue("cf_pod_id_struct_horos"));
        assertEquals(9L, saved.getCfValue("cf_pod_elec_puissance"));
        assertEquals("RES", saved.getCfValue("cf_pod_segment"));
        assertEquals(null, saved.getCfValue("cf_pod_elec_other"));
        // The versionable field holds a single version that opens at the event time and stays open
        // until getEndDatePeriode().
        List<CustomFieldValue> fta = saved.getCfValuesNullSafe().getValuesByCode().get("cf_pod_elec_fta");
        assertEquals(1, fta.size());
        assertEquals("BTINFCU4", fta.get(0).getValue());
        assertEquals(date("2025-01-10 08:00"), fta.get(0).getPeriod().getFrom());
        assertEquals(PodUpdateFromPodEventJob.getEndDatePeriode(), fta.get(0).getPeriod().getTo());
    }

    /**
     * POD_A gets three fta events, and the 15:00 event is created before the 08:00 event of the
     * same day. POD_B already holds a version and receives an event just before that version
     * starts. A third event names no known POD.
     */
    @Test
    void versionedFieldIsReplacedClosedOrRejectedByEventDay() throws Exception {
        PointOfDeliveryElec pod = pod("POD_A");
        Long sameDay = event("POD_A", "2025-01-10 15:00", "cf_pevent_fta", "BTINFMU4");
        Long firstDay = event("POD_A", "2025-01-10 08:00", "cf_pevent_fta", "BTINFCU4");
        Long laterDay = event("POD_A", "2025-03-01 09:00", "cf_pevent_fta", "BTINFLU");
        PointOfDeliveryElec versioned = pod("POD_B");
        // Seeds a version running from a midnight until getEndDatePeriode() with priority 1, then
        // saves the POD so the job finds it.
        cfService.setCFValue(versioned, "cf_pod_elec_fta", "BTINFCU4", date("2025-06-01 00:00"), PodUpdateFromPodEventJob.getEndDatePeriode(), 1);
        podService.update(versioned);
        Long earlierDay = event("POD_B", "2025-05-31 23:00", "cf_pevent_fta", "BTINFLU", "cf_pevent_calibre_disjoncteur", "90A");
        Long noPod = event("POD_UNKNOWN", "2025-01-01 00:00", "cf_pevent_fta", "BTINFLU");

        JobExecutionResultImpl result = run();

        for (Long event : List.of(firstDay, sameDay, laterDay)) {
            assertEquals("A traiter", row(event).get("cf_pevent_statut_core"));
        }
        List<CustomFieldValue> fta = podService.findById(pod.getId()).getCfValuesNullSafe().getValuesByCode().get("cf_pod_elec_fta");
        assertEquals(2, fta.size());
        // The result matches applying the POD_A events by event time. The 08:00 event opens the
        // first version, the 15:00 event that day replaces its value but keeps the 08:00 start,
        // and the later event closes it.
        assertEquals("BTINFMU4", fta.get(0).getValue());
        assertEquals(date("2025-01-10 08:00"), fta.get(0).getPeriod().getFrom());
        // The closing end is the later event's time minus one day: an event on day D at 09:00 ends
        // the previous version on day D-1 at 09:00.
        assertEquals(date("2025-02-28 09:00"), fta.get(0).getPeriod().getTo());
        // Priorities count up from 0 as versions are added.
        assertEquals(0, fta.get(0).getPriority());
        assertEquals("BTINFLU", fta.get(1).getValue());
        assertEquals(date("2025-03-01 09:00"), fta.get(1).getPeriod().getFrom());
        assertEquals(1, fta.get(1).getPriority());

        // The 23:00 event falls before the existing version's midnight start, so its fta change is
        // rejected with ERR_INTEGRATION.
        assertEquals("En rejet", row(earlierDay).get("cf_pevent_statut_core"));
        assertEquals("ERR_INTEGRATION", row(earlierDay).get("cf_pevent_err_code"));
        PointOfDeliveryElec rejected = podService.findById(versioned.getId());
        // The other field from the rejected event is still saved, while the count of fta versions
        // stays at one.
        assertEquals("90A", rejected.getCalibreDisjoncteur());
        assertEquals(1, rejected.getCfValuesNullSafe().getValuesByCode().get("cf_pod_elec_fta").size());

        assertEquals("En rejet", row(noPod).get("cf_pevent_statut_core"));
        assertEquals("ERR_PODEVENT_001", row(noPod).get("cf_pevent_err_code"));
        // A missing POD adds two separate entries to the errors: the code, and the message with
        // the event id.
        assertTrue(result.getErrors().contains("ERR_PODEVENT_001"), result.getErrors().toString());
        assertTrue(result.getErrors().contains("POD non trouvé " + noPod), result.getErrors().toString());
        // The integration error message has two spaces before the event id.
        assertTrue(result.getErrors().stream().anyMatch(error -> error.startsWith("ERR_INTEGRATION : podEvent id  " + earlierDay)));
    }
}
