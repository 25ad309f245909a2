// Stand-in for the host billing platform: the status of a service instance.
package org.cyberix.model.billing;

public enum InstanceStatusEnum {
    ACTIVE, TERMINATED
}
