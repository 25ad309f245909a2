/*
 * Tests two kinds of MensualisationUtils lookup against services registered once for the class.
 * One is the largest "seuil" among roles stored as custom entity instances of template
 * ce_seuil_role. The other is a subscription's active SE_AQ_ELEC_ECHEANCIER service and its
 * IN_PROGRESS payment schedule. Fixtures are created through the same static service instances
 * that are registered, so the lookups under test read the data built here.
 */
package com.obroto.mensualisation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.cyberix.commons.utils.EjbUtils;
import org.cyberix.model.billing.InstanceStatusEnum;
import org.cyberix.model.billing.ServiceInstance;
import org.cyberix.model.billing.Subscription;
import org.cyberix.model.customEntities.CustomEntityInstance;
import org.cyberix.model.payments.PaymentScheduleInstance;
import org.cyberix.model.payments.PaymentScheduleStatusEnum;
import org.cyberix.service.billing.impl.ServiceInstanceService;
import org.cyberix.service.custom.CustomEntityInstanceService;
import org.cyberix.service.payments.impl.PaymentScheduleInstanceService;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MensualisationUtilsTest {

    private static final CustomEntityInstanceService CEI_SERVICE = new CustomEntityInstanceService();
    private static final ServiceInstanceService SI_SERVICE = new ServiceInstanceService();
    private static final PaymentScheduleInstanceService PS_SERVICE = new PaymentScheduleInstanceService();

    @BeforeAll
    static void registerServices() {
        EjbUtils.register(CEI_SERVICE);
        EjbUtils.register(SI_SERVICE);
        EjbUtils.register(PS_SERVICE);
        // Role thresholds under ce_seuil_role: R1 is 100, R2 is 250 and R3 is 900.
        seuil("ce_seuil_role", "R1", 100L);
        seuil("ce_seuil_role", "R2", 250L);
        seuil("ce_seuil_role", "R3", 900L);
        // R2 also exists under another template with 5000. The expected 250 for R2 shows that only
        // ce_seuil_role entries count.
        seuil("ce_other", "R2", 5000L);
    }

    /**
     * The role is the instance code and its threshold is the custom field "seuil".
     */
    private static void seuil(String cet, String role, Long value) {
        CustomEntityInstance cei = new CustomEntityInstance();
        cei.setCetCode(cet);
        cei.setCode(role);
        cei.setCfValue("seuil", value);
        CEI_SERVICE.create(cei);
    }

    @Test
    void maxSeuilOfTheListedRoles() {
        // The single list element is a comma-separated role list. R1 gives 100 and R2 gives 250,
        // UNKNOWN matches nothing, and R3 is not listed, so the maximum is 250.
        assertEquals(250L, MensualisationUtils.getMaxSeuilByRoles(List.of("R1,R2,UNKNOWN")));
        // Roles that match nothing give 0, while a null or empty list gives null.
        assertEquals(0L, MensualisationUtils.getMaxSeuilByRoles(List.of("UNKNOWN,OTHER")));
        assertNull(MensualisationUtils.getMaxSeuilByRoles(null));
        assertNull(MensualisationUtils.getMaxSeuilByRoles(List.of()));
    }

    /**
     * Builds a service with the given status and one schedule per status, added in the given
     * order. Each schedule is created before the service that lists it.
     */
    private static ServiceInstance service(String code, InstanceStatusEnum status, PaymentScheduleStatusEnum... schedules) {
        ServiceInstance si = new ServiceInstance();
        si.setCode(code);
        si.setStatus(status);
        // Starts from a mutable list because the loop adds to it.
        si.setPsInstances(new ArrayList<>());
        for (PaymentScheduleStatusEnum scheduleStatus : schedules) {
            PaymentScheduleInstance ps = new PaymentScheduleInstance();
            ps.setStatus(scheduleStatus);
            PS_SERVICE.create(ps);
            si.getPsInstances().add(ps);
        }
        SI_SERVICE.create(si);
        return si;
    }

    @Test
    void activeEcheancierServiceAndItsScheduleInProgress() {
        // Same code but TERMINATED, with an IN_PROGRESS schedule. It must be skipped, so the
        // status is checked, not only the code.
        ServiceInstance terminated = service("SE_AQ_ELEC_ECHEANCIER", InstanceStatusEnum.TERMINATED, PaymentScheduleStatusEnum.IN_PROGRESS);
        ServiceInstance other = service("SE_OTHER", InstanceStatusEnum.ACTIVE);
        // The DONE schedule comes first and IN_PROGRESS second. Index 1 is the expected result, so
        // the schedule is picked by status, not by position.
        ServiceInstance echeancier = service("SE_AQ_ELEC_ECHEANCIER", InstanceStatusEnum.ACTIVE, PaymentScheduleStatusEnum.DONE,
                PaymentScheduleStatusEnum.IN_PROGRESS);
        Subscription subscription = new Subscription();
        subscription.setServiceInstances(List.of(terminated, other, echeancier));

        assertEquals(echeancier.getId(), MensualisationUtils.getPaymentScheduleService(subscription).getId());
        PaymentScheduleInstance schedule = MensualisationUtils.getPaymentScheduleInstance(subscription);
        assertEquals(echeancier.getPsInstances().get(1).getId(), schedule.getId());
        assertEquals(PaymentScheduleStatusEnum.IN_PROGRESS, schedule.getStatus());
    }

    @Test
    void noActiveEcheancierOrNoScheduleInProgressGivesNull() {
        Subscription noEcheancier = new Subscription();
        // An echeancier service that is not active yields no service and no schedule.
        noEcheancier.setServiceInstances(List.of(service("SE_AQ_ELEC_ECHEANCIER", InstanceStatusEnum.TERMINATED)));
        assertNull(MensualisationUtils.getPaymentScheduleService(noEcheancier));
        assertNull(MensualisationUtils.getPaymentScheduleInstance(noEcheancier));
        assertNull(MensualisationUtils.getPaymentScheduleService(null));

        Subscription done = new Subscription();
        // An active service whose only schedule is DONE gives a null schedule.
        done.setServiceInstances(List.of(service("SE_AQ_ELEC_ECHEANCIER", InstanceStatusEnum.ACTIVE, PaymentScheduleStatusEnum.DONE)));
        assertNull(MensualisationUtils.getPaymentScheduleInstance(done));
    }
}
