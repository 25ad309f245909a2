/*
 * Links pending activation events in the ct_pod_event custom table to the single order item
 * waiting on the same POD. execute reads every event whose core status is "A traiter" and keeps
 * those that isActivationType accepts. For each one, fetchOrderItems returns the open ADD order
 * items that reference the event's external id and are not yet linked. Zero or several candidates
 * send the event to rejectPodEvent, which writes the error columns and records the code and
 * message on the job result. Exactly one candidate gets a reference to the event, and the event is
 * then marked "Traité".
 */
package com.obroto.pod;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.Stateless;

import org.cyberix.admin.exception.BusinessException;
import org.cyberix.admin.util.pagination.PaginationConfiguration;
import org.cyberix.commons.utils.EjbUtils;
import org.cyberix.model.crm.EntityReferenceWrapper;
import org.cyberix.model.customEntities.CustomEntityInstance;
import org.cyberix.model.jobs.JobCategoryEnum;
import org.cyberix.model.jobs.JobExecutionResultImpl;
import org.cyberix.model.jobs.JobInstance;
import org.cyberix.model.jobs.CyberixJobCategoryEnum;
import org.cyberix.model.order.OrderItem;
import org.cyberix.model.order.OrderItemActionEnum;
import org.cyberix.model.order.OrderStatusEnum;
import org.cyberix.service.custom.CustomTableService;
import org.cyberix.service.job.Job;
import org.cyberix.service.order.OrderItemService;

/**
 * After Integration service PodUpdateFromPodEventJob, if we receive new POD Event with Type = CONTRAT and Nature = PMES
 * or MES or CFNE ---> Link the POD event with the OI that match with pod event tab with the field
 * pod_id-POD_EVENT_exterieur_id of OrderItem field pod_id field that is POD_EVENT_exterieur_id.
 * If no Order Item match with the pod Event
 * -> Reject The POD event with the reason
 *  ERR_PODEVENT_101: "Aucune commande en attente pour cet evenement de mise en service"
 * 	If multiple Order Item match with the pod Event,
 * 	-> Reject the pod event with the reason
 * 	ERR_PODEVENT_102: Plusieurs commandes en attente pour cet evenement de mise en service
 * 	-> Else we attach the order item to the pod event and set the status = "Traité"
 */
@Stateless
public class ActivationPodEventProcessingJob extends Job {

    private static final String CT_POD_EVENT_TABLE = "ct_pod_event";
    private static final String CF_PEVENT_EXT_ID_FIELD = "cf_pevent_ext_id";
    private static final String CF_PEVENT_STATUT_CORE_FIELD = "cf_pevent_statut_core";
    private final CustomTableService customTableService =
            (CustomTableService) EjbUtils.getServiceInterface("CustomTableService");
    private final OrderItemService orderItemService =
            (OrderItemService) EjbUtils.getServiceInterface("OrderItemService");

    /**
     * Set at the start of execute so that rejectPodEvent can register errors on the result of the
     * run in progress.
     */
    private JobExecutionResultImpl jobExecutionResult;

    @Override
    protected void execute(JobExecutionResultImpl jobExecutionResult, JobInstance jobInstance) throws BusinessException {
        this.jobExecutionResult = jobExecutionResult;
        List<Map<String, Object>> podEventsWithStatusToProcess = this.getPodEventWithStatusToProcess();

        // Events that fail isActivationType are neither linked nor rejected, so they keep "A
        // traiter" and are read again by the next run.
        podEventsWithStatusToProcess.stream()
                .filter(podEventWithStatusToProcess -> this.isActivationType(podEventWithStatusToProcess))
                .map(podEvent -> {
                    List<OrderItem> orderItemsToActivate = this.fetchOrderItems(podEvent);
                    if (orderItemsToActivate.isEmpty()) {
                        this.rejectPodEvent(
                                podEvent,
                                "ERR_PODEVENT_101",
                                "Aucune commande en attente pour cet événement " + podEvent.get("id") + " de mise en service");
                        return null;
                    } else if (orderItemsToActivate.size() > 1) {
                        this.rejectPodEvent(
                                podEvent,
                                "ERR_PODEVENT_102",
                                "Plusieurs commandes en attente pour cet événement " + podEvent.get("id") + " de mise en service"
                        );
                        return null;
                    } else {
                        return Collections.singletonMap(podEvent, orderItemsToActivate.get(0));
                    }
                }).filter(Objects::nonNull)
                .forEach(podEventAndOrderItem -> {
                    podEventAndOrderItem.keySet().iterator().forEachRemaining(podEvent -> {
                        OrderItem attachedOrderItem = podEventAndOrderItem.get(podEvent);
                        // The row id goes through its string form so any numeric type becomes a
                        // Long. The same value serves as the code of the reference stored on the
                        // order item and as the key of the status update.
                        Long pevent_id = Long.valueOf(podEvent.get("id").toString());
                        attachedOrderItem.setCfValue("cf_orderit_podevent", new EntityReferenceWrapper(CustomEntityInstance.class.getName(), null, pevent_id.toString()));
                        // The order item is saved before the event is marked "Traité". Once
                        // linked, its cf_orderit_podevent is non-null, so fetchOrderItems no
                        // longer offers it as a candidate for another event.
                        orderItemService.updateNoCheck(attachedOrderItem);
                        this.customTableService.updateValue(CT_POD_EVENT_TABLE, pevent_id, CF_PEVENT_STATUT_CORE_FIELD, "Traité");
                    });
                });
    }

    /**
     * Candidates are loaded with the ADD action and any status other than COMPLETED, then narrowed
     * in memory to items with no linked event yet and a POD reference whose code equals the
     * event's cf_pevent_ext_id. Because this is an equals test on the reference code, an event
     * with no external id never matches.
     */
    private List<OrderItem> fetchOrderItems(Map<String, Object> podEvent) {
        Map<String, Object> filter = new HashMap<>();
        filter.put("action", OrderItemActionEnum.ADD);
        filter.put("ne status", OrderStatusEnum.COMPLETED);
        return orderItemService.list(new PaginationConfiguration(filter))
                .stream()
                .filter(orderItem -> {
                    EntityReferenceWrapper podReferenceWrapper = (EntityReferenceWrapper) orderItem.getCfValue("cf_orderit_pod_id");
                    return Objects.isNull(orderItem.getCfValue("cf_orderit_podevent")) && Objects.nonNull(podReferenceWrapper)
                           && podReferenceWrapper.getCode().equals(podEvent.get(CF_PEVENT_EXT_ID_FIELD)
                    );
                }).collect(Collectors.toList());
    }

    /**
     * Marks the row "Traitement en rejet" and stores the code and message in three separate column
     * updates. The code and the message are each logged and registered as two distinct errors on
     * the job result.
     */
    private void rejectPodEvent(Map<String, Object> podEvent, String errorCode, String message) {
        Long pevent_id = Long.valueOf(podEvent.get("id").toString());
        this.customTableService.updateValue(CT_POD_EVENT_TABLE, pevent_id, CF_PEVENT_STATUT_CORE_FIELD, "Traitement en rejet");
        this.customTableService.updateValue(CT_POD_EVENT_TABLE, pevent_id, "cf_pevent_err_code", errorCode);
        this.customTableService.updateValue(CT_POD_EVENT_TABLE, pevent_id, "cf_pevent_err_message", message);

        log.error(errorCode);
        jobExecutionResult.registerError(errorCode);

        log.error(message);
        jobExecutionResult.registerError(message);
    }

    /**
     * True only when the type is exactly "CONTRAT" and the nature is one of PMES, MES or CFNE; a
     * missing type or nature gives false.
     */
    private boolean isActivationType(Map<String, Object> podEventWithStatusToProcess) {
        return "CONTRAT".equals(podEventWithStatusToProcess.get("cf_pevent_event_type"))
               && Arrays.asList("PMES", "MES", "CFNE").contains(podEventWithStatusToProcess.get("cf_pevent_event_nature"));
    }

    @Override
    public JobCategoryEnum getJobCategory() {
        return CyberixJobCategoryEnum.MEDIATION;
    }

    /**
     * Reads every ct_pod_event row whose core status equals "A traiter", which is the status
     * PodUpdateFromPodEventJob writes after it has applied an event to its POD.
     */
    private List<Map<String, Object>> getPodEventWithStatusToProcess() {
        Map<String, Object> filter = new HashMap<>();
        filter.put(CF_PEVENT_STATUT_CORE_FIELD, "A traiter");
        final PaginationConfiguration paginationConfiguration = new PaginationConfiguration(filter);
        return this.customTableService.list(CT_POD_EVENT_TABLE, paginationConfiguration);
    }
}
