/*
 * Tests the activation pass over POD event rows. Each test seeds order items tied to a POD code
 * and event rows in the ct_pod_event custom table, runs the job once, then re-reads rows and items
 * to check statuses, error codes and links. The helpers use the two services registered before
 * each test, so rows written by event and orderItem are what the job works on. run always starts a
 * fresh job with an empty JobInstance. Rows with type TECHNIQUE, nature RES or status "Crée" are
 * expected to stay untouched.
 */
package com.obroto.pod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyberix.admin.util.pagination.PaginationConfiguration;
import org.cyberix.commons.utils.EjbUtils;
import org.cyberix.model.PointOfDeliveryElec;
import org.cyberix.model.crm.EntityReferenceWrapper;
import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.model.jobs.JobInstance;
import org.cyberix.model.order.OrderItem;
import org.cyberix.model.order.OrderItemActionEnum;
import org.cyberix.model.order.OrderStatusEnum;
import org.cyberix.service.custom.CustomTableService;
import org.cyberix.service.order.OrderItemService;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ActivationPodEventProcessingJobTest {

    /**
     * JUnit builds a new instance per test method, so each test gets and registers its own pair of
     * service objects.
     */
    private final CustomTableService customTableService = new CustomTableService();
    private final OrderItemService orderItemService = new OrderItemService();

    @BeforeEach
    void registerServices() {
        // Registration runs before any helper writes data, and the assertions read the job's
        // results back through these same instances.
        EjbUtils.register(customTableService);
        EjbUtils.register(orderItemService);
    }

    /**
     * Returns the id the table assigns. The POD code goes in cf_pevent_ext_id, which the job is
     * expected to match against the order items' POD reference.
     */
    private Long event(String status, String type, String nature, String pod) {
        Map<String, Object> row = new HashMap<>();
        row.put("cf_pevent_statut_core", status);
        row.put("cf_pevent_event_type", type);
        row.put("cf_pevent_event_nature", nature);
        row.put("cf_pevent_ext_id", pod);
        return customTableService.create("ct_pod_event", row);
    }

    /**
     * Ties the item to a POD through an entity reference whose code is the POD string, with the
     * middle argument passed as null. A null status is allowed and, per the second test, still
     * counts as pending.
     */
    private OrderItem orderItem(String pod, OrderItemActionEnum action, OrderStatusEnum status) {
        OrderItem orderItem = new OrderItem();
        orderItem.setAction(action);
        orderItem.setStatus(status);
        orderItem.setCfValue("cf_orderit_pod_id", new EntityReferenceWrapper(PointOfDeliveryElec.class.getName(), null, pod));
        orderItemService.create(orderItem);
        return orderItem;
    }

    private Map<String, Object> row(Long id) {
        // Filters by id and takes the first match, so an id with no row throws
        // IndexOutOfBoundsException.
        return customTableService.list("ct_pod_event", new PaginationConfiguration(Map.of("id", id))).get(0);
    }

    private JobExecutionResultImpl run() {
        return new ActivationPodEventProcessingJob().execute(new JobInstance());
    }

    /**
     * Of three items on the same POD, only ADD with IN_PROGRESS is expected to count as pending.
     * The COMPLETED item and the MODIFY item must be passed over, or the event would see several
     * candidates and be rejected.
     */
    @Test
    void activationEventIsLinkedToItsOnlyPendingOrderItem() {
        OrderItem pending = orderItem("09111642617347", OrderItemActionEnum.ADD, OrderStatusEnum.IN_PROGRESS);
        orderItem("09111642617347", OrderItemActionEnum.ADD, OrderStatusEnum.COMPLETED);
        orderItem("09111642617347", OrderItemActionEnum.MODIFY, OrderStatusEnum.IN_PROGRESS);
        Long event = event("A traiter", "CONTRAT", "PMES", "09111642617347");

        JobExecutionResultImpl result = run();

        assertTrue(result.getErrors().isEmpty(), result.getErrors().toString());
        assertEquals("Traité", row(event).get("cf_pevent_statut_core"));
        EntityReferenceWrapper link = (EntityReferenceWrapper) orderItemService.findById(pending.getId()).getCfValue("cf_orderit_podevent");
        // The item's cf_orderit_podevent reference carries the event id as its code, so id 12
        // gives code "12".
        assertEquals(event.toString(), link.getCode());
    }

    /**
     * Covers each outcome in one run. Two pending items, one of them with a null status, give
     * ERR_PODEVENT_102, and none gives ERR_PODEVENT_101. Two events on a POD with one pending item
     * link the first event and reject the second with ERR_PODEVENT_101, because the item is then
     * taken.
     */
    @Test
    void eventWithNoneOrSeveralPendingOrderItemsIsRejected() {
        orderItem("POD_TWICE", OrderItemActionEnum.ADD, null);
        orderItem("POD_TWICE", OrderItemActionEnum.ADD, OrderStatusEnum.IN_PROGRESS);
        OrderItem once = orderItem("POD_ONCE", OrderItemActionEnum.ADD, OrderStatusEnum.IN_PROGRESS);
        Long several = event("A traiter", "CONTRAT", "MES", "POD_TWICE");
        Long none = event("A traiter", "CONTRAT", "CFNE", "POD_NONE");
        Long first = event("A traiter", "CONTRAT", "PMES", "POD_ONCE");
        Long second = event("A traiter", "CONTRAT", "PMES", "POD_ONCE");
        Long otherType = event("A traiter", "TECHNIQUE", "PMES", "POD_ONCE");
        Long otherNature = event("A traiter", "CONTRAT", "RES", "POD_ONCE");
        Long created = event("Crée", "CONTRAT", "PMES", "POD_ONCE");

        List<String> errors = run().getErrors();

        assertEquals("Traitement en rejet", row(several).get("cf_pevent_statut_core"));
        assertEquals("ERR_PODEVENT_102", row(several).get("cf_pevent_err_code"));
        assertTrue(row(several).get("cf_pevent_err_message").toString().startsWith("Plusieurs commandes en attente"));
        assertEquals("Traitement en rejet", row(none).get("cf_pevent_statut_core"));
        assertEquals("ERR_PODEVENT_101", row(none).get("cf_pevent_err_code"));
        assertEquals("Traité", row(first).get("cf_pevent_statut_core"));
        assertEquals(first.toString(), ((EntityReferenceWrapper) orderItemService.findById(once.getId()).getCfValue("cf_orderit_podevent")).getCode());
        assertEquals("ERR_PODEVENT_101", row(second).get("cf_pevent_err_code"));
        // Each rejection adds its code and then its message to the job's errors, in event creation
        // order: several, none, second.
        assertEquals(List.of("ERR_PODEVENT_102", row(several).get("cf_pevent_err_message"), "ERR_PODEVENT_101",
                row(none).get("cf_pevent_err_message"), "ERR_PODEVENT_101", row(second).get("cf_pevent_err_message")), errors);
        assertEquals("A traiter", row(otherType).get("cf_pevent_statut_core"));
        assertEquals("A traiter", row(otherNature).get("cf_pevent_statut_core"));
        assertEquals("Crée", row(created).get("cf_pevent_statut_core"));
        assertNull(row(created).get("cf_pevent_err_code"));
    }
}
