/*
 * Static helpers for monthly billing: one finds the highest threshold among a user's roles, and
 * the others find the active SE_AQ_ELEC_ECHEANCIER service of a subscription and its in-progress
 * payment schedule. getPaymentScheduleInstance calls getPaymentScheduleService first, then reloads
 * that service to read its schedules. The three platform services are looked up once, by simple
 * class name, when the class loads.
 */
package com.obroto.mensualisation;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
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

public abstract class MensualisationUtils {
  private static CustomEntityInstanceService custEntService = (CustomEntityInstanceService) EjbUtils.getServiceInterface(CustomEntityInstanceService.class.getSimpleName());
  private static ServiceInstanceService serviceInstanceService = (ServiceInstanceService) EjbUtils
      .getServiceInterface(ServiceInstanceService.class.getSimpleName());
  private static PaymentScheduleInstanceService paymentScheduleInstanceService = (PaymentScheduleInstanceService) EjbUtils
      .getServiceInterface(PaymentScheduleInstanceService.class.getSimpleName());

  /**
   * Returns null for a null or empty list, and 0 when no role has a ce_seuil_role entry with a
   * seuil value. Only the first element is read. For example, ["A,B"] where A has seuil 500 and B
   * has 1200 gives 1200.
   */
  public static Long getMaxSeuilByRoles(List<String> roles) {
    CustomEntityInstance ceiObject = null;
    Long seuil = 0l;
    Set<Long> seuils = new HashSet<Long>();
    if (roles != null && roles.size() > 0) {
      // The first element holds the comma-separated role codes
      roles = Arrays.asList(roles.get(0).split(","));
      for (String role : roles) {
        ceiObject = custEntService.findByCodeByCet("ce_seuil_role", role);
        if (ceiObject != null && ceiObject.getCfValue("seuil") != null) {
          // The cast assumes the seuil field holds a Long, and any other type throws
          // ClassCastException.
          seuil = (Long) ceiObject.getCfValue("seuil");
          seuils.add(seuil);
        }
      }
      // The set drops duplicate thresholds, and an empty set falls back to 0.
      seuil = seuils.stream().max(Comparator.comparing(Long::valueOf)).orElse(0l);

      return seuil;
    }
    return null;

  }

  /**
   * Returns null when the subscription is null, has no services, or has no active service coded
   * SE_AQ_ELEC_ECHEANCIER.
   */
  public static ServiceInstance getPaymentScheduleService(Subscription subscription) {
    ServiceInstance seElecEcheancier = null;
    if (subscription != null) {
      List<ServiceInstance> serviceInstances = subscription.getServiceInstances();
      if (CollectionUtils.isNotEmpty(serviceInstances)) {
        List<ServiceInstance> echeancierServicesList = serviceInstances.stream()
            .filter(si -> InstanceStatusEnum.ACTIVE.compareTo(si.getStatus()) == 0 && "SE_AQ_ELEC_ECHEANCIER".equals(si.getCode())).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(echeancierServicesList)) {
          // When several services match, the first in the subscription's list is taken.
          if (echeancierServicesList.size() == 1) {
            seElecEcheancier = echeancierServicesList.get(0);
          } else {
            List<ServiceInstance> activeServices = echeancierServicesList.stream().filter(pi -> InstanceStatusEnum.ACTIVE.compareTo(pi.getStatus()) == 0)
                .collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(activeServices)) {
              seElecEcheancier = activeServices.get(0);
            }
          }
        }
      }
    }
    return seElecEcheancier;
  }

  public static PaymentScheduleInstance getPaymentScheduleInstance(Subscription subscription) {
    ServiceInstance paymentScheduleService = getPaymentScheduleService(subscription);
    if (paymentScheduleService != null) {
      // The service is fetched again with psInstances loaded, so its schedule list can be read
      // even when the subscription's copy did not load it.
      paymentScheduleService = serviceInstanceService.findById(paymentScheduleService.getId(), Arrays.asList("psInstances"), true);
      List<PaymentScheduleInstance> psInstances = paymentScheduleService.getPsInstances();
      if (CollectionUtils.isNotEmpty(psInstances)) {
        List<PaymentScheduleInstance> psInstancesInProgress = psInstances.stream().filter(ps -> PaymentScheduleStatusEnum.IN_PROGRESS.compareTo(ps.getStatus()) == 0)
            .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(psInstancesInProgress)) {
          // Only the first IN_PROGRESS schedule is returned, passed through refreshOrRetrieve.
          // With no schedule in progress, the method falls through to null.
          return paymentScheduleInstanceService.refreshOrRetrieve(psInstancesInProgress.get(0));
        }
      }
    }
    return null;
  }
}
