// Stand-in for the host billing platform: the status of a document.
package org.cyberix.model.document;

public enum DocumentStatus {
    ACTIVE
}
